/*
 * Robolectric tests of the book info screen and the reader, built on StubBookTest, which supplies
 * book, server and openReader. Each test opens ReadBookActivity through an Intent carrying
 * "bookUrl", plus "openChapter" and "index" for a jump. It waits for a chapter's text, then drives
 * the menu, page taps, settings and refreshes. Results are checked against the shown text,
 * ChapterNavigator's state and what appDb and BookHelp have stored. Reading progress outlives an
 * activity only through appDb, which the reopen and restart tests depend on.
 */
package uni.UNIDF2211E.read

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import reading.ChapterNavigator
import uni.UNIDF2211E.AppRunner
import uni.UNIDF2211E.StubBookTest
import uni.UNIDF2211E.data.entities.Book
import uni.UNIDF2211E.databinding.ActivitySettingBinding
import uni.UNIDF2211E.ui.config.SettingActivity
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertFalse
import uni.UNIDF2211E.tapPage
import uni.UNIDF2211E.model.BookHelp
import uni.UNIDF2211E.ui.replace.ReplaceRuleActivity
import app.prefs.AppPrefs
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import uni.UNIDF2211E.R
import uni.UNIDF2211E.data.appDb
import uni.UNIDF2211E.ui.book.info.BookInfoActivity
import uni.UNIDF2211E.ui.book.read.ReadBookActivity
import uni.UNIDF2211E.ui.widget.seekbar.custom.IndicatorSeekBar

