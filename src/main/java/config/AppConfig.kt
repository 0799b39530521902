/*
 * Gathers the app's settings as properties backed by the default shared preferences. Each getter
 * reads the stored value or its default, and each setter writes with apply. The file also rewrites
 * backend URLs onto an optional base and holds the remote config object, which lives only in
 * memory. State keeps the reader's page mode in the same store.
 */
package config

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import uni.UNIDF2211E.App
import uni.UNIDF2211E.data.bean.ConfigBean

/**
 * The app's settings, kept in the default preferences. Settings that the code reads with a
 * default keep that default.
 */
@Suppress("DEPRECATION")
object AppConfig {

    /**
     * The preferences are fetched on every access through App.instance, so the app object must
     * exist before any setting is read.
     */
    private val prefs: SharedPreferences
        get() = PreferenceManager.getDefaultSharedPreferences(App.instance)

    /**
     * The helpers write with apply: a read right after sees the value in memory, while the disk
     * write comes later.
     */
    private fun getBoolean(key: String, def: Boolean) = prefs.getBoolean(key, def)
    private fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()
    private fun getInt(key: String, def: Int) = prefs.getInt(key, def)
    private fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()
    private fun getString(key: String, def: String?) = prefs.getString(key, def)
    private fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    /** Splash ad placement. */
    const val adStartupId = "b_splash_startup"

    /** Reader interstitial ad placement. */
    const val adInsertId = "b_insert_read"

    /**
     * Base URL of the maker's server (scheme, host and port). Empty: each call goes to the host
     * that the code names. Set it to point every call to that server elsewhere, e.g. at the
     * replacement in stubs/ (`http://127.0.0.1:PORT`).
     */
    var serverUrl: String
        get() = getString("serverUrl", "") ?: ""
        set(value) = putString("serverUrl", value)

    /** The URL of a call to the maker's server, moved to [serverUrl] when that is set. */
    fun server(url: String): String {
        // Trailing slashes are trimmed, because the kept path already starts with '/'.
        val base = serverUrl.trimEnd('/')
        // An empty serverUrl leaves every URL exactly as the code names it.
        if (base.isEmpty()) return url
        val pathStart = url.indexOf('/', url.indexOf("://") + 3)
        // A URL with no path after the host yields the base alone.
        return base + if (pathStart < 0) "" else url.substring(pathStart)
    }

    /** 0 off, 1 simplified to traditional, 2 traditional to simplified. */
    var converterType: Int
        get() = getInt("chineseConverterType", 0)
        set(value) = putInt("chineseConverterType", value)

    /** Open the last book at start-up. */
    var isReadBookOpen: Boolean
        get() = getBoolean("isReadBookOpen", false)
        set(value) = putBoolean("isReadBookOpen", value)

    /**
     * The badge shows by default until it is switched off.
     */
    var showUpdateBadge: Boolean
        get() = getBoolean("showUpdateBadge", true)
        set(value) = putBoolean("showUpdateBadge", value)

    /** Bookshelf order: 0 most recently read first, 1 by name. */
    var bookshelfSort: Int
        get() = getInt("bookshelfSort", 0)
        set(value) = putInt("bookshelfSort", value)

    /**
     * It is stored under the key backupUri. It stays null until a folder is chosen, and then
     * LocalRestoreService refuses to run.
     */
    var backupPath: String?
        get() = getString("backupUri", null)
        set(value) = putString("backupUri", value)

    /** The remote configuration (Config.json) the screens read. */
    var config: ConfigBean = ConfigBean()

    /** Night theme of the app and the reader. */
    var isNightTheme: Boolean
        get() = getBoolean("isNightTheme", false)
        set(value) = putBoolean("isNightTheme", value)

    /** Manual reading brightness, 0..255. */
    var readBrightness: Int
        get() = getInt("readBrightness", 100)
        set(value) = putInt("readBrightness", value)

    /** "0" follow system, "1" portrait, "2" landscape, "3" sensor. */
    var screenOrientation: String
        get() = getString("screenOrientation", "1") ?: "1"
        set(value) = putString("screenOrientation", value)

    /** 1: the first tab of the content-rule centre lists the rules in the other style. */
    var ruleListStyle: Int
        get() = getInt("ruleListStyle", 0)
        set(value) = putInt("ruleListStyle", value)

    /** Download threads, 1..80. */
    var threadCount: Int
        get() = getInt("threadCount", 40)
        set(value) = putInt("threadCount", value)

    /**
     * Off by default.
     */
    var autoJump: Boolean
        get() = getBoolean("autoJump", false)
        set(value) = putBoolean("autoJump", value)

    /** Shadow size, 0..32. */
    var shadowSize: Int
        get() = getInt("shadowSize", 16)
        set(value) = putInt("shadowSize", value)

    /**
     * This setting is read-only here, and it defaults to true when never stored.
     */
    val isTransparentStatusBar: Boolean
        get() = getBoolean("transparentStatusBar", true)

    /**
     * This setting is read-only here, and it defaults to true when never stored.
     */
    val isImmNavigationBar: Boolean
        get() = getBoolean("immNavigationBar", true)

    /**
     * On by default.
     */
    var autoRefresh: Boolean
        get() = getBoolean("autoRefresh", true)
        set(value) = putBoolean("autoRefresh", value)

    /** Chapters downloaded ahead, 1..9999. */
    var preDownloadNum: Int
        get() = getInt("preDownloadNum", 10)
        set(value) = putInt("preDownloadNum", value)

    /** Reader state kept across launches. */
    val state = State()

    /**
     * State reads through AppConfig's private helpers, so it shares the same preference file and
     * the apply behaviour.
     */
    class State {
        /** The reader's page mode, "0".."3". */
        fun readPageMode(): String = AppConfig.getString("readPageMode", "1") ?: "1"

        // Any string is stored as given; nothing here checks it against the modes "0".."3".
        fun setReadPageMode(mode: String) = AppConfig.putString("readPageMode", mode)
    }
}
