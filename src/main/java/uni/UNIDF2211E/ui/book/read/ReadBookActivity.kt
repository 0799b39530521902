/*
 * The reading activity. It makes itself ChapterNavigator's callback, so chapter loads arrive in
 * upContent and failures in loadFail, and the book's text shows in a vertically scrolling view.
 * Page turns come from tap zones, the volume keys, the mouse wheel and auto-paging, and each one
 * scrolls by one view height or moves to the next or previous chapter. Menu actions open other
 * screens through activity-result launchers, whose results refresh the page or the chapter.
 * onPause saves the scroll position and adds to the read time, and onResume takes the callback
 * back if another reader held it.
 */
package uni.UNIDF2211E.ui.book.read

import android.app.Activity
import android.content.Intent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.os.BatteryManager
import android.os.SystemClock
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import app.prefs.AppPrefs
import app.prefs.PrefsUtils
import app.prefs.ToastUtils.toastOnUi
import com.anythink.interstitial.api.ATInterstitial
import com.anythink.nativead.api.NativeAd
import com.jeremyliao.liveeventbus.LiveEventBus
import config.AppConfig
import dialogs.AlertBuilder
import reading.ChapterNavigator
import uni.UNIDF2211E.data.appDb
import uni.UNIDF2211E.data.entities.Book
import uni.UNIDF2211E.data.entities.BookProgress
import uni.UNIDF2211E.help.ReadBookConfig
import uni.UNIDF2211E.ui.book.read.config.AutoReadDialog
import uni.UNIDF2211E.ui.book.read.config.ReadLightDialog
import uni.UNIDF2211E.ui.config.ReadSettingActivity
import uni.UNIDF2211E.ui.book.read.config.ReadStyleDialog
import uni.UNIDF2211E.ui.book.info.AudioInfoActivityResult
import uni.UNIDF2211E.ui.book.bookmark.AllBookmarkActivity
import uni.UNIDF2211E.ui.book.bookmark.BookmarkDialog
import uni.UNIDF2211E.ui.book.changesource.ChangeSourceActivityResult
import uni.UNIDF2211E.ui.book.search.SearchActivity
import uni.UNIDF2211E.ui.book.source.manage.BookSourceActivity
import readaloud.ReadAloud
import ui.BookDownloader
import uni.UNIDF2211E.service.BaseReadAloudService
import uni.UNIDF2211E.ui.book.toc.TocActivityResult
import widget.ChapterRangeDialog
import androidx.activity.result.contract.ActivityResultContracts
import help.RuleCache
import uni.UNIDF2211E.ui.replace.PurifyRuleActivity
import uni.UNIDF2211E.ui.replace.ReplaceRuleActivity

/**
 * The reader. Opens the book of the extra "bookUrl", or the one already open (a bookmark's
 * "openChapter"/"index"/"chapterPos" jump inside it once confirmed), or else the book read last.
 */
