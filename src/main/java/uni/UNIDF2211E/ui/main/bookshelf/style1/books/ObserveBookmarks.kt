package uni.UNIDF2211E.ui.main.bookshelf.style1.books

import je.k
import uni.UNIDF2211E.data.appDb
import uni.UNIDF2211E.data.entities.Book

/**
 * Bookmarks are matched by the book's name and author, not by its url.
 */
class ObserveBookmarks(private val book: Book) {

  // Deletes the book's bookmarks each time its bookmark list is emitted
  suspend operator fun invoke() = k.W(
    appDb.bookmarkDao.flowByBook(
      book.name,
      book.author
    )
  ).collect(DeleteBookmarksCollector)
}
