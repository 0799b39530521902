/*
 * Runs the reader's settings screen. Each row or switch in ActivitySettingBinding opens a dialog
 * or popup, or writes its value to AppConfig, ReadBookConfig or a PrefsUtils key, and then updates
 * its label. initView reads all stored values back into the views, and initData attaches the
 * listeners that write them. Changes that other screens must react to are posted on LiveEventBus
 * channels. Backup and restore first pick a location: the stored backupPath, a folder picker
 * through the HandleFileContract launchers, or a storage permission request for plain paths. They
 * then run BackupService or RestoreService in CoroutineHelper.async and report through toasts and
 * Logger.
 */
package uni.UNIDF2211E.ui.config

import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.widget.LinearLayout

import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.lifecycleScope

import backup.BackupService
import backup.LocalRestoreService
import backup.RestoreService

import com.jeremyliao.liveeventbus.LiveEventBus
import com.umeng.analytics.MobclickAgent

import config.AppConfig
import uni.UNIDF2211E.model.BookHelp

import coroutine.CoroutineHelper

import dialog.ClickActionDialog
import dialog.KeepLightDialog
import dialog.NightModeDialog
import dialog.PageAnimDialog
import dialog.OrientationDialog
import dialog.DialogUtils

import kotlinx.coroutines.Dispatchers

import theme.FontScaleHelper

import kotlinx.coroutines.launch

import log.Logger

import permission.Permissions
import permission.PermissionsCompat

import popup.FontScalePopup
import popup.OrientationPopup
import popup.ThreadNumPopup

import reading.ChapterNavigator

import uni.UNIDF2211E.App
import uni.UNIDF2211E.R
import uni.UNIDF2211E.base.BaseActivity
import uni.UNIDF2211E.databinding.ActivitySettingBinding
import uni.UNIDF2211E.help.ReadBookConfig
import uni.UNIDF2211E.help.ThemeConfig
import uni.UNIDF2211E.ui.document.HandleFileContract

import app.prefs.ActivityResultHelper
import app.prefs.CacheCleaner
import app.prefs.PathUtils
import app.prefs.PrefsUtils
import app.prefs.ToastUtils
import app.prefs.UriUtils

