package uni.UNIDF2211E.data.entities.rule

/** How a book source's detail page is read. Stored as JSON inside the source row. */
class BookInfoRule(
    var name: String? = null,
    var author: String? = null,
    var intro: String? = null,
    var coverUrl: String? = null,
    var lastChapter: String? = null,
    var tocUrl: String? = null,
)
