/*
 * Backs a settings screen for reading style (font scale, orientation, shadow size, status and
 * navigation bar flags) and also runs backup, restore and cache clearing. initView copies the
 * stored values into labels and switches, and initData wires each row to a handler. Most style
 * handlers open a popup, save the chosen value, refresh its label and post a RECREATE event over
 * LiveEventBus. Backup and restore choose a path from saved settings: an empty path or an
 * unwritable content tree opens a folder picker, a writable content tree is used directly, and any
 * other path first asks for storage permission. A picked location is saved into
 * AppConfig.backupPath before the job runs.
 */
package uni.UNIDF2211E.ui.config

import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.lifecycleScope

import com.jeremyliao.liveeventbus.LiveEventBus
import com.umeng.analytics.MobclickAgent

import coroutine.CoroutineHelper

import dialog.DialogUtils

import config.AppConfig
import uni.UNIDF2211E.model.BookHelp

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import log.Logger

import permission.PermissionsCompat.PermissionBuilder
import permission.Permissions.PermissionRequest

import popup.FontScalePopup
import popup.OrientationPopup
import popup.ThreadNumPopup

import backup.BackupService
import backup.LocalRestoreService
import backup.RestoreService

import theme.FontScaleHelper

import uni.UNIDF2211E.App
import uni.UNIDF2211E.R
import uni.UNIDF2211E.base.BaseActivity
import uni.UNIDF2211E.databinding.ActivitySettingStyleBinding
import uni.UNIDF2211E.ui.document.HandleFileContract
import uni.UNIDF2211E.widget.SwitchButton

import app.prefs.ActivityResultHelper
import app.prefs.CacheCleaner
import app.prefs.PathUtils
import app.prefs.PrefsUtils
import app.prefs.ToastUtils
import app.prefs.UriUtils

class StyleActivity : BaseActivity<ActivitySettingStyleBinding>() {

    override val isTransparentBar: Boolean
        get() = true


    /**
     * Saves the picked location as the backup path and starts no backup.
     */
    private val setBackupUriLauncher = registerForActivityResult(HandleFileContract()) { result ->
        result.uri?.let { uri ->
            AppConfig.backupPath = uri.toString()
        }
    }

    /**
     * Launchers are registered as fields because AndroidX requires registerForActivityResult
     * before the activity starts. A content-scheme pick keeps the whole URI string and any other
     * pick keeps only its file path. A null URI or a null path ends the callback with nothing
     * saved.
     */
    private val backupDirLauncher = registerForActivityResult(HandleFileContract()) { result ->
        result.uri?.let { uri ->
            if (UriUtils.isContentScheme(uri)) {
                AppConfig.backupPath = uri.toString()
                // The backup runs on CoroutineHelper, and success and failure are both reported by
                // toast on the application context. Failures are also logged with the exception.
                CoroutineHelper.async {
                    BackupService.backup(App.instance(), uri.toString())
                }.onSuccess {
                    ToastUtils.toastOnUi(App.instance(), R.string.backup_success)
                }.onError { e ->
                    Logger.put("备份出错\n${e.localizedMessage}", e)
                    ToastUtils.toastOnUi(App.instance(), getString(R.string.backup_fail, e.localizedMessage))
                }
            } else {
                uri.path?.let { path ->
                    AppConfig.backupPath = path
                    CoroutineHelper.async {
                        BackupService.backup(App.instance(), path)
                    }.onSuccess {
                        ToastUtils.toastOnUi(App.instance(), R.string.backup_success)
                    }.onError { e ->
                        Logger.put("备份出错\n${e.localizedMessage}", e)
                        ToastUtils.toastOnUi(App.instance(), getString(R.string.backup_fail, e.localizedMessage))
                    }
                }
            }
        }
    }

    /**
     * Follows the same content-URI versus file-path rule as the backup launcher, but the restore
     * job has no success or error handler attached.
     */
    private val restoreDirLauncher = registerForActivityResult(HandleFileContract()) { result ->
        result.uri?.let { uri ->
            if (UriUtils.isContentScheme(uri)) {
                AppConfig.backupPath = uri.toString()
                CoroutineHelper.async { RestoreService.restore(App.instance(), uri.toString()) }
            } else {
                uri.path?.let { path ->
                    AppConfig.backupPath = path
                    CoroutineHelper.async { RestoreService.restore(App.instance(), path) }
                }
            }
        }
    }

