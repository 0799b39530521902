/*
 * Passes each index it receives straight to the read view as its page index.
 */
package uni.UNIDF2211E.ui.book.read

import uni.UNIDF2211E.databinding.ActivityBookReadBinding

class PageIndexConsumer(private val binding: ActivityBookReadBinding) : (Int) -> Unit {
    override fun invoke(index: Int) {
        binding.readView.setPageIndex(index)
    }
}
