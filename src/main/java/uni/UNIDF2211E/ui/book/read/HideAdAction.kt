/*
 * Closes the reading screen's ad: it destroys the native ad if one exists, hides its container and
 * records that no ad is showing.
 */
package uni.UNIDF2211E.ui.book.read

import android.view.View

class HideAdAction(private val activity: ReadBookActivity) : () -> Unit {
    override fun invoke() {
        if (ReadBookActivity.getNativeAd(activity) != null) {
            ReadBookActivity.getNativeAd(activity)?.destory()
        }
        activity.binding.adContainer.visibility = View.GONE
        ReadBookActivity.setAdShowing(activity, false)
    }
}
