/*
 * Restores a text selection on the current page in a coroutine launched on the activity, with
 * loading shown while it runs. It sets the start point from positions[1] and positions[2], sets
 * the range end according to positions[3], and marks the view as having selected text.
 */
package uni.UNIDF2211E.ui.book.read

import kotlinx.coroutines.launch

class SelectTextAction(private val activity: ReadBookActivity, private val positions: Array<Int>) :
    () -> Unit {

    override fun invoke() {
        activity.launch {
            activity.setLoading(true)
            activity.binding.readView.curPage.select(
                0,
                positions[1],
                positions[2]
            )
            // When positions[3] is 0, the end is the start plus the selected text length minus
            // one, so start 5 with 3 characters ends at 7. The cases -1 and 1 read positions[4],
            // so the array then needs five entries. Any other value sets no range.
            when (positions[3]) {
                -1 -> activity.binding.readView.curPage.selectRange(
                    1,
                    0,
                    positions[4]
                )

                0 -> activity.binding.readView.curPage.selectRange(
                    0,
                    positions[1],
                    positions[2] + activity.textSelector.selectedText.length - 1
                )

                1 -> activity.binding.readView.curPage.selectRange(
                    0,
                    positions[1] + 1,
                    positions[4]
                )
            }
            activity.binding.readView.setTextSelected(true)
            activity.setLoading(false)
        }
    }
}
