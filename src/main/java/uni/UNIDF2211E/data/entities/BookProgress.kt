/*
 * A reading position held apart from the Book row, built from a book or given directly.
 */
package uni.UNIDF2211E.data.entities

/** A reading position of a book (not a table): what the reader saves or goes back to. */
class BookProgress(
    val name: String,
    val author: String,
    val durChapterIndex: Int,
    val durChapterPos: Int,
    val durChapterTime: Long,
    val durChapterTitle: String?,
) {
    /**
     * Reads the six values once, so later changes to the book do not reach this object.
     */
    constructor(book: Book) : this(
        book.name,
        book.author,
        book.durChapterIndex,
        book.durChapterPos,
        book.durChapterTime,
        book.durChapterTitle
    )
}
