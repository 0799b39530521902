package uni.UNIDF2211E.data.entities.rule

/** How a book source's search result page is read. Stored as JSON inside the source row. */
class SearchRule(
    var bookList: String? = null,
    var name: String? = null,
    var author: String? = null,
    var bookUrl: String? = null,
    var coverUrl: String? = null,
    var intro: String? = null,
    var lastChapter: String? = null,
)
