/*
 * Runs the reader's screens over StubBookTest's book. Catalogue row 2 sends back a result that
 * moves the reader to index 2. A bookmark saved on index 1 is listed and reopens a second reader
 * there, and a delete in BookmarkDetailActivity empties the list. Results between screens are
 * passed with receiveResult, and bookmarks() reads the database for this book directly.
 */
package uni.UNIDF2211E.toc

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import reading.ChapterNavigator
import uni.UNIDF2211E.AppRunner
import uni.UNIDF2211E.StubBookTest
import uni.UNIDF2211E.tapPage
import uni.UNIDF2211E.R
import uni.UNIDF2211E.data.appDb
import uni.UNIDF2211E.data.entities.Book
import uni.UNIDF2211E.data.entities.Bookmark
import uni.UNIDF2211E.ui.book.bookmark.AllBookmarkActivity
import uni.UNIDF2211E.ui.book.bookmark.BookmarkDetailActivity
import uni.UNIDF2211E.ui.book.read.ReadBookActivity
import uni.UNIDF2211E.ui.book.toc.TocActivity

/** The reader's catalogue and bookmarks, on a book of the stand-in book site. */
@RunWith(RobolectricTestRunner::class)
class TocTest : StubBookTest() {

    /**
     * A row gets a holder only after the list binds and lays it out, so it is awaited before the
     * click.
     */
    private fun RecyclerView.clickRow(position: Int) {
        AppRunner.idleUntil { findViewHolderForAdapterPosition(position) != null }
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun catalogueTapOpensTheReaderOnTheTappedChapter() {
        val reader = openReader()
        reader.openCatalogue()
        val toc = AppRunner.follow(reader) { it is TocActivity }
        val list = toc.findViewById<RecyclerView>(R.id.rv_chapter_list)!!
        AppRunner.idleUntil { list.adapter?.itemCount == 6 }
        list.clickRow(2)
        assertTrue(toc.isFinishing)
        // Robolectric does not pass the result back by itself, so it is handed to the reader,
        // which then loads index 2, titled 第3章.
        shadowOf(reader).receiveResult(toc.intent, shadowOf(toc).resultCode, shadowOf(toc).resultIntent)
        reader.waitFor("第3章")
        assertEquals(2, ChapterNavigator.chapterIndex)
    }

    @Test
    fun bookmarkAddedInTheReaderIsListedAndOpensTheReaderAtItsPlace() {
        val reader = openReader()
        // Indices are zero-based: index 1 is 第2章, the chapter the bookmark must record.
        reader.skipToChapter(1, 0)
        reader.waitFor("第2章")
        reader.openBookmarkDialog()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppRunner.idleUntil { bookmarks().isNotEmpty() }
        assertEquals(1, bookmarks()[0].chapterIndex)
        // Moving back to index 0 means reopening from the bookmark must change the position.
        reader.skipToChapter(0, 0)
        reader.waitFor("第1章")

        reader.openBookmarkList()
        val list = AppRunner.follow(reader) { it is AllBookmarkActivity }
        list.findViewById<RecyclerView>(R.id.rv_bookmark)!!.clickRow(0)
        val detail = AppRunner.follow(list) { it is BookmarkDetailActivity }
        detail.findViewById<View>(R.id.btn_open_chapter)!!.performClick()
        // The new reader shows an alert first; its positive button is pressed before 第2章 is
        // awaited.
        val reopened = AppRunner.follow(detail) { it is ReadBookActivity } as ReadBookActivity
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        reopened.waitFor("第2章")
        assertEquals(1, ChapterNavigator.chapterIndex)
        // back in the first reader, 下一章 goes on from there
        AppRunner.back(reopened, reader)
        reader.tapPage()
        reader.binding.bookMenu.findViewById<View>(R.id.tv_next)!!.performClick()
        // 第3章 shows the step started from index 1, not from index 0 where this reader had been
        // left.
        reader.waitFor("《星河炼骨录》第3章")
    }

    @Test
    fun deletingABookmarkRemovesItFromTheList() {
        // Stored before the reader opens, under the same name and author that bookmarks() queries.
        appDb.bookmarkDao.insert(Bookmark(bookName = book.name, bookAuthor = book.author, chapterName = "第2章", chapterIndex = 1))
        val reader = openReader()
        reader.openBookmarkList()
        val list = AppRunner.follow(reader) { it is AllBookmarkActivity }
        val rows = list.findViewById<RecyclerView>(R.id.rv_bookmark)!!
        rows.clickRow(0)
        val detail = AppRunner.follow(list) { it is BookmarkDetailActivity }
        detail.findViewById<View>(R.id.iv_delete)!!.performClick()
        // The list screen's adapter must drop the row without being reopened.
        AppRunner.idleUntil { detail.isFinishing && rows.adapter!!.itemCount == 0 }
        assertTrue(bookmarks().isEmpty())
    }

    /**
     * first() takes the flow's current value once, so this returns a snapshot instead of
     * collecting.
     */
    private fun bookmarks(): List<Bookmark> =
        runBlocking { appDb.bookmarkDao.flowByBook(book.name, book.author).first() }
}
