/*
 * A single shared text callback that ignores its string and does nothing.
 */
package uni.UNIDF2211E.ui.book.read

object NoOpStringConsumer : (String) -> Unit {
    override fun invoke(text: String) {
    }
}
