/*
 * Reloads the reading activity's content each time it is invoked.
 */
package uni.UNIDF2211E.ui.book.read

class RefreshAction(private val activity: ReadBookActivity): () -> Unit {
    override fun invoke() {
        ReadBookActivity.reloadContent(activity)
    }
}