class ReadBookActivity : FullBaseReadBookActivity(), ReadMenu.CallBack, ChapterNavigator.CallBack,
    AutoReadDialog.Callback {

    /**
     * The status bar starts hidden; updateSystemUi shows it with the menu.
     */
    override val shouldShowStatusBar = false

    /**
     * The book-info and change-source results need no handling here.
     */
    private val bookInfoResult = registerForActivityResult(AudioInfoActivityResult()) {}
    /**
     * The chosen chapter index opens at position 0; a null result, such as a cancel, does nothing.
     */
    private val tocResult = registerForActivityResult(TocActivityResult()) { it?.let { index -> skipToChapter(index, 0) } }
    private val changeSourceResult = registerForActivityResult(ChangeSourceActivityResult()) {}
    /**
     * Only RESULT_OK reloads the rule cache and then fetches the chapter again, in that order, so
     * the rules just edited apply to the text.
     */
    private val replaceRuleResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) { RuleCache.reload(); refreshChapter() }
    }
    /** The reading settings screen hands back what to apply. */
    private val readSettingResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // A cancelled result, or one with no data, changes nothing.
        val data = it.data?.takeIf { _ -> it.resultCode == Activity.RESULT_OK } ?: return@registerForActivityResult
        // Each flag in the returned intent triggers one action, so several can apply from a single
        // return.
        if (data.getBooleanExtra("UP_PAGE_ANIM", false) || data.getBooleanExtra("SET_NIGHT_MASK", false)) refreshPage()
        if (data.getBooleanExtra("UP_MENU", false)) textActionMenu.updateMenu()
        if (data.getBooleanExtra("SET_ORIENTATION", false)) applyScreenOrientation()
        if (data.getBooleanExtra("SHOW_BG_TEXT_CONFIG", false)) openContentSetting()
    }

    /** Bottom panels open; page taps don't open the menu meanwhile. */
    var bottomDialog = 0
    /**
     * Applies the "selectText" setting to the page; it runs from initView and after settings
     * change "UP_MENU".
     */
    val textActionMenu = TextActionMenu()
    /**
     * Gates autoPage, so clearing it ends a chain of posted runnables at the next tick.
     */
    private var isAutoPage = false
    /** The native ad in adContainer; the ad SDK stand-in never fills one. */
    private var nativeAd: NativeAd? = null
    /**
     * Written only through the companion's setAdShowing.
     */
    private var adShowing = false
    /**
     * Uses elapsedRealtime, so changes to the wall clock do not skew the read time added in
     * onPause.
     */
    private var resumedAt = 0L
    private val autoPageRunnable = Runnable { autoPage() }
    /**
     * Posted by upKeepLight, and lets the screen turn off once the keep-light time runs out.
     */
    private val keepLightOff = Runnable { window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) }
    /**
     * ACTION_BATTERY_CHANGED is a sticky broadcast, so registering in onResume delivers the
     * current level at once. A missing level reads as 0.
     */
    private val batteryReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
            binding.batteryView.text = level.toString()
            binding.batteryView.updateLevel(level)
        }
    }

    override fun initView() {
        // Registered before initData loads the book, so that load's upContent reaches this
        // activity.
        ChapterNavigator.callBack = this
        val taps = GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                // Taps are ignored while a bottom panel is open. The touch y is in text-view
                // coordinates, so scrollY is taken off: at scrollY 3000, a tap at 3400 is 400 px
                // down the visible page.
                if (bottomDialog == 0) onPageTap(e.x, e.y - binding.readView.scrollY)
                return false
            }
        })
        // Returning false leaves the touch to the text view, so scrolling and selection still
        // work.
        binding.readView.textView.setOnTouchListener { _, e -> taps.onTouchEvent(e); false }
        textActionMenu.updateMenu()
        applyScreenOrientation()
        binding.batteryView.setBattery(true)
        upKeepLight()
        // HideAdAction runs once when the view is set up.
        HideAdAction(this)()
        // "upConfig" redraws the page; "keep_light" restarts the screen-on timer with the new
        // value.
        LiveEventBus.get<Boolean>("upConfig").observe(this) { refreshPage() }
        LiveEventBus.get<Boolean>("keep_light").observe(this) { upKeepLight() }
    }

    override fun initData() {
        val bookUrl = intent.getStringExtra("bookUrl")
        // Given "bookUrl", only that stored book is used, and a missing one ends the activity.
        // Otherwise the book already open is used, or else the last book read.
        val book = if (bookUrl != null) appDb.bookDao.getBook(bookUrl) else ChapterNavigator.book ?: appDb.bookDao.lastBook
        if (book == null) {
            toastOnUi(this, "没有找到书籍")
            finish()
            return
        }
        // resetData comes before the shelf check and the content load, which both use the new
        // book.
        ChapterNavigator.resetData(book)
        binding.bookMenu.setShelf(ChapterNavigator.isInBookshelf())
        ChapterNavigator.reloadContent(false)
        // "openChapter" shows a dialog built by ProgressDeleteDialog from a progress made from the
        // extras. "index" defaults to the book's current chapter and "chapterPos" to 0.
        if (intent.getBooleanExtra("openChapter", false)) AlertBuilder<AlertDialog>(this).also(ProgressDeleteDialog(BookProgress(
            book.name, book.author, intent.getIntExtra("index", book.durChapterIndex), intent.getIntExtra("chapterPos", 0),
            System.currentTimeMillis(), null
        ))).show()
    }

    override fun onResume() {
        super.onResume()
        // Registered in onResume and unregistered in onPause, so the two always pair up.
        registerReceiver(batteryReceiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        resumedAt = SystemClock.elapsedRealtime()
        // a start with this left open comes back here
        if (!isFinishing) AppConfig.isReadBookOpen = true
        // back from a second reader, which had the book's callback and may have moved on
        if (ChapterNavigator.callBack !== this) {
            // Taking the callback back and reloading shows the book's place as the other reader
            // left it.
            ChapterNavigator.callBack = this
            ChapterNavigator.reloadContent(false)
        }
    }

    override fun onPause() {
        super.onPause()
        unregisterReceiver(batteryReceiver)
        // Stores the scroll offset as the chapter position before saving, so saveRead writes the
        // current place.
        ChapterNavigator.book?.durChapterPos = binding.readView.scrollY
        ChapterNavigator.saveRead()
        // the milliseconds read, which the interval check weighs against native_interval_time
        AppPrefs.setReadTime(this, AppPrefs.getReadTime(this) + SystemClock.elapsedRealtime() - resumedAt)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared only if this activity still holds the callback; a newer reader may own it.
        if (ChapterNavigator.callBack === this) ChapterNavigator.callBack = null
        if (isFinishing) AppConfig.isReadBookOpen = false
    }

    /**
     * Runs on each chapter load and places the view at the book's durChapterPos.
     */
    override fun upContent() {
        binding.readView.setContent(
            ChapterNavigator.currentChapter?.title, ChapterNavigator.content, ChapterNavigator.book?.durChapterPos ?: 0
        )
        binding.bookMenu.updateProgress()
        val index = ChapterNavigator.chapterIndex
        // Queues the chapters after this one: at index 10 with preDownloadNum 5, chapters 11 to
        // 15.
        ChapterNavigator.book?.let { BookDownloader.preDownload(it, index + 1, index + AppConfig.preDownloadNum) }
        // The interval check runs once per chapter shown.
        IntervalCheckAction(this)()
        // While auto-paging, a newly loaded chapter starts the next tick, so the chain goes on
        // after a chapter change.
        if (isAutoPage) binding.readView.postDelayed(autoPageRunnable, ReadBookConfig.autoReadSpeed.toLong())
    }

    /**
     * A tap at ([x], [y]) of the visible page does what its zone's clickAction* setting says: 1 the
     * next page, 2 the previous one, else the menu. Unset, they are ClickActionDialog's default
     * (right hand): the right and bottom zones turn on, the left and top ones back.
     */
    private fun onPageTap(x: Float, y: Float) {
        // The page splits into a 3×3 grid. At width 1080, x 900 gives 2.5, which truncates to 2,
        // the right column; coerceIn keeps an edge tap at x equal to the width inside column 2.
        val col = (x * 3 / binding.readView.width).toInt().coerceIn(0, 2)
        val row = (y * 3 / binding.readView.height).toInt().coerceIn(0, 2)
        val zone = listOf("Top", "Middle", "Bottom")[row] + listOf("Left", "Center", "Right")[col]
        // The middle-center zone opens the menu. The right column and bottom-center zones turn
        // forward, and the rest turn back.
        val default = when (zone) {
            "MiddleCenter" -> 0
            "TopRight", "MiddleRight", "BottomRight", "BottomCenter" -> 1
            else -> 2
        }
        // The stored value wins over the default; any value other than 1 or 2 opens the menu.
        when (PrefsUtils.getInt(this, "clickAction$zone", default)) {
            1 -> turnPage(true)
            2 -> turnPage(false)
            else -> binding.bookMenu.showMenu()
        }
    }

    /**
     * Scrolls a page on (or back): at once with the page animation "无" (4), else smoothly; at the
     * chapter's end (or start) the next (or previous) chapter opens.
     */
    private fun turnPage(next: Boolean) {
        val page = binding.readView
        // One view height per turn, so consecutive pages don't overlap.
        val dy = if (next) page.height else -page.height
        when {
            // Scrolls whenever any scroll is left in that direction; only at the very end or start
            // does a chapter change.
            page.canScrollVertically(dy) -> if (ReadBookConfig.pageAnim == 4) page.scrollBy(0, dy) else page.smoothScrollBy(0, dy)
            next -> ChapterNavigator.moveToNextChapter(true)
            else -> ChapterNavigator.moveToPrevChapter(true, true)
        }
    }

    /** The volume keys turn pages ("volumeKeyPage"), while read-aloud plays only with "volumeKeyPageOnPlay". */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Volume down turns forward and volume up turns back.
        val volume = keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP
        // Both settings default to true. While read-aloud plays, turning pages with the volume
        // keys also needs "volumeKeyPageOnPlay"; otherwise the key keeps its normal volume role.
        if (volume && PrefsUtils.getBoolean(this, "volumeKeyPage", true) &&
            (BaseReadAloudService.isPaused() || PrefsUtils.getBoolean(this, "volumeKeyPageOnPlay", true))
        ) {
            turnPage(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /** With "mouseWheelPage" the mouse wheel turns pages instead of scrolling. */
    override fun dispatchGenericMotionEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_SCROLL && PrefsUtils.getBoolean(this, "mouseWheelPage", true)) {
            // A negative vertical scroll means the wheel moved down, which turns forward.
            turnPage(ev.getAxisValue(MotionEvent.AXIS_VSCROLL) < 0)
            return true
        }
        return super.dispatchGenericMotionEvent(ev)
    }

    override fun loadFail(msg: String) {
        // The error text replaces the chapter body, shown from the top under the chapter title.
        binding.readView.setContent(ChapterNavigator.currentChapter?.title, msg, 0)
    }

    fun skipToChapter(index: Int, pos: Int) {
        ChapterNavigator.skipTo(index, pos)
    }

    override fun openSettings() = readSettingResult.launch(Intent(this, ReadSettingActivity::class.java))

    override fun openBookInfo() {
        ChapterNavigator.book?.let { showBookInfo(it) }
    }

    /**
     * openBookmarks and openBookmarkList open the same screen.
     */
    override fun openBookmarks() = openBookmarkList()

    /**
     * openSourceSearch and openSearch both search by the open book's name.
     */
    override fun openSourceSearch() = openRemoteSearch(ChapterNavigator.book?.name)

    override fun openTocEdit() = openCatalogue()

    override fun openSourceEdit() {
        startActivity(Intent(this, BookSourceActivity::class.java))
    }

    override fun openReadAloud() = startListening()

    override fun openBookmarkList() {
        ChapterNavigator.book?.let {
            // The list screen finds its bookmarks by these name and author extras.
            startActivity(Intent(this, AllBookmarkActivity::class.java).putExtra("name", it.name).putExtra("author", it.author))
        }
    }

    override fun openAddToShelf() {
        // Toggles shelf membership and re-reads it, so the menu shows the state ChapterNavigator
        // reports.
        ChapterNavigator.setInBookshelf(!ChapterNavigator.isInBookshelf())
        binding.bookMenu.setShelf(ChapterNavigator.isInBookshelf())
        // The caller is told something changed, whether the book was added to or removed from the
        // shelf.
        setResult(Activity.RESULT_OK)
    }

    override fun openSearch() = openRemoteSearch(ChapterNavigator.book?.name)

    override fun onMenuShow() = binding.bookMenu.updateProgress()

    override fun openBookmarkDialog() = BookmarkDialog.show(this)

    override fun openAutoPage() = startAutoRead()

    override fun openCatalogue() {
        ChapterNavigator.book?.let { tocResult.launch(it.bookUrl) }
    }

    override fun openLastReadPosition() {
        ChapterNavigator.book?.let { skipToChapter(it.durChapterIndex, it.durChapterPos) }
    }

    override fun openReplaceRule() = replaceRuleResult.launch(ReplaceRuleActivity.createIntent(this))

    override fun openReplaceRuleList() = replaceRuleResult.launch(Intent(this, PurifyRuleActivity::class.java))

    override fun openContentSetting() = ReadStyleDialog().show(supportFragmentManager, "readStyle")

    override fun openChangeSourceList() {
        ChapterNavigator.book?.let { changeSourceResult.launch(Pair(it.name, it.author)) }
    }

    override fun openBookSourceDialog() = openChangeSourceList()

    override fun startListening() {
        // Resumes read-aloud through ReadAloud with this activity.
        ReadAloud.resume(this)
    }

    override fun refreshPage() = binding.readView.refreshPage()

    override fun showBookInfo(book: Book) = bookInfoResult.launch(book)

    override fun startDownload() {
        // Opens a chapter-range dialog whose listener gets this activity and the open book; with
        // no book, nothing opens.
        ChapterNavigator.book?.let { ChapterRangeDialog(this, CacheDialogListener(this, it)).show() }
    }

    override fun refreshChapter() = RefreshAction(this)()

    override fun openRemoteSearch(name: String?) {
        SearchActivity.start(this, name, true)
    }

    /**
     * Full screen while reading; the status bar shows with the menu. Page mode "0" also hides the
     * navigation bar, "2" and "3" keep the status bar.
     */
    override fun updateSystemUi() {
        // The mode is compared as a string, so "2" and "3" are at least "2" and keep the status
        // bar. For example, mode "1" with the menu hidden goes full screen but shows the
        // navigation bar.
        val mode = AppConfig.state.readPageMode()
        if (binding.bookMenu.isVisible || mode >= "2") window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        else window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.decorView.systemUiVisibility = if (!binding.bookMenu.isVisible && mode == "0")
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY else 0
    }

    /** The brightness panel. */
    fun openLight() = ReadLightDialog().show(supportFragmentManager, "readLight")

    /** Applies AppConfig.screenOrientation: "0" system, "1" portrait, "2" landscape, "3" sensor. */
    fun applyScreenOrientation() {
        // Any value not listed, including "0", lets the system choose.
        requestedOrientation = when (AppConfig.screenOrientation) {
            "1" -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            "2" -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            "3" -> ActivityInfo.SCREEN_ORIENTATION_SENSOR
            else -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }

    /** Keeps the screen on for the "keep_light" seconds after the last touch; "-1" always. */
    private fun upKeepLight() {
        // A missing or non-numeric value counts as -1. -1, 0 and any negative value keep the
        // screen on with no timeout.
        val seconds = PrefsUtils.getString(this, "keep_light", "-1")?.toIntOrNull() ?: -1
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The pending timeout is removed first, so each call restarts the countdown: with "30",
        // the screen may turn off 30 000 ms after the last touch.
        binding.root.removeCallbacks(keepLightOff)
        if (seconds > 0) binding.root.postDelayed(keepLightOff, seconds * 1000L)
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        // Every touch or key press restarts the keep-light countdown.
        upKeepLight()
    }

    /** Starts paging by itself and shows the speed panel. */
    fun startAutoRead() {
        // Paging starts before the speed panel opens.
        onAutoReadStart()
        AutoReadDialog().show(supportFragmentManager, "autoRead")
    }

    /** Scrolls a pixel every autoReadSpeed ms; at a chapter's end it goes on with the next one. */
    private fun autoPage() {
        if (!isAutoPage) return
        if (binding.readView.canScrollVertically(1)) {
            // One pixel per tick, so a speed of 50 ms scrolls about 20 px a second.
            binding.readView.scrollBy(0, 1)
            binding.readView.postDelayed(autoPageRunnable, ReadBookConfig.autoReadSpeed.toLong())
        } else if (!ChapterNavigator.moveToNextChapter(true)) {
            onAutoReadStop()
        }
    }

    override fun onAutoReadStart() {
        isAutoPage = true
        // Any pending tick is removed before posting, so two chains never run at once.
        binding.readView.removeCallbacks(autoPageRunnable)
        binding.readView.post(autoPageRunnable)
    }

    override fun onAutoReadStop() {
        isAutoPage = false
        binding.readView.removeCallbacks(autoPageRunnable)
    }

    override fun onAutoReadClose() = onAutoReadStop()

    /** The page's text selection follows the "selectText" setting. */
    inner class TextActionMenu {
        // Passes the "selectText" setting, true by default, to CurPageFlagAction for the current
        // binding.
        fun updateMenu() = CurPageFlagAction(binding)(PrefsUtils.getBoolean(this@ReadBookActivity, "selectText", true))
    }

    companion object {
        /** Fetches the current chapter from the source again; its stored text stays when that fails. */
        fun reloadContent(activity: ReadBookActivity) {
            // Reloads with refresh set, using the shared ChapterNavigator.
            ChapterNavigator.reloadContent(false, refresh = true)
        }

        fun getNativeAd(activity: ReadBookActivity) = activity.nativeAd

        fun setAdShowing(activity: ReadBookActivity, showing: Boolean) {
            activity.adShowing = showing
        }

        /** Shows the interstitial when one is loaded, else loads one for the next check. */
        fun showInterstitialAd(activity: ReadBookActivity) =
            ATInterstitial(activity, AppConfig.adInsertId).run { if (isAdReady) show(activity) else load() }
    }
}
