/*
 * Base for reader tests. Before each test it starts a StubServer, fetches that server's sources
 * JSON into the book source table, and puts one book from the server on the shelf; after each test
 * it stops the server. openReader starts ReadBookActivity for that book through AppRunner and
 * waits for its first chapter. The extension helpers tap the page and pick entries from the
 * reader's menus.
 */
package uni.UNIDF2211E

import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import config.AppConfig
import org.junit.After
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import uni.UNIDF2211E.data.appDb
import uni.UNIDF2211E.data.entities.Book
import uni.UNIDF2211E.data.entities.BookSource
import uni.UNIDF2211E.ui.book.read.ReadBookActivity
import java.net.URL

/** A tap on the reader's page at ([x], [y]), fractions of the visible page; the middle opens the menu. */
fun ReadBookActivity.tapPage(x: Float = 0.5f, y: Float = 0.5f) {
    val page = binding.readView
    for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
        // A down and an up at the same point make a tap. y adds scrollY so that the fraction is of
        // the visible part: y = 0.5 on a 1000-pixel page scrolled by 200 lands at 700.
        page.textView.dispatchTouchEvent(MotionEvent.obtain(0, 10, action, page.width * x, page.scrollY + page.height * y, 0))
}

/** Tests on book 1 of the stand-in book site, on the shelf, with the site's sources imported. */
abstract class StubBookTest {
    protected lateinit var server: StubServer
    protected lateinit var book: Book

    @Before
    fun setUp() {
        server = StubServer.start(0)
        appDb.bookSourceDao.insert(
            *Gson().fromJson(URL("${server.base()}/site/sources.json").readText(), Array<BookSource>::class.java)
        )
        // bookUrl and origin are built from this server's base, so they differ with every server
        // started.
        book = Book(bookUrl = "${server.base()}/site/book/1", origin = "${server.base()}/site", name = "星河炼骨录", author = "青石居士")
        appDb.bookDao.insert(book)
        // no fetching ahead: a test's chapters are kept only when it asks
        AppConfig.preDownloadNum = 0
    }

    @After
    fun tearDown() = server.stop()

    protected fun openReader(): ReadBookActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ReadBookActivity::class.java)
            .putExtra("bookUrl", book.bookUrl)
        // The reader is created through AppRunner.start so that AppRunner.back and current can
        // work on it. The wait ends when 第1章 shows, or fails after 10 s.
        return (AppRunner.start(intent) as ReadBookActivity).also { it.waitFor("第1章") }
    }

    protected fun ReadBookActivity.waitFor(text: String) =
        AppRunner.idleUntil { binding.readView.textView.text.contains(text) }

    /** The reader's menu, then the entry [label] of its "more" popup. */
    protected fun ReadBookActivity.more(label: String) {
        // The middle tap brings up the menu, and iv_more then opens a popup. The popup's entries
        // are read as TextViews of its LinearLayout, and first throws if no entry has the label.
        tapPage()
        binding.bookMenu.findViewById<View>(R.id.iv_more)!!.performClick()
        val list = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as LinearLayout
        (0 until list.childCount).map { list.getChildAt(it) as TextView }.first { it.text == label }.performClick()
    }
}
