/*
 * Reads the app's primary and accent colours from resources; backgroundColor and primaryTextColor
 * return fixed colours chosen by isLight alone.
 */
package theme

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import uni.UNIDF2211E.R

object ThemeColors {

    /**
     * requireContext throws when the fragment is not attached, so call this only while it is
     * attached.
     */
    @JvmStatic
    fun primaryColor(fragment: Fragment): Int =
        ContextCompat.getColor(fragment.requireContext(), R.color.primary)

    @JvmStatic
    fun primaryColor(context: Context): Int = ContextCompat.getColor(context, R.color.primary)

    @JvmStatic
    fun accentColor(context: Context): Int = ContextCompat.getColor(context, R.color.accent)

    /** Background colour for a light or a dark theme. */
    @JvmStatic
    fun backgroundColor(context: Context, isLight: Boolean): Int =
        if (isLight) Color.WHITE else Color.parseColor("#FF212121")

    /** Text colour for a background: dark on a light one, white on a dark one. */
    @JvmStatic
    fun primaryTextColor(context: Context, isLight: Boolean): Int =
        if (isLight) Color.parseColor("#DE000000") else Color.WHITE
}