class SettingActivity :
    BaseActivity<ActivitySettingBinding>() {
        /**
         * Holds the most recent ThreadNumPopup. showNumberPopup replaces it on every call, and the
         * three number listeners dismiss through this field, so it must be assigned before a
         * selection can arrive.
         */
        private var numberPopup: ThreadNumPopup? = null
        /**
         * Assigned only by showScreenOrientationPopup. Its dismiss listener is attached there.
         */
        private var textPopup: OrientationPopup? = null
        /**
         * Follows the same pattern as numberPopup: showFontSizePopup assigns it, and the font
         * listener dismisses through it.
         */
        private var fontPopup: FontScalePopup? = null

        /**
         * Inflated on first access and then reused, so every listener and label update works on
         * the same view tree.
         */
        override val binding: ActivitySettingBinding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ActivitySettingBinding.inflate(layoutInflater)
        }

        /**
         * This updates backupPath and its label; backups and restores use the same folder.
         */
        private val chooseFolderLauncher =
            registerForActivityResult(HandleFileContract()) {
                // When the result carries no uri, nothing is stored and the label keeps its old
                // text.
                it.uri?.let { uri ->
                    AppConfig.backupPath = uri.toString()
                    // Reads the value back through AppConfig. A null getter result shows as an
                    // empty label.
                    binding.tvBackupPath.text = AppConfig.backupPath ?: ""
                }
            }

        /**
         * backup() launches this when it has no usable stored folder. The result goes to
         * onBackupDirPicked.
         */
        private val backupDirLauncher = this.registerForActivityResult(HandleFileContract()) {
            onBackupDirPicked(it)
        }
        private fun onBackupDirPicked(result: HandleFileContract.Result) {
            result.uri?.let { uri ->
                if (UriUtils.isContentScheme(uri)) {
                    AppConfig.backupPath = uri.toString()
                    // The backup runs asynchronously. Success shows backup_success, and failure is
                    // logged and toasted with the exception's localized message.
                    CoroutineHelper.async {
                        BackupService.backup(App.getApp(), uri.toString())
                    }.onSuccess {
                        ToastUtils.toastOnUi(App.getApp(), R.string.backup_success)
                    }.onError { e ->
                        Logger.put("备份出错\n${e.localizedMessage}", e)
                        ToastUtils.toastOnUi(App.getApp(), getString(R.string.backup_error, e.localizedMessage))
                    }
                } else {
                    // A uri without a path stores nothing and starts no backup.
                    uri.path?.let { path ->
                        AppConfig.backupPath = path
                        CoroutineHelper.async {
                            BackupService.backup(App.getApp(), path)
                        }.onSuccess {
                            ToastUtils.toastOnUi(App.getApp(), R.string.backup_success)
                        }.onError { e ->
                            Logger.put("备份出错\n${e.localizedMessage}", e)
                            ToastUtils.toastOnUi(App.getApp(), getString(R.string.backup_error, e.localizedMessage))
                        }
                    }
                }
            }
        }

        /**
         * This uses the same scheme split as the backup picker. Restore reports no toast on
         * success; a failure is logged and shown.
         */
        private val restoreDirLauncher = this.registerForActivityResult(HandleFileContract()) {
            // Follows the same rule as the backup picker: no uri means nothing is stored and no
            // restore starts.
            it.uri?.let { uri ->
                if (UriUtils.isContentScheme(uri)) {
                    AppConfig.backupPath = uri.toString()
                    // Only an error handler is attached, so completion is silent.
                    CoroutineHelper.async { RestoreService.restore(App.getApp(), uri.toString()) }.onError { e ->
                        Logger.put("恢复出错\n${e.localizedMessage}", e)
                        ToastUtils.toastOnUi(App.getApp(), "恢复出错：${e.localizedMessage}")
                    }
                } else {
                    // A non-content uri with a null path stores nothing and starts no restore.
                    uri.path?.let { path ->
                        AppConfig.backupPath = path
                        CoroutineHelper.async { RestoreService.restore(App.getApp(), path) }.onError { e ->
                            Logger.put("恢复出错\n${e.localizedMessage}", e)
                            ToastUtils.toastOnUi(App.getApp(), "恢复出错：${e.localizedMessage}")
                        }
                    }
                }
            }
        }

        /**
         * Saves ReadBookConfig after the superclass teardown, which persists changes made here
         * such as pageAnim.
         */
        override fun onDestroy() {
            super.onDestroy()
            ReadBookConfig.save()
        }

        /**
         * Left empty; this screen does nothing at that point.
         */
        override fun onActivityCreated(savedInstanceState: Bundle?) {
        }

    /**
     * Always returns true.
     */
    fun shouldFinishOnBack(): Boolean = true

    /**
     * Attaches a listener to every row and switch. Click rows open a chooser, while switches write
     * their new value immediately on each change.
     */
    override fun initData() {
            binding.llRestoreDefault.setOnClickListener {
                restoreDefaultReadConfig()
            }

            binding.tvChooseBackupPath.setOnClickListener {
                launchChooseFolder()
            }

            binding.ivBack.setOnClickListener {
                finish()
            }

            //页面切换
            binding.llPageAnim.setOnClickListener {
                // The dialog writes ReadBookConfig.pageAnim and reloads the open book's content.
                showPageAnimDialog()
            }

            binding.llNightMode.setOnClickListener {
                showNightModeDialog()
            }

            binding.llKeepLight.setOnClickListener {
                showKeepLightDialog()
            }

            // The download-count popup writes AppConfig.preDownloadNum.
            binding.llDownloadNum.setOnClickListener {
                showDownloadNumDialog()
            }

            //刷新阅读
            binding.sbRefresh.setOnCheckedChangeListener { _, checked ->
                MobclickAgent.onEvent(
                    App.getApp(),
                    "MY_SETTING_REFRESH_CLICK", checked.toString()
                )
                // Stored through AppConfig. initView reads it back from the same property to set
                // the switch.
                AppConfig.autoRefresh = checked
            }

            // These switches write PrefsUtils keys directly. initView reads the same key names
            // with a default of true, so a renamed key must change in both places and in
            // restoreDefaultReadConfig.
            binding.sbProcessText.setOnCheckedChangeListener { _, checked ->
                PrefsUtils.putBoolean(this, "process_text", checked)
            }

            //换源时自动跳转到当前章节
            binding.sbAutoChangeSource.setOnCheckedChangeListener { _, checked ->
                PrefsUtils.putBoolean(this, "autoChangeSource", checked)
            }

            //音量键控制翻页
            binding.sbVolumeKeyPage.setOnCheckedChangeListener { _, checked ->
                MobclickAgent.onEvent(
                    App.getApp(),
                    "SETTINGS_READ_VOLUME",
                    checked.toString()
                )
                PrefsUtils.putBoolean(this, "volumeKeyPage", checked)
            }

            //音量键翻页朗读时生效
            binding.sbVolumeKeyPageOnPlay.setOnCheckedChangeListener { _, checked ->
                PrefsUtils.putBoolean(this, "volumeKeyPageOnPlay", checked)
            }

            //字体
            binding.llFont.setOnClickListener {
                // Opens the 8 to 16 font scale popup, which posts RECREATE on selection.
                showFontSizeDialog()
            }

            //阴影
            binding.llShadow.setOnClickListener {
                // Opens the 0 to 32 shadow popup, which posts RECREATE on selection.
                showShadowDialog()
            }

            //状态栏
            binding.sbStatusBar.setOnCheckedChangeListener { _, checked ->
                MobclickAgent.onEvent(
                    App.getApp(),
                    "MY_SETTINGS_STATUS_CLICK",
                    checked.toString()
                )
                // The value is written before notifyRecreate, so the preference already holds the
                // new state when the RECREATE event is posted.
                PrefsUtils.putBoolean(this, "transparentStatusBar", checked)
                // Posts on the RECREATE channel after the status bar choice changes.
                notifyRecreate()
            }

            //导航栏
            binding.sbNavigationBar.setOnCheckedChangeListener { _, checked ->
                MobclickAgent.onEvent(
                    App.getApp(),
                    "MY_SETTINGS_NAVIGATION_CLICK",
                    checked.toString()
                )
                // Written before notifyRecreate, as with the status bar switch.
                PrefsUtils.putBoolean(this, "immNavigationBar", checked)
                notifyRecreate()
            }

            //屏幕方向
            binding.llScreenOrientation.setOnClickListener {
                showScreenOrientationDialog()
            }

            //点击翻页区域
            binding.llClickAction.setOnClickListener {
                // The dialog rewrites all eight clickAction keys at once.
                showClickActionDialog()
            }

            binding.llThreadNum.setOnClickListener {
                // Opens the 1 to 80 popup that sets AppConfig.threadCount.
                showThreadNumDialog()
            }

            //自动跳转
            binding.sbAutoJump.setOnCheckedChangeListener { _, checked ->
                MobclickAgent.onEvent(
                    App.getApp(),
                    "MY_SETTINGS_JUMP_CLICK", checked.toString()
                )
                // Stored through AppConfig, and initView reads it back from the same property.
                AppConfig.autoJump = checked
            }
        }

    /**
     * Rewrites every setting on this screen to fixed values and then calls initView to redraw the
     * labels and switches. The click keys get 2 on the left side and top center and 1 on the right
     * side and bottom center, so refreshClickActionText shows 右手(默认). Night mode is not changed
     * here, and no LiveEventBus event is posted.
     */
    private fun restoreDefaultReadConfig() {
        // Index 0 shows as 覆盖 in refreshPageAnimText.
        ReadBookConfig.pageAnim = 0
        PrefsUtils.putInt(this, "clickActionTopLeft", 2)
        PrefsUtils.putInt(this, "clickActionMiddleLeft", 2)
        PrefsUtils.putInt(this, "clickActionBottomLeft", 2)
        PrefsUtils.putInt(this, "clickActionTopCenter", 2)
        PrefsUtils.putInt(this, "clickActionTopRight", 1)
        PrefsUtils.putInt(this, "clickActionMiddleRight", 1)
        PrefsUtils.putInt(this, "clickActionBottomRight", 1)
        PrefsUtils.putInt(this, "clickActionBottomCenter", 1)
        // Stored as a string because KeepLightDialog and initView both read this key as a string.
        // "-1" shows as 常亮.
        PrefsUtils.putString(this, "keep_light", "-1")
        AppConfig.preDownloadNum = 10
        AppConfig.autoRefresh = true
        PrefsUtils.putBoolean(this, "process_text", true)
        PrefsUtils.putBoolean(this, "autoChangeSource", true)
        PrefsUtils.putBoolean(this, "volumeKeyPage", true)
        PrefsUtils.putBoolean(this, "volumeKeyPageOnPlay", true)
        // Matches the default that showFontSizeDialog uses when the key is absent.
        PrefsUtils.putInt(this, "fontScale", 10)
        AppConfig.screenOrientation = "1"
        AppConfig.shadowSize = 16
        PrefsUtils.putBoolean(this, "transparentStatusBar", true)
        PrefsUtils.putBoolean(this, "immNavigationBar", true)
        // An empty path makes backup() launch the folder picker on its next call.
        AppConfig.backupPath = ""
        AppConfig.threadCount = 40
        AppConfig.autoJump = false
        // Redraws every value just written. Without this call the screen would keep showing the
        // old settings.
        initView()
    }

    private fun showNightModeDialog() {
        // Opens with the current flag. The selection stores the flag, applies it app-wide, updates
        // the label and posts the new value on SET_NIGHT.
        val nightModeAction = NightModeDialog(
            this,
            AppConfig.isNightTheme
        )
        nightModeAction.setOnSelectListener { _, isNight ->
            AppConfig.isNightTheme = isNight
            // Runs after the flag is stored, so the theme is applied from the new value.
            ThemeConfig.applyDayNight(App.getApp())
            binding.tvNightMode.text = if (AppConfig.isNightTheme) "夜间" else "日间"
            LiveEventBus.get<Boolean>("SET_NIGHT").post(AppConfig.isNightTheme)
            // Logs the same event name with Night or Day as its value.
            if (AppConfig.isNightTheme) {
                MobclickAgent.onEvent(
                    App.getApp(),
                    "NIGHT_MODE_MINE_CLICK",
                    "Night"
                )
            } else MobclickAgent.onEvent(
                App.getApp(),
                "NIGHT_MODE_MINE_CLICK",
                "Day"
            )
            nightModeAction.dismiss()
        }
        nightModeAction.show()
    }

    private fun showPageAnimDialog() {
        // Opens with the current index. The selection dismisses the dialog, clears the open book's
        // page animation, logs an event for indices 0 to 4, stores the index, reloads the content
        // and refreshes the label. For example, anim 3 logs PAGEDOWN_MODE_ROLLING and shows 漫画. An
        // index outside 0 to 4 logs nothing but is still stored.
        val pageAnimationAction = PageAnimDialog(
            this,
            ReadBookConfig.pageAnim
        )
        pageAnimationAction.setOnSelectListener { _, anim ->
            pageAnimationAction.dismiss()
            // Skipped when ChapterNavigator has no current book.
            ChapterNavigator.book?.let {
                it.setPageAnim(null)
            }
            when (anim) {
                0 -> MobclickAgent.onEvent(App.getApp(), "PAGEDOWN_MODE_COVER")
                1 -> MobclickAgent.onEvent(App.getApp(), "PAGEDOWN_MODE_SLIDE")
                2 -> MobclickAgent.onEvent(App.getApp(), "PAGEDOWN_MODE_SIMULATION")
                3 -> MobclickAgent.onEvent(App.getApp(), "PAGEDOWN_MODE_ROLLING")
                4 -> MobclickAgent.onEvent(App.getApp(), "PAGEDOWN_MODE_NOTHING")
            }
            // Set before reloadContent and refreshPageAnimText. refreshPageAnimText reads it back
            // to choose the label.
            ReadBookConfig.pageAnim = anim
            ChapterNavigator.reloadContent(false)
            refreshPageAnimText()
        }
        pageAnimationAction.show()
    }

    private fun showClickActionDialog() {
        // Passes "0" only when all four keys TopLeft, MiddleLeft, BottomLeft and TopCenter equal
        // 1, and "1" otherwise. This is the same test refreshClickActionText uses. With every key
        // absent, each reads 2, so the dialog opens with "1".
        val clickAction = ClickActionDialog(
            this, if (PrefsUtils.getInt(
                    this,
                    "clickActionTopLeft",
                    2
                ) == 1 && PrefsUtils.getInt(
                    this,
                    "clickActionMiddleLeft",
                    2
                ) == 1 && PrefsUtils.getInt(
                    this,
                    "clickActionBottomLeft",
                    2
                ) == 1 && PrefsUtils.getInt(
                    this,
                    "clickActionTopCenter",
                    2
                ) == 1
            ) "0" else "1"
        )
        // "0" writes 1 to the four left and top-center keys and 2 to the other four. Any other
        // value writes the mirror pattern. All eight keys are written together so the four-key
        // test always sees a complete layout.
        clickAction.setOnSelectListener { _, hand ->
            if (hand == "0") {
                MobclickAgent.onEvent(App.getApp(), "CLICK_LEFT")
                PrefsUtils.putInt(this, "clickActionTopLeft", 1)
                PrefsUtils.putInt(this, "clickActionMiddleLeft", 1)
                PrefsUtils.putInt(this, "clickActionBottomLeft", 1)
                PrefsUtils.putInt(this, "clickActionTopCenter", 1)
                PrefsUtils.putInt(this, "clickActionTopRight", 2)
                PrefsUtils.putInt(this, "clickActionMiddleRight", 2)
                PrefsUtils.putInt(this, "clickActionBottomRight", 2)
                PrefsUtils.putInt(this, "clickActionBottomCenter", 2)
            } else {
                MobclickAgent.onEvent(App.getApp(), "CLICK_RIGHT")
                PrefsUtils.putInt(this, "clickActionTopLeft", 2)
                PrefsUtils.putInt(this, "clickActionMiddleLeft", 2)
                PrefsUtils.putInt(this, "clickActionBottomLeft", 2)
                PrefsUtils.putInt(this, "clickActionTopCenter", 2)
                PrefsUtils.putInt(this, "clickActionTopRight", 1)
                PrefsUtils.putInt(this, "clickActionMiddleRight", 1)
                PrefsUtils.putInt(this, "clickActionBottomRight", 1)
                PrefsUtils.putInt(this, "clickActionBottomCenter", 1)
            }
            // Runs after all writes, so the label reflects the new layout before the dialog
            // closes.
            refreshClickActionText()
            clickAction.dismiss()
        }
        clickAction.show()
    }

    private fun showKeepLightDialog() {
        // Opens with the stored string, defaulting to "-1".
        val keepLightAction = KeepLightDialog(
            this, PrefsUtils.getString(
                this,
                "keep_light", "-1"
            )
        )
        // Stores the chosen string and posts true on the keep_light channel. It then calls
        // initView, which redraws every label, not just the keep-light one.
        keepLightAction.setOnSelectListener { _, time ->
            keepLightAction.dismiss()
            PrefsUtils.putString(this, "keep_light", time)
            LiveEventBus.get<Boolean>("keep_light").post(true)
            initView()
        }
        keepLightAction.show()
    }

    private fun showDownloadNumDialog() {
        // The current value becomes the popup's starting number.
        val number = AppConfig.preDownloadNum
        val listener: ThreadNumPopup.Listener = object :
            ThreadNumPopup.Listener {
            override fun onSelected(number: Int) {
                MobclickAgent.onEvent(
                    App.getApp(),
                    "MY_SETTINGS_PREPARE_DOWN_CLICK", number.toString()
                )
                AppConfig.preDownloadNum = number
                binding.tvDownloadNum.setText(AppConfig.preDownloadNum.toString())
                // Dismisses through the field that showNumberPopup set to the popup calling this
                // listener.
                numberPopup!!.dismiss()
            }
        }
        // The range is 1 to 9999, and the popup drops down under the download row.
        showNumberPopup(
            1,
            9999,
            number,
            listener,
            binding.llDownloadNum)
    }

    fun showShadowDialog() {
        // The shadow popup offers 0 to 32. On selection it stores the size, shows it and posts
        // RECREATE.
        val shadowSize = AppConfig.shadowSize
        val listener: ThreadNumPopup.Listener = object :
            ThreadNumPopup.Listener {
            override fun onSelected(number: Int) {
                MobclickAgent.onEvent(
                    App.getApp(),
                    "MY_SETTINGS_SHADOW_CLICK"
                )
                AppConfig.shadowSize = number
                binding.tvShadow.text = AppConfig.shadowSize.toString()
                notifyRecreate()
                numberPopup!!.dismiss()
            }
        }
        showNumberPopup(0, 32, shadowSize, listener, binding.llShadow)
    }

    fun showThreadNumDialog() {
        // Logs the event once with no value when the popup opens, and again with the chosen count
        // on selection.
        MobclickAgent.onEvent(
            App.getApp(),
            "CURRENT_THREADS_NUMBER"
        )
        val number = AppConfig.threadCount
        val listener: ThreadNumPopup.Listener = object:
            ThreadNumPopup.Listener {
            override fun onSelected(number: Int) {
                AppConfig.threadCount = number
                // This label shows a prefix, while initView sets the same view to the bare number.
                binding.tvThreadNum.text =
                    "当前线程数 " + AppConfig.threadCount
                MobclickAgent.onEvent(
                    App.getApp(),
                    "CURRENT_THREADS_NUMBER",
                    AppConfig.threadCount.toString()
                )
                numberPopup!!.dismiss()
            }
        }
        showNumberPopup(
            1,
            80,
            number,
            listener,
            binding.llThreadNum)
    }

    fun showNumberPopup(min: Int, max: Int, current: Int, callBack: ThreadNumPopup.Listener, alignView: LinearLayout?) {
        // Builds a fresh popup with the given range and current value and stores it before showing
        // it. The download count, shadow and thread count settings all share this method and the
        // numberPopup field.
        numberPopup = ThreadNumPopup(this, min, max, current, callBack)
        if (!numberPopup!!.isShowing) {
            numberPopup!!.showAsDropDown(alignView)
        }
    }

    private fun showFontSizeDialog() {
        // Reads the raw fontScale key with a default of 10 and opens a popup limited to 8 to 16.
        val fontSize = PrefsUtils.getInt(this, "fontScale", 10)
        val callBack = object : FontScalePopup.OnSelectListener {
            override fun onSelect(fontScale: Int) {
                MobclickAgent.onEvent(App.getApp(), "MY_SETTINGS_FONT_CLICK")
                PrefsUtils.putInt(this@SettingActivity, "fontScale", fontScale)
                // The label comes from FontScaleHelper.getFontScale rather than the raw stored
                // int, the same source that initView uses.
                binding.tvFontSize.setText(FontScaleHelper.getFontScale(this@SettingActivity).toString())
                notifyRecreate()
                fontPopup!!.dismiss()
            }
        }
        showFontSizePopup(8, 16, fontSize, callBack)
    }

    fun showFontSizePopup(min: Int, max: Int, current: Int, callBack: FontScalePopup.OnSelectListener) {
        // Each call creates a new popup anchored under the font row and keeps it in fontPopup for
        // the listener's dismiss.
        fontPopup = FontScalePopup(this, min, max, current, callBack)
        if (!fontPopup!!.isShowing) {
            fontPopup!!.showAsDropDown(binding.llFont)
        }
    }

    fun showScreenOrientationPopup() {
        // The selected text only updates the label and is not stored.
        textPopup = OrientationPopup(this, object : OrientationPopup.OnSelectListener {
            override fun onSelect(text: String?) {
                binding.tvScreenOrientation.text = text
            }
        })
        // toggleDim runs once when the popup is shown and once more when it is dismissed.
        textPopup!!.setOnDismissListener { toggleDim() }
        if (!textPopup!!.isShowing) {
            textPopup!!.showAtLocation(binding.llRoot, Gravity.CENTER, 0, 0)
            toggleDim()
        }
    }

    private fun showScreenOrientationDialog() {
        // Opens with the stored orientation code.
        val orientationAction = OrientationDialog(
            this,
            AppConfig.screenOrientation
        )
        orientationAction.setOnSelectListener { _, orientation ->
            orientationAction.dismiss()
            // The code is stored as a string. Codes "0" to "3" set a label here, and any other
            // code leaves the label as it was, whereas initView shows 跟随传感器 for any code other
            // than "0" to "2".
            AppConfig.screenOrientation = orientation
            when (AppConfig.screenOrientation) {
                "0" -> binding.tvScreenOrientation.text = "跟随系统"
                "1" -> binding.tvScreenOrientation.text = "竖向"
                "2" -> binding.tvScreenOrientation.text = "横向"
                "3" -> binding.tvScreenOrientation.text = "跟随传感器"
            }
        }
        orientationAction.show()
    }

    /**
     * This reads the "backupUri" preference (AppConfig.backupPath). It falls back to the picker
     * when the value is empty or the content tree is not writable. Plain paths go through the
     * permission request.
     */
    private fun restoreFromLocal() {
        // With a null default, an absent key reads as null and falls into the picker branch.
        val backupPath = PrefsUtils.getString(this, "backupUri", null)
        if (backupPath.isNullOrEmpty()) {
            ActivityResultHelper.launch(this.restoreDirLauncher)
        } else if (PathUtils.isContentPath(backupPath)) {
            // fromTreeUri may return null. The == true comparison treats that case like an
            // unwritable tree and launches the picker.
            val file = DocumentFile.fromTreeUri(this, Uri.parse(backupPath))
            if (file?.canWrite() == true) {
                // Runs in lifecycleScope, which cancels the restore if the activity is destroyed.
                lifecycleScope.launch {
                    RestoreService.restore(this@SettingActivity, backupPath)
                }
            } else {
                ActivityResultHelper.launch(this.restoreDirLauncher)
            }
        } else {
            // Any non-content path goes through the storage permission request before restoring.
            this.requestRestorePermission(backupPath)
        }
    }

    /**
     * Restore runs only inside onGranted. The database is restored before the config, and
     * backupPath is stored before either step runs. No denial handler is set here.
     */
    fun requestRestorePermission(backupPath: String) {
        // Requests the storage permission group and shows the storage rationale string.
        PermissionsCompat.PermissionBuilder(this)
            .addPermissions(*Permissions.PermissionRequest.storage)
            .rationale(R.string.tip_perm_request_storage)
            .onGranted {
                // The path is stored in AppConfig inside the async block, before the database
                // restore starts.
                CoroutineHelper.async {
                    AppConfig.backupPath = backupPath
                    RestoreService.restoreDatabase(backupPath)
                    RestoreService.restoreConfig(backupPath)
                }
            }
            .request()
    }

    /**
     * backupPath is stored before the backup runs, so a failed backup still keeps the chosen dir.
     */
    fun requestBackupPermission(backupPath: String) {
        // Uses the same permission group and rationale as the restore request.
        PermissionsCompat.PermissionBuilder(this)
            .addPermissions(*Permissions.PermissionRequest.storage)
            .rationale(R.string.tip_perm_request_storage)
            .onGranted {
                CoroutineHelper.async {
                    AppConfig.backupPath = backupPath
                    BackupService.backup(this@SettingActivity, backupPath)
                }.onSuccess {
                    ToastUtils.toastOnUi(App.getApp(), R.string.backup_success)
                }.onError { e ->
                    Logger.put("备份出错\n${e.localizedMessage}", e)
                    ToastUtils.toastOnUi(App.getApp(), getString(R.string.backup_error, e.localizedMessage))
                }
            }
            .request()
    }

    fun backup() {
        // Chooses the backup route from the stored path. An empty path opens the picker, a
        // writable content tree backs up immediately, an unwritable or unresolvable tree opens the
        // picker, and any other path requests storage permission. For example, "/sdcard/Backup"
        // takes the permission branch.
        val backupDir = AppConfig.backupPath
        if (backupDir.isNullOrEmpty()) {
            ActivityResultHelper.launch(backupDirLauncher)
        } else if (PathUtils.isContentPath(backupDir)) {
            // A null DocumentFile compares unequal to true, so it reaches the picker branch.
            val file = DocumentFile.fromTreeUri(this, Uri.parse(backupDir))
            if (file?.canWrite() == true) {
                // Unlike the permission branch, this path does not store backupPath, because the
                // stored value is already this directory.
                CoroutineHelper.async {
                    BackupService.backup(this@SettingActivity, backupDir)
                }.onSuccess {
                    ToastUtils.toastOnUi(App.getApp(), R.string.backup_success)
                }.onError { e ->
                    Logger.put("备份出错\n${e.localizedMessage}", e)
                    ToastUtils.toastOnUi(App.getApp(), getString(R.string.backup_error, e.localizedMessage))
                }
            } else {
                ActivityResultHelper.launch(backupDirLauncher)
            }
        } else {
            this.requestBackupPermission(backupDir)
        }
    }

    /**
     * Any error from the remote restore, run on Dispatchers.IO, leads to a prompt offering
     * restore from the local backup. Cancelling only closes the dialog.
     */
    fun restoreBackup() {
        // Runs the restore on Dispatchers.IO, so the call stays off the main thread.
        CoroutineHelper.async(context = Dispatchers.IO) {
            LocalRestoreService.restore(this@SettingActivity)
        }.onError {
            // 远程恢复失败时改为询问是否从本地备份恢复
            showConfirmDialog(false, "将从本地备份数据恢复。", "取消", "确定", object :
                DialogUtils.ConfirmListener {
                override fun onConfirm(dialog: Dialog) {
                    dialog.dismiss()
                    // restoreFromLocal then chooses between the stored path, the picker and the
                    // permission request.
                    restoreFromLocal()
                }

                override fun onCancel(dialog: Dialog) {
                    dialog.dismiss()
                }
            })
        }
    }

    fun clearCache() {
        // Asks for confirmation first. Confirming clears BookHelp's cache, then deletes through
        // CacheCleaner under the activity's cacheDir, then shows a success toast. Cancelling only
        // closes the dialog.
        showConfirmDialog(false, getString(R.string.clear_cache_confirm), "取消", "确定", object :
            DialogUtils.ConfirmListener {
            override fun onConfirm(dialog: Dialog) {
                dialog.dismiss()
                BookHelp.clearCache()
                CacheCleaner.clear(this@SettingActivity.cacheDir.absolutePath)
                ToastUtils.toastOnUi(this@SettingActivity, R.string.clear_cache_success)
            }

            override fun onCancel(dialog: Dialog) {
                dialog.dismiss()
            }
        })
    }

        /**
         * Writes every stored setting into its view. restoreDefaultReadConfig and the keep-light
         * listener call it again to redraw after they change values.
         */
        override fun initView() {
            refreshPageAnimText()
            refreshClickActionText()

            // The stored value is a string of seconds and is parsed here. A missing key reads as
            // "-1", as in the dialog. A non-numeric string makes toInt throw. For example, "120" is
            // shown as 2分钟 and "-1" as 常亮.
            val keepLightTime = PrefsUtils.getString(
                this,
                "keep_light", "-1"
            )?.toInt() ?: 0
            // A value other than -1, 60, 120 or 180, such as 300, leaves the label unchanged.
            when (keepLightTime) {
                -1 -> binding.tvKeepLight.text = "常亮"
                60 -> binding.tvKeepLight.text = "1分钟"
                120 -> binding.tvKeepLight.text = "2分钟"
                180 -> binding.tvKeepLight.text = "3分钟"
            }
            binding.tvNightMode.text = if (AppConfig.isNightTheme) "夜间" else "日间"
            binding.tvDownloadNum.text = AppConfig.preDownloadNum.toString()

            // Switch defaults of true match the defaults that restoreDefaultReadConfig writes for
            // these keys.
            binding.sbRefresh.setChecked(AppConfig.autoRefresh)
            binding.sbProcessText.setChecked(PrefsUtils.getBoolean(this, "process_text", true))

            binding.sbAutoChangeSource.setChecked(PrefsUtils.getBoolean(this, "autoChangeSource", true))
            binding.sbVolumeKeyPage.setChecked(PrefsUtils.getBoolean(this, "volumeKeyPage", true))
            binding.sbVolumeKeyPageOnPlay.setChecked(PrefsUtils.getBoolean(this, "volumeKeyPageOnPlay", true))
            binding.tvFontSize.text = FontScaleHelper.getFontScale(this).toString()
            binding.tvShadow.text = AppConfig.shadowSize.toString()
            binding.sbStatusBar.setChecked(AppConfig.isTransparentStatusBar)
            binding.sbNavigationBar.setChecked(AppConfig.isImmNavigationBar)
            // The else branch covers "3" and any unrecognised code.
            when (AppConfig.screenOrientation) {
                "0" -> binding.tvScreenOrientation.text = "跟随系统"
                "1" -> binding.tvScreenOrientation.text = "竖向"
                "2" -> binding.tvScreenOrientation.text = "横向"
                else -> binding.tvScreenOrientation.text = "跟随传感器"
            }
            binding.tvBackupPath.text = AppConfig.backupPath ?: ""

            // Shows the bare count, without the prefix that the thread popup listener adds.
            binding.tvThreadNum.text = AppConfig.threadCount.toString()
            binding.sbAutoJump.setChecked(AppConfig.autoJump)
            // If the UMENG_CHANNEL meta-data is absent, getManifestMetaData returns null, and
            // string concatenation renders it as the text null.
            binding.tvVersion.text =
                "V" + App.getApp().version() + "." + getManifestMetaData(this, "UMENG_CHANNEL")
        }

        fun refreshClickActionText() {
            // True only when all four left and top-center keys equal 1. A missing key reads 2, so
            // a fresh install shows 右手(默认).
            val isLeftHand = PrefsUtils.getInt(
                this,
                "clickActionTopLeft",
                2
            ) == 1 && PrefsUtils.getInt(
                this,
                "clickActionMiddleLeft",
                2
            ) == 1 && PrefsUtils.getInt(
                this,
                "clickActionBottomLeft",
                2
            ) == 1 && PrefsUtils.getInt(
                this,
                "clickActionTopCenter",
                2
            ) == 1
            if (isLeftHand) binding.tvClickAction.text = "左手"
            else binding.tvClickAction.text = "右手(默认)"
        }

        fun refreshPageAnimText() {
            // An index outside 0 to 4 leaves the label unchanged.
            when (ReadBookConfig.pageAnim) {
                0 -> binding.tvPageAnim.text = "覆盖"
                1 -> binding.tvPageAnim.text = "滑动"
                2 -> binding.tvPageAnim.text = "仿真"
                3 -> binding.tvPageAnim.text = "漫画"
                4 -> binding.tvPageAnim.text = "无"
            }
        }

    private fun notifyRecreate() {
            // Posts an empty string on the RECREATE channel. It is called after the status bar,
            // navigation bar, shadow and font scale changes.
            LiveEventBus.get<String>("RECREATE").post("")
        }

        fun launchChooseFolder() {
            // Opens the folder picker titled with backup_dir. Its result goes to
            // chooseFolderLauncher, which only stores and shows the path and starts no backup.
            chooseFolderLauncher.launch {
                title = getString(R.string.backup_dir)
                mode = 2
            }
        }

        /**
         * 获取Manifest里meta-data的值
         */
        fun getManifestMetaData(context: Context?, metaKey: String?): String? {
            var metaData: String? = null
            // A null context or an empty key returns null without querying the package manager.
            if (context == null || TextUtils.isEmpty(metaKey)) {
                return null
            }
            try {
                val pm = context.getPackageManager()
                pm?.let {
                    // Reads this package's own ApplicationInfo with its meta-data bundle attached.
                    val ai = it.getApplicationInfo(
                        context.getPackageName(),
                        PackageManager.GET_META_DATA
                    )
                    val bundle = ai.metaData
                    if (bundle != null) {
                        // Bundle.getString returns null when the key is missing or holds a
                        // non-string value, so a channel declared as a number comes back null.
                        metaData = bundle.getString(metaKey)
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                // A NameNotFoundException is printed, and the method still returns null.
                e.printStackTrace()
            }

            return metaData
        }

    }
