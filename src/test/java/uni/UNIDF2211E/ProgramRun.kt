/*
 * Starts a StubServer and points AppConfig.serverUrl at it. It then launches the app through
 * AppRunner until the current screen is neither WelcomeActivity nor finishing, and lets that
 * screen settle. Finally it prints the activity's class and visible texts and writes a PNG of its
 * window. The server is stopped in finally, so a failed launch doesn't leave it running.
 */
package uni.UNIDF2211E

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import config.AppConfig
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubserver.StubServer
import uni.UNIDF2211E.ui.welcome.WelcomeActivity
import java.io.File
import java.time.Duration

/**
 * The README's start command (excluded from the test run): starts the replacement server, launches
 * the launcher activity, follows it to the next screen, prints that screen and writes a screenshot.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProgramRun {

    @Test
    fun run() {
        val server = StubServer.start(0)
        try {
            AppConfig.serverUrl = server.base()
            val activity = AppRunner.launch(30_000) { it !is WelcomeActivity && !it.isFinishing }
            // lets the screen load what it shows
            repeat(20) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(100)
            }
            report(activity)
        } finally {
            server.stop()
        }
    }

    private fun report(activity: Activity) {
        val root = activity.window.decorView
        println("Resumed activity: ${activity.javaClass.name}")
        println("Visible texts:")
        texts(root).forEach { println("  $it") }
        // A window not yet laid out reports 0, so a 1080 by 1920 bitmap is drawn instead.
        val width = root.width.takeIf { it > 0 } ?: 1080
        val height = root.height.takeIf { it > 0 } ?: 1920
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory. The output stream throws if the target
        // folder doesn't exist.
        val file = File("target/screenshot.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }

    /**
     * Walks the views depth-first in child order. A view that isn't shown skips its whole subtree,
     * and blank texts are left out.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
