/*
 * Tests the categories tab. It covers the server's grid for the stored gender and the switch to
 * the other gender, and a category screen that pages its books from the server. It also covers a
 * category switch through the top strip, and the built-in categories and bundled books when no
 * server answers. AppConfig.serverUrl is set before each launch, and every wait is on adapters,
 * which fill asynchronously. A started server is stopped after each test.
 */
package uni.UNIDF2211E.fenlei

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.prefs.AppPrefs
import config.AppConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer
import uni.UNIDF2211E.AppRunner
import uni.UNIDF2211E.R
import uni.UNIDF2211E.ui.main.MainActivity
import uni.UNIDF2211E.ui.main.fenlei.FenLeiChildActivity
import uni.UNIDF2211E.ui.main.fenlei.FenLeiFragment
import uni.UNIDF2211E.ui.main.fenlei.JingXuanTopAdapter
import uni.UNIDF2211E.ui.main.fenlei.RankTopMaleAdapter
import uni.UNIDF2211E.ui.main.fenlei.SubCategoryAdapter

@RunWith(RobolectricTestRunner::class)
class FenLeiTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Stays null in the test that starts no server, so tearDown only stops one that was started.
     */
    private var server: StubServer? = null

    @After
    fun tearDown() {
        server?.stop()
    }

    /**
     * serverUrl must be set before openTab, because the tab loads when the app launches.
     */
    private fun startServer() = StubServer.start(0).also { server = it; AppConfig.serverUrl = it.base() }

    /** From the launcher to the categories tab, once its grid is filled. */
    private fun openTab(): Pair<MainActivity, RankTopMaleAdapter> {
        val main = AppRunner.launch { it is MainActivity } as MainActivity
        main.binding.tvTabFenlei.performClick()
        // After the tab click, the categories tab is the fragment tagged page2.
        val tab = main.supportFragmentManager.findFragmentByTag("page2") as FenLeiFragment
        val grid = tab.requireView().findViewById<RecyclerView>(R.id.rv_category)!!
        // Waits for any items rather than a count, since the server grid and the built-in grid
        // differ in size.
        AppRunner.idleUntil { (grid.adapter?.itemCount ?: 0) > 0 }
        return main to grid.adapter as RankTopMaleAdapter
    }

    private fun names(adapter: RankTopMaleAdapter) = adapter.data.map { it.name }

    /** Taps the grid's card of [name] and follows to the category screen once its books show. */
    private fun openCategory(main: MainActivity, adapter: RankTopMaleAdapter, name: String): FenLeiChildActivity {
        val grid = main.findViewById<RecyclerView>(R.id.rv_category)!!
        val pos = names(adapter).indexOf(name)
        // The card is looked up by name, and the grid is scrolled first so that its holder gets
        // bound.
        grid.scrollToPosition(pos)
        AppRunner.idleUntil { grid.findViewHolderForAdapterPosition(pos) != null }
        (grid.findViewHolderForAdapterPosition(pos) as RankTopMaleAdapter.ViewHolder).card_ll.performClick()
        // follow starts the category screen and waits until its list has books, not just until the
        // screen opens.
        return AppRunner.follow(main) {
            it is FenLeiChildActivity && books(it).isNotEmpty()
        } as FenLeiChildActivity
    }

    /** The list's books; none until the categories have loaded and the list has its adapter. */
    private fun books(child: android.app.Activity) =
        ((child as FenLeiChildActivity).binding.rvBooks.adapter as? SubCategoryAdapter)?.books.orEmpty()

    /** Scrolls the book list to its end, again and again, until its footer says "no more". */
    private fun scrollToTheEnd(child: FenLeiChildActivity) {
        val list = child.binding.rvBooks
        AppRunner.idleUntil {
            // Each round scrolls again, because every page added moves the end. The footer is the
            // last adapter position, and its first child holds the text compared with the no-more
            // string.
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            val footer = list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 1)?.itemView as? ViewGroup
            (footer?.getChildAt(0) as? TextView)?.text == child.getString(R.string.fenlei_no_more)
        }
    }

    @Test
    fun tabShowsServerCategoriesOfStoredGenderAndSwitches() {
        startServer()
        val (main, adapter) = openTab()
        // the server's 8 male categories (of the built-in 13), 竞技 shown as 体育
        assertEquals(listOf("科幻", "玄幻", "武侠", "仙侠", "都市", "游戏", "历史", "体育"), names(adapter))
        // the remote config's mode 1 gives the first tab the category id 11
        val tab = main.supportFragmentManager.findFragmentByTag("page2") as FenLeiFragment
        // The server's config makes the first tab's id 11.
        assertEquals(11, tab.resolveCategoryId(0))
        main.findViewById<View>(R.id.tv_female)!!.performClick()
        // The switch reloads the same adapter. The wait ends on the first female category, and the
        // choice is stored in prefs as 1.
        AppRunner.idleUntil { names(adapter).firstOrNull() == "古代言情" }
        assertEquals(1, AppPrefs.getMaleLike(app))
        assertEquals(listOf("古代言情", "现代言情", "青春校园", "玄幻奇幻", "武侠仙侠", "科幻"), names(adapter))
    }

    @Test
    fun categoryOpensItsBooksAndPagesFromServer() {
        val s = startServer()
        val (main, adapter) = openTab()
        val child = openCategory(main, adapter, "玄幻")
        assertEquals("玄幻", child.intent.getStringExtra("name"))
        val strip = child.binding.rvTop.adapter as JingXuanTopAdapter
        assertEquals("玄幻", strip.items[strip.selectedIndex].name)
        val list = books(child)
        // The first page holds 20 books, all with book URLs from the server's site.
        assertEquals(20, list.size)
        assertTrue(list.all { it.bookUrl.startsWith(s.base() + "/site/book/") })
        // scrolled to the end, the list asks the server for the 6 books after the first 20
        child.binding.rvBooks.scrollToPosition(child.binding.rvBooks.adapter!!.itemCount - 1)
        // Scrolling to the last row fetches the next page; reaching 26 means six more books
        // arrived.
        AppRunner.idleUntil { books(child).size >= 26 }
        val paged = books(child).take(26)
        assertTrue(paged.all { it.bookUrl.startsWith(s.base() + "/site/book/") && it.kind == "玄幻" })
        // 26 distinct names show that the second page repeats nothing from the first.
        assertEquals(26, paged.map { it.name }.distinct().size)
    }

    @Test
    fun stripSwitchShowsTheNewCategoryFromItsFirstBook() {
        startServer()
        val (main, adapter) = openTab()
        val child = openCategory(main, adapter, "玄幻")
        scrollToTheEnd(child)
        // The list is past its first page here, so the strip switch has to start the new category
        // from its start.
        assertTrue(books(child).size > 20)
        val strip = child.binding.rvTop
        val pos = (strip.adapter as JingXuanTopAdapter).items.indexOfFirst { it.name == "都市" }
        strip.scrollToPosition(pos)
        AppRunner.idleUntil { strip.findViewHolderForAdapterPosition(pos) != null }
        (strip.findViewHolderForAdapterPosition(pos) as JingXuanTopAdapter.JingXuanViewHolder).title.performClick()
        AppRunner.idleUntil { books(child).isNotEmpty() }
        // the server's one 都市 book, not the bundled books that an offset past its end gives
        assertEquals("霓虹巷的修表匠", books(child).first().name)
    }

    @Test
    fun serverDownShowsBuiltInCategoriesAndAssetBooksOnce() {
        // An address with no StubServer behind it, so every request fails.
        AppConfig.serverUrl = "http://127.0.0.1:9"
        val (main, adapter) = openTab()
        // 13 is the size of the built-in list, against 8 from the server for the male side.
        assertEquals(13, adapter.itemCount)
        val child = openCategory(main, adapter, "玄幻")
        // The category strip shows the same 13 built-in categories.
        assertEquals(13, child.binding.rvTop.adapter!!.itemCount)
        // scrolled past the end, the two bundled books stay the whole list
        scrollToTheEnd(child)
        assertEquals(setOf("青云剑帝", "万灵神尊"), books(child).map { it.name }.toSet())
        // The size check catches repeats that the set would hide: scrolling to the end must not
        // add the bundled books a second time.
        assertEquals(2, books(child).size)
    }
}
