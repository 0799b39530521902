/*
 * A reading-screen overlay menu whose top and bottom bars slide in and out, passing its button
 * taps to the hosting activity through the nested CallBack interface, or to ChapterNavigator for
 * chapter moves. Construction runs initMenuView, initLayout and bindListeners in that order, so
 * the animations are loaded before any listener can call showMenu or hideMenu. showMenu starts the
 * enter animations, and the end of the top one turns on tap-outside-to-close and pads the root for
 * the navigation bar. hideMenu stores an optional action that runs only after the top exit
 * animation ends and the view is gone. Screen brightness is written straight into the activity
 * window's attributes, and updateProgress syncs the chapter seek bar and title from
 * ChapterNavigator.
 */
package uni.UNIDF2211E.ui.book.read

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.view.animation.Animation
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.umeng.analytics.MobclickAgent

import config.AppConfig

import popup.ReadMorePopup

import seekbar.OnSeekChangeListener
import seekbar.SeekParams

import theme.Selector
import theme.ThemeColors

import tools.AnimUtils
import tools.ColorUtils
import app.prefs.DensityUtils
import app.prefs.PrefsUtils
import tools.navigationBarGravity
import tools.navigationBarHeight

import reading.ChapterNavigator

import uni.UNIDF2211E.App
import uni.UNIDF2211E.R
import uni.UNIDF2211E.data.entities.Book
import uni.UNIDF2211E.databinding.ViewReadMenuBinding
import uni.UNIDF2211E.help.ReadBookConfig
import uni.UNIDF2211E.help.ThemeConfig
import uni.UNIDF2211E.ui.widget.seekbar.custom.IndicatorSeekBar
import uni.UNIDF2211E.utils.activity
import uni.UNIDF2211E.utils.gone
import uni.UNIDF2211E.utils.visible

/**
 * Overlay view inflated into itself; it needs a host activity that implements CallBack, and that
 * activity is also cast to ReadBookActivity for seeking and the light panel.
 */
