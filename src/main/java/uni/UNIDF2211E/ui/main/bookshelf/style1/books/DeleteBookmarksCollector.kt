/*
 * Deletes every bookmark in an emitted list, one dao call per item; an empty list deletes nothing.
 */
package uni.UNIDF2211E.ui.main.bookshelf.style1.books

import kotlinx.coroutines.flow.FlowCollector
import uni.UNIDF2211E.data.appDb
import uni.UNIDF2211E.data.entities.Bookmark

object DeleteBookmarksCollector : FlowCollector<List<Bookmark>> {
  override suspend fun emit(value: List<Bookmark>) {
    for (bookmark in value) {
      appDb.bookmarkDao.delete(bookmark)
    }
  }
}
