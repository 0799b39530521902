/*
 * A single shared page-height event callback that discards every event it receives.
 */
package uni.UNIDF2211E.ui.book.read

import uni.UNIDF2211E.data.event.PageHeightEvent

object NoOpPageHeightConsumer : (PageHeightEvent) -> Unit {
    override fun invoke(event: PageHeightEvent) = Unit
}