class ReadMenu @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val binding = ViewReadMenuBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Re-cast on every access rather than cached, so a host that does not implement CallBack fails
     * at the first callback, not at construction.
     */
    private val callBack: CallBack get() = activity as CallBack
    private val themeColorKey = ThemeColors.accentColor(context)
    private val themeBackground = ThemeColors.backgroundColor(context, ColorUtils.isColorLight(themeColorKey))
    /**
     * Pressed state uses a darkened copy of the accent color, and the default state uses the
     * accent itself; both are fixed once, at construction.
     */
    private val tintList: ColorStateList = Selector.colorBuild().setDefaultColor(themeColorKey).setPressedColor(ColorUtils.darkenColor(themeColorKey)).create()
    private val sourceMenu by lazy { }
    private var popupWindow: ReadMorePopup? = null
    /**
     * Read from preferences on every access, defaulting to true, so a changed setting takes effect
     * at the next brightness decision without rebuilding the view.
     */
    private val showBrightnessView: Boolean
        get() = PrefsUtils.getBoolean(context, "showBrightnessView", true)
    private lateinit var menuTopIn: Animation
    private lateinit var menuTopOut: Animation
    private lateinit var menuBottomIn: Animation
    private lateinit var menuBottomOut: Animation
    /**
     * Cleared when the hide animation ends; nothing in this class sets it back to true.
     */
    var canShowMenu = false
    /**
     * Holds the action passed to hideMenu until the exit animation ends; a later hideMenu call
     * replaces it before it runs.
     */
    private var hideCallback: (() -> Unit)? = null

    init {
        initMenuView()
        initLayout()
        bindListeners()
    }

    fun initMenuView() {
        // 顶部栏在状态栏下方留出内边距
        binding.rlTitle.post {
            // Posted so it runs from the view's message queue, after the view is attached; the top
            // inset is 15dp plus the status bar height, so the title sits below the status bar.
            binding.rlTitle.setPadding(DensityUtils.dp2px(context, 15.0), DensityUtils.dp2px(context, 15.0) + DensityUtils.getStatusBarHeight(activity), DensityUtils.dp2px(context, 15.0), DensityUtils.dp2px(context, 15.0))
        }
        // 设置日夜间模式
        if (AppConfig.isNightTheme) {
            binding.ivNight.setImageResource(R.drawable.ic_daytime)
            binding.tvNight.text = "日间"
        } else {
            binding.ivNight.setImageResource(R.drawable.ic_night)
            binding.tvNight.text = "夜间"
        }
        initAnimations()
        // Setting even a null click listener makes the view clickable, so taps on this background
        // are consumed and do not reach the page underneath.
        binding.vwBg.setOnClickListener(null)
    }

    fun initAnimations() {
        menuTopIn = AnimUtils.loadAnimation(context, R.anim.anim_readbook_top_in)
        menuBottomIn = AnimUtils.loadAnimation(context, R.anim.anim_readbook_bottom_in)
        menuTopIn.setAnimationListener(object : Animation.AnimationListener {
            @SuppressLint("RtlHardcoded")
            override fun onAnimationEnd(animation: Animation) {
                // Inset is only reserved when the reader hides the navigation bar; otherwise
                // barHeight is 0 and every side ends up with zero padding.
                val barHeight = when {
                    ReadBookConfig.hideNavigationBar -> activity?.navigationBarHeight ?: 0
                    else -> 0
                }

                // Tap-outside-to-close is only turned on once the menu has fully slid in, and the
                // exit animation's start turns it off again.
                binding.vwMenuBg.setOnClickListener { hideMenu() }
                // Cleared first so a change of navigation-bar side does not leave stale padding on
                // the old edge. For example, with the bar at the bottom and a height of 48px, only
                // the bottom padding becomes 48; any other gravity, or a null activity, leaves all
                // four sides at 0.
                binding.root.setPadding(0, 0, 0, 0)
                when (activity?.navigationBarGravity) {
                    Gravity.BOTTOM -> binding.root.setPadding(
                        binding.root.paddingLeft,
                        binding.root.paddingTop,
                        binding.root.paddingRight,
                        barHeight
                    )

                    Gravity.LEFT -> binding.root.setPadding(
                        barHeight,
                        binding.root.paddingTop,
                        binding.root.paddingRight,
                        binding.root.paddingBottom
                    )

                    Gravity.RIGHT -> binding.root.setPadding(
                        binding.root.paddingLeft,
                        binding.root.paddingTop,
                        barHeight,
                        binding.root.paddingBottom
                    )
                }
                callBack.updateSystemUi()
            }

            override fun onAnimationStart(animation: Animation) {
                callBack.updateSystemUi()
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
        // Only the top animations get listeners, so the bottom bar's animation end never drives
        // state changes.
        menuTopOut = AnimUtils.loadAnimation(context, R.anim.anim_readbook_top_out)
        menuBottomOut = AnimUtils.loadAnimation(context, R.anim.anim_readbook_bottom_out)
        menuTopOut.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                // Runs in a fixed order: hide the views, clear canShowMenu, run the pending
                // action, then let the host refresh the system bars, so the action sees the menu
                // already gone.
                this@ReadMenu.gone()
                binding.slTop.gone()
                binding.slBottom.gone()
                canShowMenu = false
                hideCallback?.invoke()
                callBack.updateSystemUi()
            }

            override fun onAnimationStart(animation: Animation) {
                // Swallows taps during the exit animation, because the view stays clickable with a
                // null listener, so a second tap cannot restart the hide.
                binding.vwMenuBg.setOnClickListener(null)
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
    }

    fun initLayout() {
        // Applies the saved brightness as soon as the menu is built, before the user opens the
        // brightness controls.
        setScreenBrightness(AppConfig.readBrightness)
    }

    fun bindListeners() {
        binding.llListen.setOnClickListener {
            MobclickAgent.onEvent(App.instance, "LISTEN_BOOKS_READ")
            // Most panel buttons close the menu first and open their target only after the exit
            // animation ends.
            hideMenu { callBack.startListening() }
        }
        binding.llSetting.setOnClickListener {
            MobclickAgent.onEvent(App.instance, "SETTINGS_READ")
            hideMenu { callBack.openSettings() }
        }
        binding.llCatalog.setOnClickListener {
            MobclickAgent.onEvent(App.instance, "CATALOGUE_READ")
            hideMenu { callBack.openCatalogue() }
        }
        binding.seekReadPage.setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
            }

            // The seek bar's progress is a chapter index, and the jump always lands at position 0
            // of that chapter.
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar?) {
                (activity as ReadBookActivity).skipToChapter(seekBar!!.progress, 0)
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {
            }

        })
        binding.llNight.setOnClickListener {
            // 切换日夜间模式
            AppConfig.isNightTheme = !AppConfig.isNightTheme
            ThemeConfig.applyDayNight(context)
            if (AppConfig.isNightTheme) {
                binding.ivNight.setImageResource(R.drawable.ic_daytime)
                binding.tvNight.text = "日间"
                MobclickAgent.onEvent(App.instance, "NIGHT_MODE_READ", "Night")
            } else {
                binding.ivNight.setImageResource(R.drawable.ic_night)
                binding.tvNight.text = "夜间"
                MobclickAgent.onEvent(App.instance, "NIGHT_MODE_READ", "Day")
            }
            callBack.refreshPage()
        }
        binding.tvPrev.setOnClickListener {
            MobclickAgent.onEvent(App.instance, "LAST_CHAPTER_READ")
            ChapterNavigator.moveToPrevChapter(true, false)
        }
        binding.tvNext.setOnClickListener {
            MobclickAgent.onEvent(App.instance, "NEXT_CHAPTER_READ")
            ChapterNavigator.moveToNextChapter(true)
        }
        // Back, more and shelf act at once without closing the menu.
        binding.ivBack.setOnClickListener { callBack.finish() }
        binding.ivMore.setOnClickListener { showMoreMenu() }
        binding.llContentSetting.setOnClickListener { hideMenu { callBack.openContentSetting() } }
        binding.llLight.setOnClickListener { hideMenu { (activity as ReadBookActivity).openLight() } }
        binding.llShelf.setOnClickListener { callBack.openAddToShelf() }
    }

    /**
     * Puts the brightness entry back to its default icon, secondary text color and regular weight,
     * and shows the bottom chapter row again.
     */
    fun resetBrightnessIcon() {
        binding.ivLight.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_brightness))
        binding.tvLight.setTextColor(ContextCompat.getColor(context, R.color.Text_second))
        binding.tvLight.paint.isFakeBoldText = false
        binding.llChapterBottom.visible()
    }

    fun showMoreMenu() {
        // Builds a fresh popup on each call and keeps only the newest in popupWindow.
        popupWindow = ReadMorePopup(activity, object : ReadMorePopup.OnItemClickListener {
            override fun onBookmarkList() {
                MobclickAgent.onEvent(App.instance, "READ_MORE_BOOKMARK")
                hideMenu { callBack.openBookmarkList() }
            }

            override fun onAddBookmark() {
                MobclickAgent.onEvent(App.instance, "READ_MORE_BOOKMARK")
                hideMenu { callBack.openBookmarkDialog() }
            }

            override fun onNightModeToggle() {
                // 切换日夜间模式
                AppConfig.isNightTheme = !AppConfig.isNightTheme
                ThemeConfig.applyDayNight(context)
                if (AppConfig.isNightTheme) {
                    MobclickAgent.onEvent(App.instance, "NIGHT_MODE_READ", "Night")
                } else {
                    MobclickAgent.onEvent(App.instance, "NIGHT_MODE_READ", "Day")
                }
                callBack.refreshPage()
            }

            override fun onEditSource() {
                hideMenu { callBack.openSourceEdit() }
            }

            // Refresh, download and book info run while the menu stays open, unlike most other
            // items, which close it first.
            override fun onRefresh() {
                MobclickAgent.onEvent(App.instance, "READ_MORE_REFRESH")
                callBack.refreshChapter()
            }

            override fun onCatalogue() {
                MobclickAgent.onEvent(App.instance, "CATALOGUE_READ")
                hideMenu { callBack.openCatalogue() }
            }

            override fun onChangeSource() {
                MobclickAgent.onEvent(App.instance, "MENU_CHANGE_SHUYUAN")
                hideMenu { callBack.openChangeSourceList() }
            }

            override fun onDownload() {
                MobclickAgent.onEvent(App.instance, "MENU_DOWNLOAD")
                callBack.startDownload()
            }

            override fun onBookInfo() {
                MobclickAgent.onEvent(App.instance, "READ_MORE_INFO")
                // Does nothing when no book is loaded.
                ChapterNavigator.book?.let {
                    callBack.showBookInfo(it)
                }
            }

            override fun onReplaceRule() = hideMenu { callBack.openReplaceRuleList() }

            override fun onReplaceRuleEdit() = hideMenu { callBack.openReplaceRule() }
        }).also {
            if (!it.isShowing()) {
                if (this@ReadMenu.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // The x offset is screen width minus 126dp; on a 1080px-wide screen at density
                    // 3 that is 1080 - 378 = 702px, and the y offset lifts the popup 8dp above the
                    // anchor.
                    it.showAsDropDown(
                        binding.vwMoreAnchor,
                        DensityUtils.getScreenWidth(activity) - DensityUtils.dp2px(context, 126.0),
                        DensityUtils.dp2px(context, -8.0)
                    )
                } else {
                    it.showAsDropDown(
                        binding.vwMoreAnchor,
                        DensityUtils.getScreenWidth(activity) - DensityUtils.dp2px(context, 126.0),
                        DensityUtils.dp2px(context, -8.0)
                    )
                }
            }
        }
    }

    private fun setScreenBrightness(value: Int) {
        // Auto mode gives BRIGHTNESS_OVERRIDE_NONE, which is negative, and values below 1 are
        // raised to 1 so the screen never goes fully dark.
        var brightness = when {
            isAutoBrightness() -> WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
            value < 1 -> 1f
            else -> value.toFloat()
        }

        // Only positive values are scaled from 0..255 to 0..1: 1 becomes about 0.004 and 128
        // becomes about 0.50, while the negative auto value passes through unchanged so the system
        // setting applies.
        if (brightness > 0f) {
            brightness /= 255f
        }
        val window = activity?.window
        val lp = window?.attributes
        lp?.screenBrightness = brightness
        window?.attributes = lp
    }

    fun setAutoPage(reset: Boolean) {
    }

    fun setSeekPage(seek: Int) {
    }

    fun showMenu() {
        // Both bars are made visible before their animations start, or the enter animations would
        // play on hidden views.
        visible()
        binding.slTop.visible()
        binding.slBottom.visible()
        binding.slTop.startAnimation(menuTopIn)
        binding.slBottom.startAnimation(menuBottomIn)
        // The title is set from the current book, and a null book keeps the previous text.
        callBack.onMenuShow()
        ChapterNavigator.book?.let {
            binding.tvTitle.text = it.name
        }
    }

    fun hideMenu(callback: (() -> Unit)? = null) {
        hideCallback = callback
        // When the menu is not visible no animation starts, so the stored callback does not run
        // now; it waits for a later exit animation, and a later hideMenu call replaces it.
        if (visibility == VISIBLE) {
            binding.slTop.startAnimation(menuTopOut)
            binding.slBottom.startAnimation(menuBottomOut)
        }
    }

    fun updateProgress() {
        // Nothing is updated without a current chapter. With 10 chapters the seek bar's max is 9,
        // so progress maps one-to-one onto chapter indexes 0 to 9.
        ChapterNavigator.currentChapter?.let { chapter ->
            binding.seekReadPage.setMax((ChapterNavigator.chapterSize - 1).toFloat())
            binding.seekReadPage.setProgress(ChapterNavigator.chapterIndex.toFloat())
            // Prev is disabled on the first chapter, and Next on the last (chapterSize - 1).
            binding.tvPrev.isEnabled = (ChapterNavigator.chapterIndex != 0)
            binding.tvNext.isEnabled = (ChapterNavigator.chapterIndex != ChapterNavigator.chapterSize - 1)
            binding.tvTitle.text = chapter.title
        }
    }

    fun releaseResources() {
    }

    /**
     * Auto brightness counts as on when the preference is set (default true) or when the
     * brightness view is hidden, so hiding the view always defers to the system.
     */
    fun isAutoBrightness(): Boolean = PrefsUtils.getBoolean(context, "brightnessAuto", true) || !showBrightnessView

    fun setShelf(inBookshelf: Boolean) {
        // The icon stays the same in both states, and only the label switches between removing
        // from and adding to the shelf.
        binding.ivShelf.setImageDrawable(
            resources.getDrawable(R.drawable.ic_add_to_bookshelf)
        )
        binding.tvShelf.text = if (inBookshelf) "移出书架" else "加入书架"
    }

    /**
     * Actions the host activity performs for this menu; the view reaches it by casting its
     * activity, so the host must implement every member.
     */
    interface CallBack {
        fun openSettings()
        fun openBookInfo()
        fun openBookmarks()
        fun openSourceSearch()
        fun openTocEdit()
        fun openSourceEdit()
        fun openReadAloud()
        fun openBookmarkList()
        fun openAddToShelf()
        fun openSearch()
        fun onMenuShow()
        fun openBookmarkDialog()
        fun openAutoPage()
        fun finish()
        fun openCatalogue()
        fun openLastReadPosition()
        fun openReplaceRule()
        fun openReplaceRuleList()
        fun openContentSetting()
        fun openChangeSourceList()
        fun openBookSourceDialog()
        fun startListening()
        fun refreshPage()
        fun showBookInfo(book: Book)
        fun startDownload()
        fun refreshChapter()
        fun openRemoteSearch(name: String?)
        fun updateSystemUi()
    }
}
