/*
 * Robolectric tests for the "my" tab of the main screen. Each test runs against a fresh StubServer
 * whose base URL is written to AppConfig.serverUrl before the app launches. openMy hands the
 * fragment to a test only after two things: the stored active price reads "18.0" and the id field
 * shows its masked text. That way no assertion runs against a half-loaded tab. Tests then drive
 * the fragment's binding, dialogs, picker results and clicks, and check views, AppPrefs,
 * AppConfig, written files and started activities.
 */
package uni.UNIDF2211E.my

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.prefs.AppPrefs
import config.AppConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import uni.UNIDF2211E.App
import uni.UNIDF2211E.AppRunner
import uni.UNIDF2211E.ui.book.source.manage.BookSourceActivity
import uni.UNIDF2211E.ui.main.MainActivity
import uni.UNIDF2211E.ui.main.my.MyFragment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MyFragmentTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        // Each test gets a new server, stopped in tearDown, so a member record made with
        // makeMember never carries over into another test.
        server = StubServer.start(0)
        AppConfig.serverUrl = server.base()
    }

    @After
    fun tearDown() = server.stop()

    /** From the launcher to the "my" tab, once the remote config (its price) has arrived. */
    private fun openMy(): MyFragment {
        val main = AppRunner.launch { it is MainActivity } as MainActivity
        // The tab is clicked only once the price is stored; clicking earlier would exercise the
        // fragment before the remote config had reached it.
        AppRunner.idleUntil { AppPrefs.getActivePrice(app) == "18.0" }
        main.binding.tvTabMy.performClick()
        // The fragment is looked up by the tag "page3"; the cast fails the test if that tag holds
        // some other fragment.
        val my = main.supportFragmentManager.findFragmentByTag("page3") as MyFragment
        // The masked id appearing is taken as the sign that the tab has finished filling its
        // views.
        AppRunner.idleUntil { my.binding.tvId.text.contains("****") }
        return my
    }

    @Test
    fun nonMemberIsOfferedTheCleanVersion() {
        val my = openMy()
        assertEquals("去开通", my.binding.tvVipType.text)
        assertEquals("开通纯净版", my.binding.tvExpire.text)
        assertEquals(View.GONE, my.binding.ivVipSign.visibility)
        assertEquals(View.VISIBLE, my.binding.layoutOpenVip.visibility)
    }

    @Test
    fun memberSeesExpiryAndIsStored() {
        // Membership is set on the server before openMy, so the tab's first load already sees it;
        // the far-off expiry keeps it active.
        server.makeMember(App.deviceId, "2099-01-01 00:00:00")
        val my = openMy()
        assertEquals("尊享纯净版", my.binding.tvVipType.text)
        assertEquals("有效期至-2099-01-01", my.binding.tvExpire.text)
        // Besides the labels, the membership must also be written to AppPrefs as the clean-version
        // flag.
        assertTrue(AppPrefs.getCleanVersionOpen(app))
    }

    @Test
    fun refusedTransferToastsServerMessage() {
        val my = openMy()
        my.binding.etMoveId.setText("800000000000")
        my.binding.tvMoveDevice.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The expected toast carries the server's refusal text, which includes the id typed into
        // etMoveId.
        AppRunner.idleUntil { ShadowToast.getTextOfLatestToast() == "会员转移失败，账号800000000000不存在" }
    }

    @Test
    fun backupWritesDataIntoChosenFolder() {
        val my = openMy()
        val dir = File(app.cacheDir, "backup-test")
        my.binding.tvBackup.performClick()
        val main = shadowOf(my.requireActivity())
        // The backup click starts a folder picker for a result; the test answers it with RESULT_OK
        // and a file Uri of dir instead of a user's choice.
        val picker = main.nextStartedActivityForResult
        main.receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(dir)))
        AppRunner.idleUntil { ShadowToast.getTextOfLatestToast() == "备份成功" }
        assertTrue(File(dir, "bookshelf.json").readText().startsWith("["))
        // config.json must hold the server base, showing that the current AppConfig was written
        // into the chosen folder.
        assertTrue(File(dir, "config.json").readText().contains(server.base()))
        // The chosen folder is also remembered as AppConfig.backupPath.
        assertEquals(dir.path, AppConfig.backupPath)
    }

    @Test
    fun bookSourceRowOpensTheSourceManager() {
        openMy().binding.llBookSource.performClick()
        assertEquals(BookSourceActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