/** The book info screen and the reader, on the stand-in's book site. */
@RunWith(RobolectricTestRunner::class)
class ReadBookTest : StubBookTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Menu buttons are looked up inside bookMenu; the !! fails the test at once if the id is not
     * in that layout.
     */
    private fun ReadBookActivity.tap(id: Int) = binding.bookMenu.findViewById<View>(id)!!.performClick()

    @Test
    fun readerTurnsChaptersAndReopensWhereItWasLeft() {
        val intent = Intent(app, ReadBookActivity::class.java).putExtra("bookUrl", book.bookUrl)
        // buildActivity is used instead of AppRunner.start so the test holds the controller and
        // can pause, stop and destroy the reader itself.
        val controller = Robolectric.buildActivity(ReadBookActivity::class.java, intent).setup()
        val reader = controller.get()
        reader.waitFor("《星河炼骨录》第1章")
        reader.tapPage()
        // the chapter seek bar spans the 6 chapters
        assertEquals(5f, reader.binding.bookMenu.findViewById<IndicatorSeekBar>(R.id.seek_read_page)!!.max)
        reader.tap(R.id.tv_next)
        reader.waitFor("《星河炼骨录》第2章")
        // Going next, back, then next again checks both directions and leaves the reader on
        // chapter 2.
        reader.tap(R.id.tv_prev)
        reader.waitFor("《星河炼骨录》第1章")
        reader.tap(R.id.tv_next)
        reader.waitFor("《星河炼骨录》第2章")
        // The stored progress is checked only after the activity is torn down; durChapterIndex 1
        // is the zero-based index of chapter 2.
        controller.pause().stop().destroy()
        assertEquals(1, appDb.bookDao.getBook(book.bookUrl)!!.durChapterIndex)

        // A second reader on the same intent must open at the stored chapter 2, not at the start.
        val again = AppRunner.start(intent) as ReadBookActivity
        again.waitFor("《星河炼骨录》第2章")
    }

    @Test
    fun aChapterJumpAsksFirstAndNoKeepsTheReadingPlace() {
        val intent = Intent(app, ReadBookActivity::class.java).putExtra("bookUrl", book.bookUrl)
            .putExtra("openChapter", true).putExtra("index", 2)
        val reader = AppRunner.start(intent) as ReadBookActivity
        reader.waitFor("《星河炼骨录》第1章")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.sure_del_progress), dialog.findViewById<TextView>(android.R.id.message)!!.text)
        // Answering no must leave both the in-memory chapterIndex and the stored durChapterIndex
        // at 0, the chapter the reader opened on.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        assertEquals(0, ChapterNavigator.chapterIndex)
        assertEquals(0, appDb.bookDao.getBook(book.bookUrl)!!.durChapterIndex)
    }

    @Test
    fun bookInfoShowsTheFoundBookAndStartsReadingIt() {
        val intent = Intent(app, BookInfoActivity::class.java).putExtra("name", "万古灯火").putExtra("author", "南山听雨")
        val info = AppRunner.start(intent)
        // The table-of-contents label is filled once the book and its chapter list have loaded, so
        // it is the signal to start checking.
        AppRunner.idleUntil { info.findViewById<TextView>(R.id.tv_toc)!!.text.isNotEmpty() }
        assertEquals("目录：共5章", info.findViewById<TextView>(R.id.tv_toc)!!.text.toString())
        assertTrue(info.findViewById<TextView>(R.id.tv_intro)!!.text.startsWith("一盏孤灯照万古"))
        info.findViewById<View>(R.id.tv_read)!!.performClick()
        // The reader is the activity started from info, found by following it rather than building
        // it.
        val reader = AppRunner.follow(info) { it is ReadBookActivity } as ReadBookActivity
        reader.waitFor("《万古灯火》第1章")
        // The book found for this name and author is the site's book 2, so the reader must be
        // opened on a url ending in /book/2.
        assertTrue(reader.intent.getStringExtra("bookUrl")!!.endsWith("/book/2"))
    }

    @Test
    fun aStartWithTheReaderLeftOpenLandsInTheReaderOnThatBook() {
        // The reader is left open on the book; a new launch of the app is then expected to go
        // straight to ReadBookActivity on that book.
        openReader()
        (AppRunner.launch { it is ReadBookActivity } as ReadBookActivity).waitFor("《星河炼骨录》第1章")
    }

    @Test
    fun refreshShowsTheTextTheSiteHasNow() {
        openReader()
        // The kept text of the current chapter is overwritten, so the reopened reader shows it and
        // the refresh has to swap it for the site's text.
        BookHelp.saveContent(book, ChapterNavigator.currentChapter!!, "改版前的正文")
        val reader = openReader().apply { waitFor("改版前的正文") }
        reader.more("刷新")
        reader.waitFor("《星河炼骨录》第1章")
    }

    @Test
    fun refreshWithTheSiteDownKeepsTheStoredChapter() {
        val reader = openReader()
        val chapter = ChapterNavigator.currentChapter!!
        val stored = BookHelp.getContent(book, chapter)!!
        // With the server stopped, the refresh's fetch cannot succeed.
        server.stop()
        val shown = reader.binding.readView.textView.text.toString()
        reader.more("刷新")
        // Any change in the shown text is taken as the refresh having finished; after that the
        // kept content must still be the text stored before.
        AppRunner.idleUntil { reader.binding.readView.textView.text.toString() != shown }
        assertEquals(stored, BookHelp.getContent(book, chapter))
    }

    /** Chapter 1 kept as a long text of the user's own, several pages high. */
    private fun keepALongFirstChapter() {
        openReader()
        // 80 numbered lines make chapter 1 several pages high, so its last page is the one showing
        // the 80th line.
        BookHelp.saveContent(book, ChapterNavigator.chapters[0], (1..80).joinToString("\n") { "长篇第${it}段，星光照着荒村的小路。" })
    }

    @Test
    fun aPageBackOnAChaptersFirstPageOpensThePreviousChapterAtItsLastPage() {
        keepALongFirstChapter()
        // Progress is set to chapter 2 (index 1) in appDb before the reader starts, so it opens
        // there.
        appDb.bookDao.update(book.apply { durChapterIndex = 1 })
        val reader = AppRunner.start(Intent(app, ReadBookActivity::class.java).putExtra("bookUrl", book.bookUrl)) as ReadBookActivity
        reader.waitFor("《星河炼骨录》第2章")
        // the top-left zone turns a page back
        reader.tapPage(0.1f, 0.1f)
        reader.waitFor("长篇第80段")
        val page = reader.binding.readView
        // The last page means the view is scrolled to its bottom: scrollY equals the text view's
        // height minus the page view's height.
        AppRunner.idleUntil { page.scrollY > 0 }
        assertEquals(page.textView.height - page.height, page.scrollY)
    }

    @Test
    fun openingAndClosingTheMenuLeavesThePageWhereItWas() {
        keepALongFirstChapter()
        val reader = openReader()
        val page = reader.binding.readView
        // Scrolling is possible only once the long text is laid out, so the scroll below waits for
        // that.
        AppRunner.idleUntil { page.canScrollVertically(1) }
        // The test scrolls to 940 px and expects exactly 940 after the menu has opened and closed.
        page.scrollTo(0, 940)
        reader.tapPage()
        val menuBg = reader.binding.bookMenu.findViewById<View>(R.id.vw_menu_bg)!!
        // Clicking the menu background is how the menu is closed here, so the test waits until
        // that view has a listener.
        AppRunner.idleUntil { menuBg.hasOnClickListeners() }
        menuBg.performClick()
        AppRunner.idleUntil { !reader.binding.bookMenu.isShown }
        assertEquals(940, page.scrollY)
    }

    @Test
    fun readingTimeAddsUpOverVisits() {
        val intent = Intent(app, ReadBookActivity::class.java).putExtra("bookUrl", book.bookUrl)
        val reader = Robolectric.buildActivity(ReadBookActivity::class.java, intent).setup()
        // 40 s visible, a pause and resume, then 20 s more: the two spells must add up to 60 s of
        // reading time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40))
        reader.pause().resume()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
        reader.pause()
        // a minute in milliseconds, the unit of the interval it is weighed against
        assertEquals(60L, AppPrefs.getReadTime(app) / 1000)
    }

    @Test
    fun morePopupOpensTheReplaceRules() {
        openReader().more("替换规则")
        // The replace-rules screen may start after a delay, so the test waits until an activity is
        // queued before reading it.
        AppRunner.idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(ReplaceRuleActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun preDownloadNumTwoPickedInSettingsKeepsTheTwoNextChapters() {
        val settings = AppRunner.start(Intent(app, SettingActivity::class.java))
        // The settings screen's root is the first child of android.R.id.content, bound here to
        // reach its rows.
        ActivitySettingBinding.bind(settings.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)).llDownloadNum.performClick()
        val list = shadowOf(app).latestPopupWindow.contentView as RecyclerView
        // The popup's list is measured and laid out by hand so findViewHolderForAdapterPosition
        // has holders to return.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        // Position 1 is picked, which the test name ties to a pre-download count of 2.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<ViewGroup>(R.id.item_layout)!!.performClick()
        openReader()
        val chapters = appDb.bookChapterDao.getChapterList(book.bookUrl)
        // With a count of 2, the two chapters after the opened one (indices 1 and 2) get kept and
        // index 3 must not.
        AppRunner.idleUntil { BookHelp.hasContent(book, chapters[1]) && BookHelp.hasContent(book, chapters[2]) }
        assertFalse(BookHelp.hasContent(book, chapters[3]))
    }

    @Test
    fun aSourceThatFailsHandsTheBookToAnotherThatHasIt() {
        // This is a copy of the book's source under a /gone path on the same server, inserted as a
        // second source with its own url and name.
        val gone = appDb.bookSourceDao.getBookSource(book.origin)!!.apply { bookSourceUrl = "${server.base()}/gone"; bookSourceName = "失效书站" }
        appDb.bookSourceDao.insert(gone)
        val lost = Book(bookUrl = "${gone.bookSourceUrl}/book/1", origin = gone.bookSourceUrl, name = book.name, author = book.author)
        appDb.bookDao.insert(lost)
        val reader = AppRunner.start(Intent(app, ReadBookActivity::class.java).putExtra("bookUrl", lost.bookUrl)) as ReadBookActivity
        reader.waitFor("《星河炼骨录》第1章")
        // The reader must reach the text through the working source and remove the book entry tied
        // to the failing one.
        assertFalse(appDb.bookDao.has(lost.bookUrl))
    }
}
