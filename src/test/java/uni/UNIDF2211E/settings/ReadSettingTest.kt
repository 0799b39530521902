package uni.UNIDF2211E.settings

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.google.gson.Gson
import dialog.PageAnimDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import uni.UNIDF2211E.AppRunner
import uni.UNIDF2211E.R
import uni.UNIDF2211E.data.appDb
import uni.UNIDF2211E.data.entities.Book
import uni.UNIDF2211E.data.entities.BookSource
import uni.UNIDF2211E.databinding.ActivitySettingReadBinding
import uni.UNIDF2211E.help.ReadBookConfig
import uni.UNIDF2211E.ui.book.read.ReadBookActivity
import uni.UNIDF2211E.ui.config.ReadSettingActivity
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class ReadSettingTest {

    @Test
    fun pageAnimationPickedInReadSettingsComesBackToTheReader() {
        val server = StubServer.start(0)
        try {
            val app = RuntimeEnvironment.getApplication()
            appDb.bookSourceDao.insert(
                *Gson().fromJson(URL("${server.base()}/site/sources.json").readText(), Array<BookSource>::class.java)
            )
            val book = Book(bookUrl = "${server.base()}/site/book/1", origin = "${server.base()}/site", name = "星河炼骨录", author = "青石居士")
            appDb.bookDao.insert(book)
            val reader = AppRunner.start(Intent(app, ReadBookActivity::class.java).putExtra("bookUrl", book.bookUrl)) as ReadBookActivity
            AppRunner.idleUntil { reader.binding.readView.textView.text.contains("第1章") }
            reader.binding.readView.textView.performClick()
            reader.binding.bookMenu.findViewById<View>(R.id.ll_setting)!!.performClick()
            AppRunner.idleUntil { shadowOf(reader).peekNextStartedActivityForResult() != null }
            val request = shadowOf(reader).nextStartedActivityForResult.intent
            assertEquals(ReadSettingActivity::class.java.name, request.component!!.className)

            val settings = AppRunner.start(request)
            val binding = ActivitySettingReadBinding.bind(settings.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0))
            binding.llPageAnim.performClick()
            (ShadowDialog.getLatestDialog() as PageAnimDialog).listView.performItemClick(View(settings), 2, 2)
            assertEquals("仿真", binding.tvMode.text.toString())
            binding.ivBack.performClick()
            assertTrue(settings.isFinishing)

            val result = shadowOf(settings)
            assertEquals(Activity.RESULT_OK, result.resultCode)
            assertTrue(result.resultIntent.getBooleanExtra("UP_PAGE_ANIM", false))
            shadowOf(reader).receiveResult(request, result.resultCode, result.resultIntent)
            assertEquals(2, ReadBookConfig.pageAnim)
        } finally {
            server.stop()
        }
    }
}
