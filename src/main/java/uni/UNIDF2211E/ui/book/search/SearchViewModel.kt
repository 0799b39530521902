/*
 * search starts or continues a query, copies the key, page and settings, then queries every chosen
 * source in parallel on the IO dispatcher. Each source's results go through merge, which publishes
 * a new list through the replaying flow. Only one job runs at a time: a new call or stopSearch
 * cancels the previous one, and isSearchLiveData tracks whether a job is running.
 */
package uni.UNIDF2211E.ui.book.search

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.prefs.PrefsUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import log.Logger
import uni.UNIDF2211E.data.appDb
import uni.UNIDF2211E.data.entities.SearchBook
import uni.UNIDF2211E.data.entities.SearchKeyword
import uni.UNIDF2211E.model.WebBook

/**
 * Searches the enabled book sources (only those of the group in the setting "searchGroup" unless
 * it is "全部" or unset) for a key, page by page. With "precisionSearch" only books whose name or
 * author equals the key are kept. Results of all sources are merged into one list.
 */
class SearchViewModel(application: Application) : AndroidViewModel(application) {

    // Not a StateFlow: that drops a list equal to the last one, which a merge that only adds a
    // source to a book gives, and the book's row must still show the new count.
    private val books = MutableSharedFlow<List<SearchBook>>(1, 0, BufferOverflow.DROP_OLDEST)
    /**
     * Each emitted list is copied, so a collector can change its copy without touching the list
     * that merge reads from the replay cache.
     */
    val searchDataFlow: Flow<MutableList<SearchBook>> = books.map { it.toMutableList() }
    val isSearchLiveData = MutableLiveData<Boolean>()

    private var searchKey = ""
    private var page = 1
    private var searchJob: Job? = null

    fun setKeyword(key: String) {
        searchKey = key
    }

    fun getKeyword(): String = searchKey

    fun isSearching(): Boolean = searchJob?.isActive == true

    /** Searches [key] from its first page; an empty [key] searches the next page of the current key. */
    fun search(key: String) {
        // An empty key with no earlier key has no page to continue, so nothing happens.
        if (key.isEmpty() && searchKey.isEmpty()) return
        if (key.isNotEmpty()) {
            searchKey = key
            page = 1
            // A new key empties the shown list at once; a next page keeps the earlier results and
            // merges into them.
            books.tryEmit(emptyList())
        } else {
            page++
        }
        // Copied into locals so the coroutine keeps these values even if another call changes the
        // fields while it runs.
        val searchKey = searchKey
        val searchPage = page
        val context = getApplication<Application>()
        val precision = PrefsUtils.getBoolean(context, "precisionSearch", false)
        val group = PrefsUtils.getString(context, "searchGroup", null)
        searchJob?.cancel()
        isSearchLiveData.value = true
        searchJob = viewModelScope.launch {
            withContext(Dispatchers.IO) {
                if (searchPage == 1) saveHistory(searchKey)
                val sources = if (group.isNullOrEmpty() || group == "全部") appDb.bookSourceDao.allEnabled
                else appDb.bookSourceDao.getByGroupEnable(group)
                // One async per source. A failing source is logged and counts as having no
                // results, so it does not stop the others, and awaitAll waits for all of them.
                sources.map { source ->
                    async {
                        val found = try {
                            WebBook.searchBook(source, searchKey, searchPage)
                        } catch (e: Exception) {
                            Logger.put("${source.bookSourceName} 搜索出错", e)
                            emptyList()
                        }
                        // With precision on and key X, only books named X or by author X stay.
                        merge(found.filter { !precision || it.name == searchKey || it.author == searchKey })
                    }
                }.awaitAll()
            }
            // Runs on the main thread after every source finishes. A cancelled job never gets
            // here, which is why stopSearch clears the flag itself.
            isSearchLiveData.value = false
        }
    }

    /**
     * Synchronized because every source's coroutine calls this concurrently; without it, two
     * read-copy-emit steps could overlap and one source's books would be lost.
     */
    @Synchronized
    private fun merge(found: List<SearchBook>) {
        if (found.isEmpty()) return
        val list = ArrayList(books.replayCache.firstOrNull().orEmpty())
        found.forEach { book ->
            val same = list.firstOrNull { it.name == book.name && it.author == book.author }
            // Books are matched by name and author. With A by x shown and a source returning A by
            // x and B by y, A gets the new origin and B is appended.
            if (same == null) list.add(book) else same.addOrigin(book.origin)
        }
        books.tryEmit(list)
    }

    private fun saveHistory(key: String) {
        val dao = appDb.searchKeywordDao
        // A known keyword gets its usage count raised and its time renewed, and an unknown one is
        // created; both are written with insert.
        val keyword = dao.get(key)?.apply {
            usage++
            lastUseTime = System.currentTimeMillis()
        } ?: SearchKeyword(key)
        dao.insert(keyword)
    }

    fun stopSearch() {
        searchJob?.cancel()
        isSearchLiveData.value = false
    }

    fun clearHistory() {
        viewModelScope.launch(Dispatchers.IO) { appDb.searchKeywordDao.deleteAll() }
    }

    fun deleteHistory(searchKeyword: SearchKeyword) {
        viewModelScope.launch(Dispatchers.IO) { appDb.searchKeywordDao.delete(searchKeyword) }
    }
}
