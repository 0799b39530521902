/*
 * Gives the bare entry names in the book folder, not paths; when the folder is missing or
 * unreadable, list() returns null and the result is an empty list.
 */
package helper

import uni.UNIDF2211E.data.entities.Book
import uni.UNIDF2211E.model.BookHelp

object BookFiles {

    /** The file names of the book's chapters whose text is kept (see BookChapter.fileName). */
    fun getChapterFiles(book: Book): Collection<String> =
        BookHelp.bookFolder(book).list()?.toList() ?: emptyList()
}