    override val binding get() = viewBinding

    /**
     * Inflated once on first access and shared through the binding override, so every handler
     * below works on the same view tree.
     */
    private val viewBinding: ActivitySettingStyleBinding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ActivitySettingStyleBinding.inflate(layoutInflater)
    }
    /**
     * The popups are kept in fields so their own select callbacks can dismiss them. Each show call
     * replaces the earlier instance.
     */
    private var orientationPopup: OrientationPopup? = null
    private var shadowPopup: ThreadNumPopup? = null
    private var fontPopup: FontScalePopup? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {}

    /**
     * Builds a new popup on each call and drops it below the font-size row.
     */
    fun showFontPopup(min: Int, max: Int, currentScale: Int, listener: FontScalePopup.OnSelectListener) {
        fontPopup = FontScalePopup(this, min, max, currentScale, listener)
        fontPopup?.let {
            if (!it.isShowing) {
                it.showAsDropDown(viewBinding.llFontSize)
            }
        }
    }

    private fun onFontClick(activity: StyleActivity, view: View) {
       // Offers a range of 8 to 16 and starts from the stored "fontScale", which is 10 when unset.
       // The label is read back through FontScaleHelper rather than from the picked number.
       // fontPopup is already set by showFontPopup before any selection can fire, so the forced
       // dismiss finds it.
       activity.showFontPopup(8, 16, PrefsUtils.getInt(activity, "fontScale", 10), object : FontScalePopup.OnSelectListener {
                override fun onSelect(fontScale: Int) {
                    MobclickAgent.onEvent(App.instance(), "MY_SETTINGS_FONT_CLICK")
                    PrefsUtils.putInt(activity, "fontScale", fontScale)
                    activity.viewBinding.tvFontSize.text = FontScaleHelper.getFontScale(activity).toString()
                    activity.postRecreateEvent()
                    activity.fontPopup!!.dismiss()
                }
            })
    }

    private fun showShadowOptions(activity: StyleActivity, view: View) {
        val selectedValue = AppConfig.shadowSize
        // Offers a shadow size of 0 to 32, starts at the stored AppConfig value and anchors below
        // llShadow. The label is refreshed from AppConfig after the write, so it shows what was
        // actually stored.
        activity.showShadowPopup(0, 32, selectedValue, object : ThreadNumPopup.Listener {
            override fun onSelected(newValue: Int) {
                MobclickAgent.onEvent(App.instance(), "MY_SETTINGS_SHADOW_CLICK")
                AppConfig.shadowSize = newValue
                activity.viewBinding.tvShadow.text = AppConfig.shadowSize.toString()
                activity.postRecreateEvent()
                activity.shadowPopup!!.dismiss()
            }
        }, activity.viewBinding.llShadow)
    }

    private fun onStyleClick(activity: StyleActivity, view: View) {
        activity.showStylePopup()
    }

    fun showStylePopup() {
        // The selected text is copied straight into the orientation label. No recreate event is
        // posted from this popup here.
        orientationPopup = OrientationPopup(this, object : OrientationPopup.OnSelectListener {
            override fun onSelect(text: String?) {
                viewBinding.tvOrientation.text = text
            }
        })
        // The dismiss listener is set before showing, so the toggleDim on dismiss pairs with the
        // toggleDim after showing and the dim is undone when the popup closes.
        orientationPopup!!.setOnDismissListener {
            toggleDim()
        }
        if (!orientationPopup!!.isShowing) {
            orientationPopup!!.showAtLocation(viewBinding.llContent, Gravity.CENTER, 0, 0)
            toggleDim()
        }
    }

    fun showShadowPopup(min: Int, max: Int, currentValue: Int, listener: ThreadNumPopup.Listener, anchor: LinearLayout) {
        shadowPopup = ThreadNumPopup(this, min, max, currentValue, listener)
        shadowPopup?.let {
            if (!it.isShowing) {
                it.showAsDropDown(anchor)
            }
        }
    }


    /**
     * Writes the flag under "transparentStatusBar" and posts a recreate event so open screens pick
     * up the change.
     */
    private fun onStatusSwitchChanged(activity: StyleActivity, button: SwitchButton, isChecked: Boolean) {
        MobclickAgent.onEvent(App.instance(), "MY_SETTINGS_STATUS_CLICK", isChecked.toString())
        PrefsUtils.putBoolean(activity, "transparentStatusBar", isChecked)
        activity.postRecreateEvent()
    }

    private fun onNavigationSwitchChanged(activity: StyleActivity, button: SwitchButton, isChecked: Boolean) {
        MobclickAgent.onEvent(
            App.instance(),
            "MY_SETTINGS_NAVIGATION_CLICK",
            isChecked.toString()
        )
        // Stored under "immNavigationBar", the key that resetStyle also writes.
        PrefsUtils.putBoolean(activity, "immNavigationBar", isChecked)
        activity.postRecreateEvent()
    }

    /**
     * Defaults: font scale 10, orientation "1" (shown as portrait by initView), shadow
     * 16, both bar switches on. This only refreshes the labels and switches; no recreate event is
     * posted.
     */
    private fun resetStyle(activity: StyleActivity, view: View) {
        PrefsUtils.putInt(activity, "fontScale", 10)
        AppConfig.screenOrientation = "1"
        AppConfig.shadowSize = 16
        PrefsUtils.putBoolean(activity, "transparentStatusBar", true)
        PrefsUtils.putBoolean(activity, "immNavigationBar", true)
        activity.initView()
    }

    override fun initView() {
        viewBinding.tvFontSize.text = FontScaleHelper.getFontScale(this).toString()
        viewBinding.tvShadow.text = AppConfig.shadowSize.toString()
        viewBinding.swTransparentStatusBar.setChecked(AppConfig.isTransparentStatusBar)
        viewBinding.swImmNavigationBar.setChecked(AppConfig.isImmNavigationBar)
        // Any value other than "0", "1" or "2", null included, falls through to the last label.
        when (AppConfig.screenOrientation) {
            "1" -> viewBinding.tvOrientation.text = "竖向"
            "0" -> viewBinding.tvOrientation.text = "跟随系统"
            "2" -> viewBinding.tvOrientation.text = "横向"
            else -> viewBinding.tvOrientation.text = "跟随传感器"
        }
    }

    private fun postRecreateEvent() {
        // The event carries no data and listeners react to the "RECREATE" key itself.
        LiveEventBus.get<String>("RECREATE").post("")
    }

    override fun initData() {
        // Each row's click is routed to its handler here, and the two switches report both user
        // taps and programmatic changes to their handlers.
        viewBinding.ivBack.setOnClickListener {
            finish()
        }

        viewBinding.llOrientation.setOnClickListener { view ->
            onStyleClick(this, view)
        }

        viewBinding.llFontSize.setOnClickListener { view ->
            onFontClick(this, view)
        }

        viewBinding.llShadow.setOnClickListener { view ->
            showShadowOptions(this, view)
        }

        viewBinding.swTransparentStatusBar.setOnCheckedChangeListener { buttonView, isChecked ->
            onStatusSwitchChanged(this, buttonView, isChecked)
        }

        viewBinding.swImmNavigationBar.setOnCheckedChangeListener { buttonView, isChecked ->
            onNavigationSwitchChanged(this, buttonView, isChecked)
        }

        viewBinding.tvReset.setOnClickListener { view ->
            resetStyle(this, view)
        }
    }

    fun confirmClearCache() {
        // The dialog is not cancelable by touch, and only confirm clears anything.
        showConfirmDialog(false, getString(R.string.empty_reader_cache)
        , "取消", "确定", object : DialogUtils.ConfirmListener {
            override fun onConfirm(dialog: Dialog) {
                // The dialog is dismissed first, then the book cache and the app cacheDir are
                // cleared in turn on the calling thread before the toast.
                dialog.dismiss()
                BookHelp.clearCache()
                val path = cacheDir.absolutePath
                CacheCleaner.clear(path)
                ToastUtils.toastOnUi(this@StyleActivity, R.string.complete_delete)
            }

            override fun onCancel(dialog: Dialog) {
                dialog.dismiss()
            }
        })
    }

    fun backup() {
        val backupPath = AppConfig.backupPath
        if (backupPath.isNullOrEmpty()) {
            ActivityResultHelper.launch(backupDirLauncher)
        } else if (PathUtils.isContentPath(backupPath)) {
            val directory = DocumentFile.fromTreeUri(this, Uri.parse(backupPath))
            // A tree whose access can no longer be granted, or which is not writable, is treated
            // like an empty path and the user picks again.
            if (directory == null || !directory.canWrite()) {
                ActivityResultHelper.launch(backupDirLauncher)
            } else {
                CoroutineHelper.async {
                    BackupService.backup(this@StyleActivity, backupPath)
                }.onSuccess {
                    ToastUtils.toastOnUi(App.instance(), R.string.backup_success)
                }.onError { e ->
                    Logger.put("备份出错\n${e.localizedMessage}", e)
                    ToastUtils.toastOnUi(App.instance(), getString(R.string.backup_fail, e.localizedMessage))
                }
            }
        } else {
            backupUsePermission(backupPath)
        }
    }

    fun backupUsePermission(backupPath: String) {
        // The backup runs only from onGranted, and the path is saved to AppConfig.backupPath
        // inside the job, so a denied request leaves the setting unchanged.
        PermissionBuilder(this)
            .addPermissions(*PermissionRequest.storage)
            .rationale(R.string.write_read_permission)
            .onGranted {
                CoroutineHelper.async {
                    AppConfig.backupPath = backupPath
                    BackupService.backup(this@StyleActivity, backupPath)
                }.onSuccess {
                    ToastUtils.toastOnUi(App.instance(), R.string.backup_success)
                }.onError { e ->
                    Logger.put("备份出错\n${e.localizedMessage}", e)
                    ToastUtils.toastOnUi(App.instance(), getString(R.string.backup_fail, e.localizedMessage))
                }
            }.request()
    }

    fun restore() {
        // LocalRestoreService runs on Dispatchers.IO. Nothing is shown on success, and only a
        // failure reaches the dialog below.
        CoroutineHelper.async(context = Dispatchers.IO) {
            LocalRestoreService.restore(this@StyleActivity)
        }.onError {
            // On failure, offer a restore from the local backup instead
            showConfirmDialog(false, "将从本地备份数据恢复。", "取消", "确定", object : DialogUtils.ConfirmListener {
                // On confirm the dialog closes before restoreFromLocal chooses a location.
                override fun onConfirm(dialog: Dialog) {
                    dialog.dismiss()
                    restoreFromLocal()
                }

                override fun onCancel(dialog: Dialog) {
                    dialog.dismiss()
                }
            })
        }
    }

    private fun restoreFromLocal() {
        // Reads the "backupUri" preference with a null default rather than AppConfig.backupPath,
        // so an unset preference always opens the restore picker.
        val backupPath = PrefsUtils.getString(this, "backupUri", null)
        if (backupPath.isNullOrEmpty()) {
            ActivityResultHelper.launch(restoreDirLauncher)
        } else if (PathUtils.isContentPath(backupPath)) {
            val directory = DocumentFile.fromTreeUri(this, Uri.parse(backupPath))
            // As in backup, an unreadable or unwritable tree sends the user back to the picker
            // instead of failing later.
            if (directory == null || !directory.canWrite()) {
                ActivityResultHelper.launch(restoreDirLauncher)
            } else {
                // lifecycleScope ties the restore to this activity, so it is cancelled if the
                // activity is destroyed.
                lifecycleScope.launch {
                    RestoreService.restore(this@StyleActivity, backupPath)
                }
            }
        } else {
            // A plain file path needs storage permission before it can be read.
            restoreUsePermission(backupPath)
        }
    }

    fun restoreUsePermission(backupPath: String) {
        PermissionBuilder(this)
            .addPermissions(*PermissionRequest.storage)
            .rationale(R.string.write_read_permission)
            .onGranted {
                // The database is restored before the config, one after the other in the same job.
                // Like the permission-gated backup, the path is saved only after permission is
                // granted.
                CoroutineHelper.async {
                    AppConfig.backupPath = backupPath
                    RestoreService.restoreDatabase(backupPath)
                    RestoreService.restoreConfig(backupPath)
                }
            }.request()
    }

    /**
     * Returns null for a null context, a null or empty key, a missing metaData bundle or an absent
     * key.
     */
    fun getMetaDataString(context: Context?, key: String?): String? {
        var result: String? = null
        if (context != null) {
            if (!TextUtils.isEmpty(key)) {
                try {
                    val packageManager = context.packageManager
                    if (packageManager != null) {
                        val applicationInfo =
                            packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                        result = applicationInfo.metaData?.getString(key)
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }
            }
        }
        return result
    }
}
