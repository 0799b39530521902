/*
 * Maps AppConfig.isNightTheme to AppCompat's default night mode, which is always forced on or off
 * and never left to the system setting.
 */
package uni.UNIDF2211E.help

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import config.AppConfig

/** Applies the day/night setting to the app's theme. */
object ThemeConfig {
    fun applyDayNight(context: Context) {
        AppCompatDelegate.setDefaultNightMode(
            if (AppConfig.isNightTheme) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
        )
    }
}
