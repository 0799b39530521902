/*
 * Loads one book's bookmarks from the database into LiveData as a mutable list for the bookmark
 * screen.
 */
package uni.UNIDF2211E.ui.book.bookmark

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import uni.UNIDF2211E.data.appDb
import uni.UNIDF2211E.data.entities.Bookmark

/** The bookmarks of one book, loaded once; edits and deletions update the list in place. */
class AllBookmarkViewModel : ViewModel() {
    val bookmarks = MutableLiveData<MutableList<Bookmark>>()

    fun initData(bookName: String, bookAuthor: String) {
        viewModelScope.launch {
            bookmarks.value = withContext(Dispatchers.IO) {
                // first() takes a single snapshot of the DAO flow, so later database changes do
                // not reach this list; the screen applies edits through its events.
                appDb.bookmarkDao.flowByBook(bookName, bookAuthor).first().toMutableList()
            }
        }
    }
}
