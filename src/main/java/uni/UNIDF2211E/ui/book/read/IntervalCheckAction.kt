/*
 * Shows an interstitial ad only when the stored reading time is strictly greater than the stored
 * native-ad interval; for example, 300 against 300 shows nothing.
 */
package uni.UNIDF2211E.ui.book.read

import app.prefs.AppPrefs

class IntervalCheckAction(private val activity: ReadBookActivity) : () -> Unit {
    override fun invoke() {
        val readTime = AppPrefs.getReadTime(activity)
        val intervalTime = AppPrefs.getNativeIntervalTime(activity)
        if (readTime > intervalTime.toLong()) {
            ReadBookActivity.showInterstitialAd(activity)
        }
    }
}
