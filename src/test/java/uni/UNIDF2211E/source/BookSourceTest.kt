/*
 * Exercises the book-source manager against a local StubServer whose base goes into
 * AppConfig.serverUrl. openManager starts the server and reaches BookSourceActivity from the
 * search screen. importFromUrl goes through the menu's guide and URL popup to
 * ImportBookSourceDialog, and importSiteSources confirms the two sources in the server's
 * sources.json. The tests check bookSourceDao after import, bulk disable and delete, and the
 * messages for a bad URL and for auto import.
 */
package uni.UNIDF2211E.source

import android.app.Dialog
import android.content.Intent
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.prefs.AppPrefs
import config.AppConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import uni.UNIDF2211E.AppRunner
import uni.UNIDF2211E.R
import uni.UNIDF2211E.data.appDb
import uni.UNIDF2211E.ui.association.ImportBookSourceDialog
import uni.UNIDF2211E.ui.book.search.SearchActivity
import uni.UNIDF2211E.ui.book.source.manage.BookSourceActivity

@RunWith(RobolectricTestRunner::class)
class BookSourceTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Set only by openManager, which every test calls first; tearDown reads it, so a test without
     * openManager would fail on an uninitialized lateinit.
     */
    private lateinit var server: StubServer

    @After
    fun tearDown() {
        server.stop()
    }

    /** The source manager, opened with the search screen's "书源" button. */
    private fun openManager(): BookSourceActivity {
        server = StubServer.start(0)
        // Set before the search screen starts, so anything reading serverUrl from then on sees
        // this server.
        AppConfig.serverUrl = server.base()
        val search = AppRunner.start(
            Intent(app, SearchActivity::class.java).putExtra("isJump", false)
        )
        search.findViewById<TextView>(R.id.book_source_view)!!.performClick()
        return AppRunner.follow(search) { it is BookSourceActivity } as BookSourceActivity
    }

    private fun importDialog(activity: BookSourceActivity): ImportBookSourceDialog {
        // Polled rather than read once, as the dialog may be added on a later loop pass.
        AppRunner.idleUntil {
            activity.supportFragmentManager.fragments.any { it is ImportBookSourceDialog }
        }
        return activity.supportFragmentManager.fragments.first { it is ImportBookSourceDialog } as ImportBookSourceDialog
    }

    private fun latestAlert() = ShadowDialog.getLatestDialog() as AlertDialog

    /** 导入 -> 手动导入 -> a URL typed in the popup -> the import dialog. */
    private fun importFromUrl(activity: BookSourceActivity, url: String): ImportBookSourceDialog {
        activity.binding.ivMore.performClick()
        val guide = latestAlert()
        // The negative button is manual import (手动导入); the positive one, used at the end of the
        // last test, is auto import.
        guide.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // An identity check: the next dialog shown, the URL popup, replaces the guide as the
        // latest.
        AppRunner.idleUntil { ShadowDialog.getLatestDialog() !== guide }
        val popup = ShadowDialog.getLatestDialog() as Dialog
        popup.findViewById<TextView>(R.id.et_url)!!.setText(url)
        popup.findViewById<TextView>(R.id.tv_network_import)!!.performClick()
        return importDialog(activity)
    }

    private fun importSiteSources(activity: BookSourceActivity) {
        val dialog = importFromUrl(activity, server.base() + "/site/sources.json")
        val list = dialog.requireView().findViewById<ListView>(R.id.list_view)!!
        // tv_ok is clicked only once both rows are listed, and the database is then awaited at the
        // same count.
        AppRunner.idleUntil { (list.adapter?.count ?: 0) == 2 }
        dialog.requireView().findViewById<TextView>(R.id.tv_ok)!!.performClick()
        AppRunner.idleUntil { appDb.bookSourceDao.allSources.size == 2 }
    }

    @Test
    fun importFromUrlFillsDatabaseAndImportedList() {
        val activity = openManager()
        importSiteSources(activity)
        assertEquals(listOf("本地书站一", "本地书站二"), appDb.bookSourceDao.allSources.map { it.bookSourceName }.sorted())
        // the imported (not built-in) tab lists them, lower weight first
        activity.binding.llBangdan.performClick()
        val adapter = activity.binding.recyclerView.adapter!!
        // Both tabs share one adapter: llBangdan shows the two imported rows, and llJingxuan shows
        // none of them.
        AppRunner.idleUntil { adapter.itemCount == 2 }
        activity.binding.llJingxuan.performClick()
        AppRunner.idleUntil { adapter.itemCount == 0 }
    }

    @Test
    fun disableThenDeleteSelectedChangesDatabase() {
        val activity = openManager()
        importSiteSources(activity)
        activity.binding.llBangdan.performClick()
        AppRunner.idleUntil { activity.binding.recyclerView.adapter!!.itemCount == 2 }
        activity.binding.llSelectAll.performClick()
        // Select-all marks both rows and flips the label to select none, so disable empties
        // allEnabled, and delete, after the 确定 (OK) prompt, empties allSources.
        assertEquals("全不选", activity.binding.tvAll.text.toString())
        activity.binding.tvDisable.performClick()
        AppRunner.idleUntil { appDb.bookSourceDao.allEnabled.isEmpty() }
        activity.binding.tvDelete.performClick()
        AppRunner.idleUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        val confirm = latestAlert()
        assertEquals("确定", confirm.getButton(AlertDialog.BUTTON_POSITIVE).text.toString())
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppRunner.idleUntil { appDb.bookSourceDao.allSources.isEmpty() }
    }

    @Test
    fun badUrlAndMissingAutoImportUrlGiveMessages() {
        val activity = openManager()
        val dialog = importFromUrl(activity, server.base() + "/nothing/here.json")
        val msg = dialog.requireView().findViewById<TextView>(R.id.tv_msg)!!
        // 导入失败 is "import failed"; a missing file also leaves the database empty.
        AppRunner.idleUntil { msg.text.startsWith("导入失败") }
        assertTrue(appDb.bookSourceDao.allSources.isEmpty())
        dialog.dismiss()

        // auto import: refused to an ordinary user, and waits for the config's source url
        activity.binding.ivMore.performClick()
        // The positive button is auto import; before setCleanVersionOpen it only toasts that the
        // feature is for clean-version users.
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppRunner.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("自动导入功能仅限纯净版用户，请升级到纯净版后再使用", ShadowToast.getTextOfLatestToast())
        AppPrefs.setCleanVersionOpen(app, true)
        // With the clean version on but no source URL, the answer is the toast saying sources are
        // being adjusted.
        AppPrefs.setSourceUrl(app, null)
        activity.binding.ivMore.performClick()
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppRunner.idleUntil(5_000) { ShadowToast.getTextOfLatestToast() == "书源调整中，请稍后再试" }
    }
}
