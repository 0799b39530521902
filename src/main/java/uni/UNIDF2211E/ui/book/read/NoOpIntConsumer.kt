/*
 * A single shared integer callback that takes any value and does nothing.
 */
package uni.UNIDF2211E.ui.book.read

object NoOpIntConsumer : (Int) -> Unit {
    override fun invoke(value: Int) = Unit
}
