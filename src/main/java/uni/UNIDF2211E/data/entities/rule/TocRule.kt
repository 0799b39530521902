package uni.UNIDF2211E.data.entities.rule

/** How a book source's table of contents is read. Stored as JSON inside the source row. */
class TocRule(
    var chapterList: String? = null,
    var chapterName: String? = null,
    var chapterUrl: String? = null,
)
