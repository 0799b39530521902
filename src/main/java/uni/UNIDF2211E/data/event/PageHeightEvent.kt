package uni.UNIDF2211E.data.event

/** Posted by the read view when the height of the page area is known or changes. */
data class PageHeightEvent(val height: Int)
