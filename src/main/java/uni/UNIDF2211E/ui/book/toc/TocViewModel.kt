/*
 * Holds the catalogue state shared by TocActivity and its list fragment. The activity sets bookUrl
 * first; the list then calls initData with its callback. initData loads the book into bookData,
 * and the callback later receives the search text. A book stored on the shelf wins; otherwise the
 * reader's current book is used, but only when its url matches.
 */
package uni.UNIDF2211E.ui.book.toc

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import reading.ChapterNavigator
import uni.UNIDF2211E.data.appDb
import uni.UNIDF2211E.data.entities.Book

/** The catalogue's book (from the shelf, or the one open in the reader) and its chapter list. */
class TocViewModel : ViewModel() {
    var bookUrl: String = ""
    val bookData = MutableLiveData<Book>()
    private var chapterListCallBack: ChapterListCallBack? = null

    fun initData(callBack: ChapterListCallBack) {
        chapterListCallBack = callBack
        viewModelScope.launch {
            // The lookup runs on IO, but bookData is set back in the main-thread scope, so
            // observers are notified there. With no match, bookData keeps its old value.
            val book = withContext(Dispatchers.IO) { appDb.bookDao.getBook(bookUrl) }
                ?: ChapterNavigator.book?.takeIf { it.bookUrl == bookUrl }
            book?.let { bookData.value = it }
        }
    }

    fun startChapterListSearch(newText: String?) {
        chapterListCallBack?.upChapterList(newText)
    }

    interface ChapterListCallBack {
        fun upChapterList(searchKey: String?)
        fun clearAdapterData()
    }
}
