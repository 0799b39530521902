/*
 * Runs the start-up path against a local StubServer, or against an address with no server. The
 * splash stores the remote config in AppPrefs and hidden books in appDb, and enabled ads send it
 * through the location guide to MainActivity. A dead server still starts MainActivity once,
 * drainage shows on first entry only, and a return to MainActivity brings up WelcomeHotActivity,
 * which then finishes. server stays null in tests that never start it, which tearDown allows for.
 */
package uni.UNIDF2211E.welcome

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import app.prefs.AppPrefs
import config.AppConfig
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import uni.UNIDF2211E.AppRunner
import uni.UNIDF2211E.data.appDb
import uni.UNIDF2211E.ui.config.DrainageActivity
import uni.UNIDF2211E.ui.main.MainActivity
import uni.UNIDF2211E.ui.welcome.GuideActivity
import uni.UNIDF2211E.ui.welcome.WelcomeHotActivity
import java.io.File
import java.nio.file.Files
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WelcomeServerTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private var server: StubServer? = null

    /**
     * Also sets serverUrl, so it must run before any screen starts.
     */
    private fun startServer() = StubServer.start(0).also { server = it; AppConfig.serverUrl = it.base() }

    @After
    fun tearDown() {
        server?.stop()
    }

    @Test
    fun splashStoresConfigAndHiddenBooks() {
        val s = startServer()
        AppRunner.launch { it is MainActivity }
        // Both are polled together, so the assertions below run only after both have been stored.
        AppRunner.idleUntil {
            AppPrefs.getSourceUrl(app) == s.base() + "/site/sources.json" &&
                runBlocking { appDb.bookHiddenDao.flowAllHidden().first().size } == 3
        }
        assertEquals("18.0", AppPrefs.getActivePrice(app))
        assertEquals("30", AppPrefs.getMinInterval(app))
        assertTrue(runBlocking { appDb.bookHiddenDao.flowAllHidden().first() }.any { it.name == "%灵田" && it.author == null })
    }

    @Test
    fun afterTheGuideAnEmptyShelfOpensOnTheStore() {
        // the remote config turns ads on for the first start, so the splash opens the location guide
        val data = Files.createTempDirectory("stub-data")
        // Copied to a temporary folder so config.json can be edited without touching the shared
        // data.
        File("stubs/server/data").listFiles()!!.forEach { it.copyTo(data.resolve(it.name).toFile()) }
        val config = data.resolve("config.json").toFile()
        // $1 keeps the optional First, so "isOpen": false and "isFirstOpen": false both become
        // true.
        config.writeText(config.readText().replace(Regex("\"is(First)?Open\": false"), "\"is$1Open\": true"))
        System.setProperty("stub.data", data.toString())
        // Cleared in finally so the property cannot reach later tests, even if start throws.
        try { startServer() } finally { System.clearProperty("stub.data") }
        val guide = AppRunner.launch { it is GuideActivity }
        // the user allows the location in the system's permission request
        val request = shadowOf(guide).nextStartedActivityForResult
        shadowOf(guide).receiveResult(request.intent, Activity.RESULT_OK, Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION))
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", intArrayOf(PackageManager.PERMISSION_GRANTED)))
        val main = AppRunner.follow(guide) { it is MainActivity } as MainActivity
        assertEquals(0, main.currentPage)
    }

    @Test
    fun serverDownStartsMainActivityOnce() {
        // Nothing listens at this port, so every server call fails.
        AppConfig.serverUrl = "http://127.0.0.1:1"
        AppRunner.start(AppRunner.launcherIntent())
        // the config error, the login failure and the splash timers all lead to MainActivity
        var mains = 0
        // Each round advances the main looper 200 ms and sleeps 50 ms of real time so background
        // failures can post, then drains every recorded start; generateSequence stops at the first
        // null.
        repeat(30) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(50)
            mains += generateSequence { shadowOf(app).nextStartedActivity }
                .count { it.component?.className == MainActivity::class.java.name }
        }
        assertEquals(1, mains)
    }

    @Test
    fun drainageShowsOnceByItsRule() {
        startServer()
        AppPrefs.setDrainageOpen(app, true)
        val first = Intent(app, MainActivity::class.java).putExtra("first_enter", true)
        val drainage = AppRunner.follow(AppRunner.start(first)) {
            it is DrainageActivity && it.binding.tvTitle.text == "关注我们"
        } as DrainageActivity
        assertEquals("去关注", drainage.binding.btnConfirm.text)
        // The same first-entry intent a second time starts nothing.
        AppRunner.start(first)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun hotSplashShowsOnReturnAndGivesWay() {
        AppPrefs.setMinInterval(app, "0")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // setup() alone starts nothing; only the stop and restart below bring up the hot splash.
        assertNull(shadowOf(app).nextStartedActivity)
        main.pause().stop()
        main.restart().resume()
        val hot = shadowOf(app).nextStartedActivity
        assertEquals(WelcomeHotActivity::class.java.name, hot.component!!.className)
        val splash = AppRunner.start(hot)
        AppRunner.idleUntil { splash.isFinishing }
        assertFalse(main.get().isFinishing)
    }
}
