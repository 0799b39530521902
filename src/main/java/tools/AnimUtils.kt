/*
 * Forwards to AnimationUtils, which throws when the animation resource id does not exist.
 */
package tools

import android.content.Context
import android.view.animation.Animation
import android.view.animation.AnimationUtils

object AnimUtils {
    fun loadAnimation(context: Context, animRes: Int): Animation = AnimationUtils.loadAnimation(context, animRes)
}
