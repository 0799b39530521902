/*
 * A ViewModel that searches every enabled source for the book with an exact name and author.
 * Results build up in a StateFlow source by source as each search returns, and are stored in the
 * search-book table. A second StateFlow holds the filter key, and getSearchBookFlow combines the
 * two for the screen. stop cancels the running search, and loading tracks whether one is in
 * progress.
 */
package uni.UNIDF2211E.ui.book.changesource

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import log.Logger
import reading.ChapterNavigator
import uni.UNIDF2211E.data.appDb
import uni.UNIDF2211E.data.entities.Book
import uni.UNIDF2211E.data.entities.BookSource
import uni.UNIDF2211E.data.entities.SearchBook
import uni.UNIDF2211E.model.WebBook

/** Searches the enabled sources for the book with the same name and author. */
class ChangeBookSourceViewModel : ViewModel() {
    private var name = ""
    private var author = ""
    private val loading = MutableLiveData(false)
    /**
     * Grows by one source's matches at a time; the list itself is never mutated.
     */
    private val searchBooks = MutableStateFlow<List<SearchBook>>(emptyList())
    private val searchKey = MutableStateFlow("")
    /**
     * The most recent search, the one stop cancels.
     */
    private var searchJob: Job? = null

    fun initData(name: String?, author: String?) {
        this.name = name ?: ""
        this.author = author ?: ""
        // Each call starts a new search and keeps only the newest job, whose results are added to
        // those already held.
        searchJob = viewModelScope.launch {
            loading.value = true
            val sources = withContext(Dispatchers.IO) { appDb.bookSourceDao.allEnabled }
            // Sources are searched one after another, so results appear in source order.
            for (source in sources) {
                // Only results whose name and author both match exactly are kept; a different
                // author under the same title is left out.
                val found = try {
                    WebBook.searchBook(source, this@ChangeBookSourceViewModel.name)
                        .filter { it.name == this@ChangeBookSourceViewModel.name && it.author == this@ChangeBookSourceViewModel.author }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    Logger.put("换源搜索出错: ${source.bookSourceName}", e)
                    emptyList()
                }
                withContext(Dispatchers.IO) { appDb.searchBookDao.insert(*found.toTypedArray()) }
                // A new list is assigned so the StateFlow sees a changed value and emits it.
                searchBooks.value = searchBooks.value + found
            }
            // Reached only when every source is done; after a cancel, stop clears the flag
            // instead.
            loading.value = false
        }
    }

    fun loadingLiveData(): LiveData<Boolean> = loading

    /** The results whose source name or latest chapter contains the search key. */
    fun getSearchBookFlow(): Flow<List<SearchBook>> = combine(searchBooks, searchKey) { books, key ->
        ArrayList(books.filter {
            // An empty key keeps every result. Otherwise a result matches on its source name or
            // latest chapter, and a null latest chapter never matches.
            key.isEmpty() || it.originName.contains(key) || it.latestChapterTitle?.contains(key) == true
        })
    }

    fun stop() {
        searchJob?.cancel()
        loading.value = false
    }

    fun updateSearchKey(key: String) {
        searchKey.value = key
    }

    fun updateSearchBook(searchBook: SearchBook) {
        // The update runs on the IO dispatcher, and nothing is returned to the caller.
        viewModelScope.launch(Dispatchers.IO) { appDb.searchBookDao.update(searchBook) }
    }

    /**
     * Puts [book] (of [source]) in the reader, and on the shelf in place of the old one, and loads
     * its current chapter.
     */
    @Suppress("UNUSED_PARAMETER")
    fun changeTo(source: BookSource, book: Book) = ChapterNavigator.changeBook(book)

    interface SourceViewModelListener {
        fun onSearchBookSelected(searchBook: SearchBook)
        fun onSearchBookShow(searchBook: SearchBook)
        fun onSearchBookHold(searchBook: SearchBook)
        fun onSearchBookDismiss(searchBook: SearchBook)
        fun onSearchBookChanged(searchBook: SearchBook)
    }
}
