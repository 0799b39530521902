/*
 * Tests the shelf tab of MainActivity on books inserted into the database before launch. It covers
 * ordering through the manage dialog, the empty state, removing books along with their bookmarks,
 * the list layout's update view and progress, and a read record opening the search. Each test
 * reaches the shelf through openShelf, then waits on the RecyclerView, because the shelf fills
 * from the database asynchronously. Started activities are not run; the tests only read the intent
 * queued on the shadow application.
 */
package uni.UNIDF2211E.bookshelf

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.prefs.AppPrefs
import dialog.OptionDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import uni.UNIDF2211E.AppRunner
import uni.UNIDF2211E.R
import uni.UNIDF2211E.data.appDb
import uni.UNIDF2211E.data.entities.Book
import uni.UNIDF2211E.data.entities.Bookmark
import uni.UNIDF2211E.data.entities.ReadRecord
import uni.UNIDF2211E.ui.book.read.ReadBookActivity
import uni.UNIDF2211E.ui.book.search.SearchActivity
import uni.UNIDF2211E.ui.main.MainActivity
import uni.UNIDF2211E.ui.main.bookshelf.style1.books.BooksAdapterList
import uni.UNIDF2211E.ui.main.bookshelf.style1.books.BooksFragment

@RunWith(RobolectricTestRunner::class)
class BookshelfTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Every book has 6 chapters and an author built from its URL, so no two books share an author.
     * index sets both the chapter reached and its title.
     */
    private fun book(url: String, name: String, time: Long, index: Int = 0) = Book(
        bookUrl = url, name = name, author = "作者$url", durChapterTime = time,
        durChapterIndex = index, durChapterTitle = "第${index}章", totalChapterNum = 6
    )

    /** From the launcher to the shelf tab, once its list shows [count] books. */
    private fun openShelf(count: Int): Pair<BooksFragment, RecyclerView> {
        // launch follows on past the splash screen. After the tab click, the shelf is the fragment
        // tagged page1.
        val main = AppRunner.launch { it is MainActivity } as MainActivity
        main.binding.tvTabShelf.performClick()
        val shelf = main.supportFragmentManager.findFragmentByTag("page1") as BooksFragment
        val rv = shelf.requireView().findViewById<RecyclerView>(R.id.rv_bookshelf)!!
        // Waits for the count and also for the last row to be bound, so that row() can read it.
        // For an empty shelf only the count matters.
        AppRunner.idleUntil { rv.adapter!!.itemCount == count && (count == 0 || rv.findViewHolderForAdapterPosition(count - 1) != null) }
        return shelf to rv
    }

    /**
     * The !! throws if the row at pos isn't bound, so callers wait for it first.
     */
    private fun row(rv: RecyclerView, pos: Int) = rv.findViewHolderForAdapterPosition(pos)!!.itemView

    @Test
    fun listByNameChosenInTheManageDialogOrdersTheShelfAndOpensTheReader() {
        appDb.bookDao.insert(book("u1", "星河炼骨录", 2000, 3), book("u2", "万古灯火", 1000))
        val (shelf, _) = openShelf(2)
        // Before the change, the book with the newer durChapterTime (2000 against 1000) comes
        // first.
        assertEquals("星河炼骨录", BooksFragment.getBooksAdapter(shelf)!!.items.first().name)
        BooksFragment.getBinding(shelf).ivMoreManage.performClick()
        (ShadowDialog.getLatestDialog() as OptionDialog<*>).listView.performItemClick(View(app), 3, 3)
        val rv = BooksFragment.getBinding(shelf).rvBookshelf
        // Waiting for row 1 to be bound shows that the new adapter has laid out both books.
        AppRunner.idleUntil { rv.findViewHolderForAdapterPosition(1) != null }
        // a list by name (pinyin): wan before xing, though 星河炼骨录 was read last
        assertTrue(rv.adapter is BooksAdapterList)
        assertEquals(listOf("万古灯火", "星河炼骨录"), BooksFragment.getBooksAdapter(shelf)!!.items.map { it.name })
        // Index 0 reads as unread, while index 3 of 6 reads as the index over the total. The
        // progress text uses durChapterIndex without adding 1.
        assertEquals("未读", row(rv, 0).findViewById<TextView>(R.id.tv_progress)!!.text.toString())
        assertEquals("3章/6章", row(rv, 1).findViewById<TextView>(R.id.tv_progress)!!.text.toString())
        row(rv, 1).performClick()
        // The click is checked by the intent it queued, without running the reader.
        val next = shadowOf(app).nextStartedActivity
        assertEquals(ReadBookActivity::class.java.name, next.component!!.className)
        assertEquals("u1", next.getStringExtra("bookUrl"))
    }

    @Test
    fun emptyShelfShowsTheNoBooksState() {
        val (shelf, _) = openShelf(0)
        val binding = BooksFragment.getBinding(shelf)
        // The other views switch only once the empty result arrives, so the test waits on tvNoData
        // before checking them.
        AppRunner.idleUntil { binding.tvNoData.visibility == View.VISIBLE }
        assertEquals(View.GONE, binding.ivMoreManage.visibility)
        assertEquals(View.GONE, binding.llRead.visibility)
        assertEquals(View.VISIBLE, binding.llTuijian.visibility)
    }

    @Test
    fun removingTheLastBookLeavesAnEmptyShelf() {
        appDb.bookDao.insert(book("u1", "万古灯火", 1000))
        val (shelf, rv) = openShelf(1)
        // The long click enters selection mode; the manage button then removes the selected book.
        row(rv, 0).performLongClick()
        BooksFragment.getBinding(shelf).ivMoreManage.performClick()
        AppRunner.idleUntil { BooksFragment.getBinding(shelf).tvNoData.visibility == View.VISIBLE }
        // Both the adapter count and the child views must reach zero, so the removal has also
        // reached the layout.
        AppRunner.idleUntil { rv.adapter!!.itemCount == 0 && rv.childCount == 0 }
    }

    @Test
    fun listModeShowsUpdateBadgeAndRefreshesProgressOnPartialUpdate() {
        // List mode is stored in prefs before the launch, so the shelf opens in the list layout.
        AppPrefs.setIsList(app, true)
        // lastCheckCount of 2 is what makes tv_read_to visible in this layout.
        val b = book("u1", "万古灯火", 1000, 1).apply { lastCheckCount = 2 }
        appDb.bookDao.insert(b)
        val (_, rv) = openShelf(1)
        assertEquals(View.VISIBLE, row(rv, 0).findViewById<View>(R.id.tv_read_to)!!.visibility)
        // Only the database row changes, with no action on the UI. The bound row must pick up the
        // change by itself.
        appDb.bookDao.update(b.apply { durChapterIndex = 4; durChapterTitle = "第4章"; durChapterTime = 3000 })
        AppRunner.idleUntil { row(rv, 0).findViewById<TextView>(R.id.tv_progress)!!.text.toString() == "4章/6章" }
    }

    @Test
    fun readRecordOfABookOffTheShelfOpensTheSearch() {
        appDb.bookDao.insert(book("u1", "万古灯火", 1000))
        // This record names a book that is not on the shelf, so clicking it must start the search
        // with the name as key.
        appDb.readRecordDao.insert(ReadRecord("宫墙柳", null, 5000))
        val (shelf, _) = openShelf(1)
        val history = BooksFragment.getBinding(shelf).rvHistory
        AppRunner.idleUntil { history.findViewHolderForAdapterPosition(0) != null }
        history.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.ll_history_item)!!.performClick()
        // The search is started after asynchronous work, so the test waits for the intent to be
        // queued before popping it.
        AppRunner.idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        val next = shadowOf(app).nextStartedActivity
        assertEquals(SearchActivity::class.java.name, next.component!!.className)
        assertEquals("宫墙柳", next.getStringExtra("key"))
    }

    @Test
    fun removingSelectedBookDeletesItsBookmarksOnce() {
        val b = book("u1", "万古灯火", 1000)
        appDb.bookDao.insert(b, book("u2", "星河炼骨录", 2000))
        // The bookmark matches b only by name and author.
        appDb.bookmarkDao.insert(Bookmark(time = 1, bookName = b.name, bookAuthor = b.author, chapterName = "第2章", chapterIndex = 1))
        val (shelf, rv) = openShelf(2)
        // In the default order the newer u2 (2000) is row 0, so row 1 is u1, the book the
        // assertion then finds gone.
        row(rv, 1).performLongClick()
        assertTrue(BooksFragment.getBooksAdapter(shelf)!!.isSelectionMode())
        BooksFragment.getBinding(shelf).ivMoreManage.performClick()
        AppRunner.idleUntil { rv.adapter!!.itemCount == 1 }
        assertEquals(null, appDb.bookDao.getBook("u1"))
        // a bookmark added afterwards for a book of the same name is kept
        appDb.bookmarkDao.insert(Bookmark(time = 2, bookName = b.name, bookAuthor = b.author, chapterName = "第3章", chapterIndex = 2))
        // Idling, sleeping and idling again give any late deletion a chance to run before the
        // count is taken.
        AppRunner.idleUntil { true }
        Thread.sleep(200)
        AppRunner.idleUntil { true }
        assertEquals(1, appDb.query("SELECT * FROM bookmarks", null).use { it.count })
    }
}
