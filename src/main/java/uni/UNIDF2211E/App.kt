/*
 * Sets up process-wide state at start: the static instance that the companion's accessors return,
 * the utility library's init, one shared OkHttp client with 15-second connect and read timeouts,
 * and a started-activity counter. The counter works with AppPrefs' out-time as a pair.
 * onActivityStopped stamps the time when the last started activity stops, and onActivityStarted
 * compares it on the next first start to decide whether to open WelcomeHotActivity. The companion
 * accessors throw until onCreate has assigned instance.
 */
package uni.UNIDF2211E

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import com.blankj.utilcode.util.Utils
import android.os.Bundle
import app.prefs.AppPrefs
import okhttp3.OkHttpClient
import uni.UNIDF2211E.ui.welcome.WelcomeActivity
import uni.UNIDF2211E.ui.welcome.WelcomeHotActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * The Application: the static forms the files call, the shared OkHttp client, the device id
 * and the session (its key suffix splits the use-time counter by day).
 */
class App : Application() {

    /**
     * Null until onCreate builds it.
     */
    var okHttpClient: OkHttpClient? = null

    class Session {
        /**
         * A new formatter on each call, so concurrent callers never share one SimpleDateFormat;
         * Locale.US keeps the eight digits (year, month, day) in ASCII.
         */
        fun getKeySuffix(): String = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
    }

    private val session = Session()

    fun getSession(): Session = session

    override fun onCreate() {
        super.onCreate()
        instance = this
        Utils.init(this)
        okHttpClient = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build()
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            private var started = 0

            // Back in the foreground after min_interval ms away: the hot-start splash.
            override fun onActivityStarted(activity: Activity) {
                val outTime = AppPrefs.getOutTime(this@App)
                // started++ is the first operand, so the count always goes up; only the 0-to-1
                // step can trigger, and outTime > 0 skips the first launch, before any stop was
                // stamped. E.g. with a min interval of 30000 and 45000 ms away, the hot splash
                // opens; after 20000 ms it does not.
                if (started++ == 0 && outTime > 0 && activity !is WelcomeActivity &&
                    activity !is WelcomeHotActivity &&
                    System.currentTimeMillis() - outTime >= AppPrefs.getMinInterval(this@App).toLong()
                ) activity.startActivity(Intent(activity, WelcomeHotActivity::class.java))
            }

            override fun onActivityStopped(activity: Activity) {
                // Stamps the time only when the last started activity stops, that is, when the
                // whole app leaves the foreground.
                if (--started == 0) AppPrefs.setOutTime(this@App, System.currentTimeMillis())
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    fun context(): Context = this

    @Suppress("DEPRECATION")
    private fun packageInfo(): PackageInfo = packageManager.getPackageInfo(packageName, 0)

    fun versionName(): String = packageInfo().versionName ?: ""

    fun version(): String = versionName()

    companion object {
        lateinit var instance: App

        fun instance(): App = instance

        fun getApp(): App = instance

        val application: App get() = instance
        @get:JvmName("appAsContext")
        val app: Context get() = instance
        val context: Context get() = instance
        val appContext: Context get() = instance
        fun appContext(): Context = instance

        /** A random id made on the first start and kept in the app's preferences. */
        val deviceId: String
            get() {
                val sp = instance.getSharedPreferences("device", Context.MODE_PRIVATE)
                // The first call stores a 32-character hex id (a UUID with its dashes dropped);
                // later calls read it back.
                return sp.getString("device_id", null) ?: UUID.randomUUID().toString()
                    .replace("-", "").also { sp.edit().putString("device_id", it).apply() }
            }

        fun deviceId(): String = deviceId
    }
}
