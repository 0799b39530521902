/*
 * The style list is loaded once from JSON in the preferences, and the per-style properties edit
 * whichever Config the stored index picks, in place. Those edits reach storage only when save
 * writes the whole list back. The other settings go straight to the preferences on every set.
 * After the style or its colour changes, upBg must run so bg matches.
 */
package uni.UNIDF2211E.help

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import app.prefs.PrefsUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import uni.UNIDF2211E.App

/**
 * The reading styles: the built-in list (plus a custom one the user may add) and the current
 * style [styleSelect]. The layout properties read and write the current style; [save] keeps the
 * list in the default preferences.
 */
object ReadBookConfig {
    /**
     * Key under which save writes, and load reads, the whole style list as one JSON string.
     */
    private const val configKey = "readConfigList"

    @Volatile
    var configList: ArrayList<Config> = load()
        private set

    /** Index of the current style in [configList]; stored as soon as it is set. */
    var styleSelect: Int
        get() = PrefsUtils.getInt(App.instance, "readStyleSelect", 0).coerceIn(0, configList.lastIndex)
        set(value) = PrefsUtils.putInt(App.instance, "readStyleSelect", value)

    /**
     * Looked up on every access from the clamped index. With 10 styles, a stored 12 gives
     * configList[9], while the stored value stays 12.
     */
    val durConfig: Config get() = configList[styleSelect]

    /** The current style's background, rebuilt by [upBg]. */
    var bg: Drawable? = null
        private set

    /**
     * These properties edit the current Config directly and live only in memory until save runs.
     * Once styleSelect changes, they refer to a different Config.
     */
    var textSize: Int
        get() = durConfig.textSize
        set(value) { durConfig.textSize = value }
    var letterSpacing: Float
        get() = durConfig.letterSpacing
        set(value) { durConfig.letterSpacing = value }
    var lineSpacingExtra: Int
        get() = durConfig.lineSpacingExtra
        set(value) { durConfig.lineSpacingExtra = value }
    var paragraphSpacing: Int
        get() = durConfig.paragraphSpacing
        set(value) { durConfig.paragraphSpacing = value }
    var paddingLeft: Int
        get() = durConfig.paddingLeft
        set(value) { durConfig.paddingLeft = value }
    var paddingRight: Int
        get() = durConfig.paddingRight
        set(value) { durConfig.paddingRight = value }
    var paddingTop: Int
        get() = durConfig.paddingTop
        set(value) { durConfig.paddingTop = value }
    var paddingBottom: Int
        get() = durConfig.paddingBottom
        set(value) { durConfig.paddingBottom = value }
    var pageAnim: Int
        get() = durConfig.curPageAnim()
        set(value) = durConfig.setCurPageAnim(value)
    var paragraphIndent: String
        get() = durConfig.paragraphIndent
        set(value) { durConfig.paragraphIndent = value }
    /**
     * Parses the colour string on every read; Color.parseColor throws IllegalArgumentException for
     * a string it cannot parse.
     */
    val textColor: Int get() = Color.parseColor(durConfig.textColor)

    /** Auto-page speed, 2..58; the auto-read panel resets it to 38. */
    var autoReadSpeed: Int
        get() = PrefsUtils.getInt(App.instance, "autoReadSpeed", 38)
        set(value) = PrefsUtils.putInt(App.instance, "autoReadSpeed", value)

    /** Path of the reading font; empty means the system font. */
    var textFont: String
        get() = PrefsUtils.getString(App.instance, "textFont", "") ?: ""
        set(value) = PrefsUtils.putString(App.instance, "textFont", value)

    var hideNavigationBar: Boolean
        get() = PrefsUtils.getBoolean(App.instance, "hideNavigationBar", false)
        set(value) = PrefsUtils.putBoolean(App.instance, "hideNavigationBar", value)

    /** Takes the styles from the preferences again, e.g. after a restore. */
    fun reload() {
        // A fresh list replaces the old one, so Config objects taken before the reload no longer
        // belong to configList.
        configList = load()
    }

    fun save() {
        // Writes the whole list, including edits made through the properties above; edits not yet
        // saved are lost when the process ends.
        PrefsUtils.putString(App.instance, configKey, Gson().toJson(configList))
    }

    fun upBg() {
        // The drawable gets 0×0 bounds here, so it fills nothing until its bounds are set.
        bg = durConfig.curRealBgDrawable(0, 0)
    }

    private fun load(): ArrayList<Config> {
        // A missing key gives null here and ends in the defaults.
        val json = PrefsUtils.getString(App.instance, configKey, null)
        val saved: ArrayList<Config>? = json?.let {
            // Unparseable JSON is caught and turned into null rather than thrown, so a damaged
            // entry also ends in the defaults.
            runCatching { Gson().fromJson<ArrayList<Config>>(it, object : TypeToken<ArrayList<Config>>() {}.type) }.getOrNull()
        }
        // A stored empty list counts as no list, which keeps configList non-empty.
        return if (saved.isNullOrEmpty()) defaultConfigs() else saved
    }

    /** The 10 built-in styles: background and text colour. */
    private fun defaultConfigs(): ArrayList<Config> = arrayListOf(
        Config("#F5EFE0", "#3E3D3B"), Config("#FFFFFF", "#262626"),
        Config("#E7F1E4", "#2E4A2E"), Config("#DCEBF5", "#203446"),
        Config("#F6E2E4", "#4A2C30"), Config("#EFE3C6", "#4B3C23"),
        Config("#DDDDDD", "#303030"), Config("#C8E6C9", "#1B3A1D"),
        Config("#3A3A3A", "#C8C8C8"), Config("#0F1216", "#6F757C")
    )

    /** One reading style. */
    class Config(
        var bgColor: String = "#FFFFFF",
        var textColor: String = "#262626",
        var textSize: Int = 18,
        var letterSpacing: Float = 0f,
        var lineSpacingExtra: Int = 16,
        var paragraphSpacing: Int = 12,
        var titleTopSpacing: Int = 0,
        var titleBottomSpacing: Int = 0,
        var paragraphIndent: String = "　　",
        var paddingLeft: Int = 30,
        var paddingRight: Int = 30,
        var paddingTop: Int = 6,
        var paddingBottom: Int = 6,
        var headerPaddingLeft: Int = 16,
        var headerPaddingRight: Int = 16,
        var headerPaddingTop: Int = 0,
        var headerPaddingBottom: Int = 0,
        var footerPaddingLeft: Int = 16,
        var footerPaddingRight: Int = 16,
        var footerPaddingTop: Int = 6,
        var footerPaddingBottom: Int = 6,
        var showHeaderLine: Boolean = false,
        var showFooterLine: Boolean = true,
        private var pageAnim: Int = 0
    ) {
        fun curPageAnim(): Int = pageAnim

        fun setCurPageAnim(anim: Int) {
            pageAnim = anim
        }

        /** The style's background as a drawable of the given size. */
        fun curRealBgDrawable(width: Int, height: Int): Drawable =
            ColorDrawable(Color.parseColor(bgColor)).apply { setBounds(0, 0, width, height) }
    }
}
