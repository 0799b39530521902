/*
 * Passes each boolean it receives to the flag of the read view's current page.
 */
package uni.UNIDF2211E.ui.book.read

import uni.UNIDF2211E.databinding.ActivityBookReadBinding

class CurPageFlagAction(
    private val binding: ActivityBookReadBinding,
): (Boolean) -> Unit {
    override fun invoke(flag: Boolean) {
        binding.readView.curPage.setFlag(flag)
    }
}
