/*
 * Redraws the read view's page on each call; the text it receives is ignored.
 */
package uni.UNIDF2211E.ui.book.read

import uni.UNIDF2211E.databinding.ActivityBookReadBinding

class RefreshPageConsumer(private val binding: ActivityBookReadBinding) : (String) -> Unit {
    override fun invoke(text: String) {
        binding.readView.refreshPage()
    }
}
