/*
 * Orders books by name through PathUtils.compare; compare delegates to compareByName, so sorting
 * and direct calls always agree.
 */
package uni.UNIDF2211E.ui.main.bookshelf.style1.books

import uni.UNIDF2211E.data.entities.Book
import app.prefs.PathUtils

object BookNameComparator : Comparator<Book> {
  override fun compare(o1: Book, o2: Book): Int = BookNameComparator.compareByName(o1, o2)

  fun compareByName(o1: Book, o2: Book): Int = PathUtils.compare(o1.name, o2.name)
}
