package uni.UNIDF2211E.ui.main.bookshelf.style1.books

import kotlinx.coroutines.flow.first
import uni.UNIDF2211E.data.appDb
import uni.UNIDF2211E.data.entities.Book

/**
 * Bookmarks are matched by the book's name and author, not by its url.
 */
class DeleteBookmarks(private val book: Book) {

  // Deletes the book's bookmarks once, from the first emission of its bookmark list
  suspend operator fun invoke() = DeleteBookmarksCollector.emit(
    appDb.bookmarkDao.flowByBook(
      book.name,
      book.author
    ).first()
  )
}
