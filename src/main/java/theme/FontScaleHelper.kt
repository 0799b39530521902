/*
 * Reads the int preference "fontScale" through PrefsUtils.
 */
package theme

import android.content.Context
import app.prefs.PrefsUtils

object FontScaleHelper {
    /** The stored font scale, 8..16 (tenths), 10 when unset. */
    @JvmStatic
    fun getFontScale(context: Context): Int = PrefsUtils.getInt(context, "fontScale", 10)
}
