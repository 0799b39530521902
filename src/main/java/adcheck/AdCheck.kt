/*
 * Allows ads only when the stored ad switch is on and the stored clean-version flag is off.
 */
package adcheck

import app.prefs.AppPrefs
import uni.UNIDF2211E.App

/** Ads may show when they are switched on and the device is not a member. */
object AdCheck {
    @JvmStatic
    fun canShowAd(): Boolean =
        AppPrefs.getOpenAd(App.instance) && !AppPrefs.getCleanVersionOpen(App.instance)
}
