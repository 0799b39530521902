/*
 * Marks the book-source entry of MyFragment with NEW when the config carries a non-empty source
 * title, and clears the mark otherwise. It runs as a plain function object from MyFragment's
 * config subscription.
 */
package uni.UNIDF2211E.ui.main.my

import uni.UNIDF2211E.data.bean.ConfigBean

class SourceTitleUpdater(
    private val fragment: MyFragment,
    private val configBean: ConfigBean?
) : Function0<Unit> {
    override fun invoke() {
        // Sets "NEW" only when a source title exists, and skips the update once the view is gone.
        fragment.view?.let { fragment.binding.tvSourceTitle.text = if (configBean?.sourceTitle?.isNotEmpty() == true) "NEW" else "" }
    }
}
