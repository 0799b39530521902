/*
 * Reader tests on the server's two sites: changing source while on chapter 3, downloading a
 * chapter range, and refusing a bad range. They call ReadBookActivity's methods directly. The
 * current book and chapter list are read through ChapterNavigator, and stored chapter texts
 * through BookHelp.
 */
package uni.UNIDF2211E.changesource

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import reading.ChapterNavigator
import uni.UNIDF2211E.AppRunner
import uni.UNIDF2211E.StubBookTest
import uni.UNIDF2211E.R
import uni.UNIDF2211E.data.appDb
import uni.UNIDF2211E.data.entities.Book
import uni.UNIDF2211E.model.BookHelp
import uni.UNIDF2211E.ui.book.changesource.ChangeSourceActivity
import uni.UNIDF2211E.ui.book.read.ReadBookActivity

/** The reader's change of source and chapter download, on the stand-in's two book sites. */
@RunWith(RobolectricTestRunner::class)
class ChangeSourceTest : StubBookTest() {

    @Test
    fun changingTheSourceShowsTheSameChapterFromTheNewSource() {
        val reader = openReader()
        // Jumps to chapter index 2, whose text is headed 第3章, at position 0.
        reader.skipToChapter(2, 0)
        reader.waitFor("第3章")
        reader.openChangeSourceList()
        val screen = AppRunner.follow(reader) { it is ChangeSourceActivity }
        val list = screen.findViewById<RecyclerView>(R.id.rv_source)!!
        // Both sites must be listed, and the second row bound, before it is clicked.
        AppRunner.idleUntil { list.adapter?.itemCount == 2 && list.findViewHolderForAdapterPosition(1) != null }
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("本地书站一", first.findViewById<TextView>(R.id.tv_origin)!!.text.toString())
        // Picking the second site finishes the change-source screen right away, before the reader
        // shows the new text.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertTrue(screen.isFinishing)
        // The reader is followed until site2's marker text appears, and must still be on the same
        // chapter.
        reader.waitFor("【二号书站】")
        assertTrue(reader.binding.readView.textView.text.contains("第3章"))
        assertEquals("${server.base()}/site2", ChapterNavigator.book!!.origin)
        // The book is replaced in the database: the site2 URL is stored and the old URL removed.
        assertTrue(appDb.bookDao.has("${server.base()}/site2/book/1"))
        assertFalse(appDb.bookDao.has(book.bookUrl))
    }

    @Test
    fun downloadingChaptersOneToTwoKeepsTheirTextsAndShelvesTheBook() {
        val reader = openReader()
        // Opening add-to-shelf alone does not shelve the book; starting the download does, as the
        // end of the test checks.
        reader.openAddToShelf()
        assertFalse(appDb.bookDao.has(book.bookUrl))
        reader.startDownload()
        val dialog = ShadowDialog.getLatestDialog()
        // The range counts from 1, so 1 to 2 means chapter indexes 0 and 1. chapters[1] is then
        // stored and chapters[2] is not.
        dialog.findViewById<EditText>(R.id.et_start)!!.setText("1")
        dialog.findViewById<EditText>(R.id.et_end)!!.setText("2")
        dialog.findViewById<TextView>(R.id.tv_ok)!!.performClick()
        val chapters = ChapterNavigator.chapters
        // Waits for the stored text of the last chapter in the range.
        AppRunner.idleUntil { BookHelp.hasContent(book, chapters[1]) }
        assertTrue(BookHelp.getContent(book, chapters[1])!!.contains("第2章"))
        assertFalse(BookHelp.hasContent(book, chapters[2]))
        assertTrue(appDb.bookDao.has(book.bookUrl))
        // A valid range closes the dialog.
        assertFalse(dialog.isShowing)
    }

    @Test
    fun anEmptyOrZeroRangeIsRefusedWithTheCodesMessage() {
        val reader = openReader()
        reader.startDownload()
        val dialog = ShadowDialog.getLatestDialog()
        // With both fields empty, the code refuses with its empty-start message. A start of 0 gets
        // its minimum message instead, and the dialog stays open with nothing downloaded.
        dialog.findViewById<TextView>(R.id.tv_ok)!!.performClick()
        AppRunner.idleUntil { ShadowToast.getTextOfLatestToast() == "请输入缓存的起始章节" }
        dialog.findViewById<EditText>(R.id.et_start)!!.setText("0")
        dialog.findViewById<EditText>(R.id.et_end)!!.setText("2")
        dialog.findViewById<TextView>(R.id.tv_ok)!!.performClick()
        AppRunner.idleUntil { ShadowToast.getTextOfLatestToast() == "缓存的起始章节至少为1" }
        assertTrue(dialog.isShowing)
        assertFalse(BookHelp.hasContent(book, ChapterNavigator.chapters[1]))
    }
}
