package uni.UNIDF2211E.data.bean

import uni.UNIDF2211E.data.entities.BookSource

/** One group of the source-group tree, with its sources. */
class TreeSourceBean(
    var groups: String = "",
    var bookSourceList: List<BookSource>? = null,
    var isExpand: Boolean = false,
    var isSelect: Boolean = false,
)
