/*
 * Robolectric tests of book search across sources. setUp starts a StubServer, points
 * AppConfig.serverUrl at it and inserts the sources listed in its /site/sources.json. search
 * starts SearchActivity with a key and isJump, follows it to ResultActivity, and waits for the
 * view model to stop and for the finished state text. shown reduces the adapter items to name,
 * author and origin count so rows can be compared as values. Tests vary enabled sources, the
 * precision flag, extra sources and stored keywords, then check rows, origin labels, toasts and
 * search history.
 */
package uni.UNIDF2211E.search

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import config.AppConfig
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import uni.UNIDF2211E.AppRunner
import uni.UNIDF2211E.R
import uni.UNIDF2211E.data.appDb
import uni.UNIDF2211E.data.entities.BookSource
import uni.UNIDF2211E.data.entities.SearchKeyword
import uni.UNIDF2211E.ui.book.search.ResultActivity
import uni.UNIDF2211E.ui.book.search.SearchActivity
import uni.UNIDF2211E.ui.book.search.SearchAdapter
import uni.UNIDF2211E.ui.book.search.SearchViewModel
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class SearchTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer

    /** The replacement site's two sources, as its sources.json gives them. */
    @Before
    fun setUp() {
        server = StubServer.start(0)
        AppConfig.serverUrl = server.base()
        // A blocking OkHttp call; the source list must be in appDb before any test searches.
        val json = OkHttpClient().newCall(Request.Builder().url(server.base() + "/site/sources.json").build())
            .execute().body!!.string()
        // The array parsed by Gson is spread into the vararg insert.
        appDb.bookSourceDao.insert(*Gson().fromJson(json, Array<BookSource>::class.java))
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /** The search screen with [key], jumping to the results, once the search has finished. */
    private fun search(key: String): ResultActivity {
        val first = AppRunner.start(
            Intent(app, SearchActivity::class.java).putExtra("key", key).putExtra("isJump", true)
        )
        val result = AppRunner.follow(first) { it is ResultActivity } as ResultActivity
        // Both waits are needed: the view model stops searching before the state text is set.
        AppRunner.idleUntil { !result.viewModel.isSearching() }
        AppRunner.idleUntil { result.binding.tvSearchState.text == "已搜索完毕!" }
        return result
    }

    private fun shown(result: ResultActivity): List<SearchAdapterRow> {
        val adapter = result.binding.recyclerView.adapter as SearchAdapter
        // origins.size counts the sources whose results were merged into one row.
        return adapter.getItems().map { SearchAdapterRow(it.name, it.author, it.origins.size) }
    }

    data class SearchAdapterRow(val name: String, val author: String, val origins: Int)

    @Test
    fun authorSearchShowsMatchingBooksOfEnabledSourcesOnly() {
        val site2 = appDb.bookSourceDao.allSources.first { it.bookSourceName == "本地书站二" }
        /**
         * Site two is disabled through update before searching, so its matches must not appear.
         */
        site2.enabled = false
        appDb.bookSourceDao.update(site2)
        val result = search("青石居士")
        /**
         * Rows arrive asynchronously, so the test waits for the expected 2 before comparing.
         */
        AppRunner.idleUntil { shown(result).size == 2 }
        assertEquals(
            setOf(SearchAdapterRow("星河炼骨录", "青石居士", 1), SearchAdapterRow("诸天炉鼎", "青石居士", 1)),
            shown(result).toSet()
        )
        // history records the key
        assertEquals(listOf("青石居士"), appDb.searchKeywordDao.flowByTimeList())
    }

    @Test
    fun exactModeKeepsOnlyWholeNameAndBothSourcesMerge() {
        // precisionSearch is written to the default preferences file with commit, which is
        // synchronous, so it is in place before the search reads it.
        app.getSharedPreferences(app.packageName + "_preferences", 0).edit()
            .putBoolean("precisionSearch", true).commit()
        val result = search("星河炼骨录")
        AppRunner.idleUntil { shown(result).isNotEmpty() }
        // Exact mode keeps one row, and the origin count of 2 shows both sites' matches were
        // merged into it.
        assertEquals(listOf(SearchAdapterRow("星河炼骨录", "青石居士", 2)), shown(result))
    }

    @Test
    fun aBookOnThreeSourcesShowsThreeInItsRow() {
        // a third source of the user's own: a copy of the second site that answers 3 s late
        val late = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // Every request sleeps 3 s, then returns what the stub server serves at the same path.
        late.createContext("/") { ex ->
            Thread.sleep(3000)
            val page = URL(server.base() + ex.requestURI).readBytes()
            ex.sendResponseHeaders(200, page.size.toLong())
            ex.responseBody.use { it.write(page) }
        }
        late.start()
        // Site two's entity is changed to the late server's url and name and inserted, so the
        // search now spans three sources.
        appDb.bookSourceDao.allSources.first { it.bookSourceName == "本地书站二" }.let {
            it.bookSourceUrl = "http://127.0.0.1:${late.address.port}/site2"
            it.bookSourceName = "本地书站三"
            // searchUrl is rebuilt on the new base so searches reach the late server.
            it.searchUrl = it.bookSourceUrl + "/search?key={{key}}"
            appDb.bookSourceDao.insert(it)
        }
        val list = search("星河炼骨录").binding.recyclerView
        // The row's origin label must end with the count of 3, which can only happen once the late
        // answer has been merged.
        AppRunner.idleUntil {
            list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.tv_origin)
                ?.text?.endsWith(" 等 3 个书源") == true
        }
        // stop(0) closes the late server without waiting for open exchanges.
        late.stop(0)
    }

    @Test
    fun emptyKeySearchesNothing() {
        val result = AppRunner.start(Intent(app, ResultActivity::class.java)) as ResultActivity
        AppRunner.idleUntil { true }
        assertFalse(result.viewModel.isSearching())
        assertEquals(0, result.binding.recyclerView.adapter!!.itemCount)
        // The search button is clicked with no key entered.
        result.binding.ivSearch.performClick()
        AppRunner.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("请输入关键词进行搜索", ShadowToast.getTextOfLatestToast())
        assertTrue(appDb.searchKeywordDao.flowByTimeList().isEmpty())
    }

    @Test
    fun historyShowsTenNewestKeys() {
        (1..12).forEach { appDb.searchKeywordDao.insert(SearchKeyword("词$it", lastUseTime = it.toLong())) }
        // Twelve keywords with lastUseTime 1 to 12 are stored; the history list must show only 10
        // of them.
        val screen = AppRunner.start(Intent(app, SearchActivity::class.java).putExtra("isJump", false))
        val history = screen.findViewById<RecyclerView>(R.id.rv_history_key)!!
        AppRunner.idleUntil { (history.adapter?.itemCount ?: 0) > 0 }
        assertEquals(10, history.adapter!!.itemCount)
        screen.findViewById<TextView>(R.id.tv_no_history)!!.let { assertEquals(android.view.View.GONE, it.visibility) }
    }

    /**
     * Takes the first emission of the DAO's flow inside runBlocking and keeps only the words.
     */
    private fun uni.UNIDF2211E.data.dao.SearchKeywordDao.flowByTimeList(): List<String> =
        runBlocking { flowByTime().first().map { it.word } }
}
