/*
 * Parses the current style's bgColor string with Color.parseColor, which throws on a malformed
 * colour, and stores the light-theme choice under "isLightTheme".
 */
package theme

import android.content.Context
import app.prefs.PrefsUtils
import uni.UNIDF2211E.help.ReadBookConfig

/** The reading background and whether the panels take the light theme on it. */
object ThemeHelper {
    @JvmStatic
    fun getBackgroundColor(context: Context): Int =
        android.graphics.Color.parseColor(ReadBookConfig.durConfig.bgColor)

    @JvmStatic
    fun setLightTheme(context: Context, isLight: Boolean) =
        PrefsUtils.putBoolean(context, "isLightTheme", isLight)
}
