/*
 * Reader tests that start from the shelf rather than from StubBookTest.openReader. The first call
 * to row() launches MainActivity and switches to the shelf; later calls reuse the same activity
 * and fragment and return the book's bound row. readFromShelf clicks that row and follows to the
 * reader. After AppRunner.back, the row is checked for the download indicator, the recent row and
 * the update view.
 */
package uni.UNIDF2211E.bookshelf

import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import uni.UNIDF2211E.AppRunner
import uni.UNIDF2211E.R
import uni.UNIDF2211E.StubBookTest
import uni.UNIDF2211E.data.appDb
import uni.UNIDF2211E.data.entities.BookChapter
import uni.UNIDF2211E.data.entities.ReadRecord
import uni.UNIDF2211E.ui.book.read.ReadBookActivity
import uni.UNIDF2211E.ui.main.MainActivity
import uni.UNIDF2211E.ui.main.bookshelf.style1.books.BooksFragment

/** What reading and downloading a shelf book leave on the shelf. */
@RunWith(RobolectricTestRunner::class)
class ShelfReadingTest : StubBookTest() {

    private lateinit var main: MainActivity
    private lateinit var shelf: BooksFragment

    /** The shelf's row of the book, once the launcher has brought up the shelf. */
    private fun row(): View {
        // main and shelf are set only on the first call. AppRunner.back needs this same main as
        // the screen under the reader.
        if (!::main.isInitialized) {
            main = AppRunner.launch { it is MainActivity } as MainActivity
            main.binding.tvTabShelf.performClick()
            shelf = main.supportFragmentManager.findFragmentByTag("page1") as BooksFragment
        }
        val rv = BooksFragment.getBinding(shelf).rvBookshelf
        AppRunner.idleUntil { rv.findViewHolderForAdapterPosition(0) != null }
        return rv.findViewHolderForAdapterPosition(0)!!.itemView
    }

    /** From the launcher to the shelf, then the book's row opens the reader. */
    private fun readFromShelf(): ReadBookActivity {
        row().performClick()
        // follow runs the queued reader intent through AppRunner.start, which lets AppRunner.back
        // close the reader later.
        return (AppRunner.follow(main) { it is ReadBookActivity } as ReadBookActivity).also { it.waitFor("第1章") }
    }

    @Test
    fun downloadStartedInTheReaderShowsOnTheShelfRowUntilDone() {
        val reader = readFromShelf()
        server.hold()
        reader.more("下载")
        val range = ShadowDialog.getLatestDialog()
        // The dialog's range is entered as text: chapters 1 to 3.
        range.findViewById<EditText>(R.id.et_start)!!.setText("1")
        range.findViewById<EditText>(R.id.et_end)!!.setText("3")
        range.findViewById<View>(R.id.tv_ok)!!.performClick()
        // The download runs on while the reader closes. The shelf row must show fl_grid_download
        // while the server is held and hide it after release().
        AppRunner.back(reader, main)
        val progress = { row().findViewById<View>(R.id.fl_grid_download)!!.visibility }
        AppRunner.idleUntil { progress() == View.VISIBLE }
        server.release()
        AppRunner.idleUntil { progress() == View.GONE }
    }

    @Test
    fun readingABookPutsItFirstInTheRecentRow() {
        // The record is older than the reading done next, so the recent row must end up with two
        // entries, this book first.
        appDb.readRecordDao.insert(ReadRecord("宫墙柳", null, 5000))
        val reader = readFromShelf()
        AppRunner.back(reader, main)
        val history = BooksFragment.getBinding(shelf).rvHistory
        AppRunner.idleUntil { history.adapter?.itemCount == 2 && history.findViewHolderForAdapterPosition(0) != null }
        assertEquals(book.name, history.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_book_name)!!.text)
    }

    @Test
    fun aNewChapterOnTheSiteShowsAsUpdateUntilTheBookIsOpened() {
        // five of the site's six chapters were stored when the book was last read
        appDb.bookChapterDao.insert(*(1..5).map {
            // index counts from 0, while the title and URL count from 1.
            BookChapter(url = "${server.base()}/site/chapter/1/$it", title = "第${it}章", bookUrl = book.bookUrl, index = it - 1)
        }.toTypedArray())
        val badge = { row().findViewById<View>(R.id.tv_gengxin_to)!!.visibility }
        // The update view must show before the book is opened, and must go once it has been read
        // and the user comes back.
        AppRunner.idleUntil { badge() == View.VISIBLE }
        AppRunner.back(readFromShelf(), main)
        AppRunner.idleUntil { badge() != View.VISIBLE }
    }
}
