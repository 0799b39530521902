/*
 * Drives activities under Robolectric the way the system would. start builds each activity through
 * a controller, sets it up, and records the controller in a weak map keyed by the activity. follow
 * idles the main looper and starts every activity the app asked for, until a predicate holds on
 * the newest one. back and current work only with the controllers that start recorded, so every
 * screen they touch must have been created through start. The event bus is emptied once per new
 * Robolectric application.
 */
package uni.UNIDF2211E

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import com.jeremyliao.liveeventbus.core.LiveEventBusCore
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration
import java.util.WeakHashMap

/**
 * Runs the program under Robolectric as Android would: the manifest's launcher activity first,
 * then every activity that the running one starts, until [done] holds for the newest one.
 */
object AppRunner {

    fun launcherIntent(): Intent {
        val app = RuntimeEnvironment.getApplication()
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setPackage(app.packageName)
        // Takes the first activity that the package manager resolves for MAIN/LAUNCHER in this
        // package; first() throws if there is none.
        val info = app.packageManager.queryIntentActivities(main, 0).first().activityInfo
        return main.setClassName(info.packageName, info.name)
    }

    fun launch(timeoutMs: Long = 30_000, done: (Activity) -> Boolean): Activity =
        follow(start(launcherIntent()), timeoutMs, done)

    /**
     * Holds each activity that start created, mapped to its controller. back uses it for lifecycle
     * steps and current uses it to find a recreated instance.
     */
    private val controllers = WeakHashMap<Activity, ActivityController<Activity>>()
    /**
     * The application for which the bus was last cleared. A different one means a new test has
     * begun.
     */
    private var app: Application? = null

    @Suppress("UNCHECKED_CAST")
    fun start(intent: Intent): Activity {
        // Robolectric keeps the event bus of earlier tests, with their screens still observing it
        if (app !== RuntimeEnvironment.getApplication()) {
            app = RuntimeEnvironment.getApplication()
            // Makes the singleton's private bus map accessible and clears it, which drops every
            // channel and its observers.
            LiveEventBusCore::class.java.getDeclaredField("bus").apply { isAccessible = true }
                .let { (it.get(LiveEventBusCore.get()) as MutableMap<*, *>).clear() }
        }
        // The intent must name an explicit component; a null component throws here.
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        // setup() runs create, start, postCreate, resume and visible, so the activity returned is
        // resumed.
        return Robolectric.buildActivity(cls, intent).setup().also { controllers[it.get()] = it }.get()
    }

    /** The screen that now stands for [activity], a new one once it was recreated. */
    fun current(activity: Activity): Activity = controllers[activity]?.get() ?: activity

    /** The user's back from [top] to [under], as Android runs it: [top] closes, [under] comes back. */
    fun back(top: Activity, under: Activity): Activity {
        // The lower screen is paused and stopped, then the top screen is destroyed, then the lower
        // one is restarted and resumed. getValue throws for an activity that start did not create.
        val below = controllers.getValue(under).pause().stop()
        controllers.getValue(top).pause().stop().destroy()
        return below.restart().resume().get()
    }

    /** Lets the main looper and the background threads run, starting what gets started. */
    fun follow(first: Activity, timeoutMs: Long = 30_000, done: (Activity) -> Boolean): Activity {
        var current = first
        // This is a wall-clock deadline, because background threads run on their own and idling
        // the looper alone can't bound the wait.
        val deadline = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // newest first, as Robolectric hands them back; a system screen (e.g. the permission
            // request) stays up without an activity here
            val started = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
                .filter { it.component != null }.toList()
            if (started.isNotEmpty()) {
                // The list is reversed so the oldest intent starts first and current ends on the
                // newest one. The loop then idles again, since the new screens may start more.
                started.asReversed().forEach { current = start(it) }
                continue
            }
            // done is checked only on a round that started nothing. A splash screen that starts
            // the next activity is therefore followed before done sees it.
            if (done(current)) return current
            check(System.currentTimeMillis() < deadline) { "timed out on ${current.javaClass.name}" }
            // The sleep gives background threads time to post their work back to the main looper.
            Thread.sleep(20)
        }
    }

    /** Runs the main looper until [condition] holds (background work may feed it). */
    fun idleUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMs
        // The condition is tested before any idling, so one that already holds returns at once. A
        // timeout ends the wait with an IllegalStateException.
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "condition not met in time" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }
}
