/*
 * Runs a settings screen that shows and edits the stored backup location, thread count and
 * auto-jump switch, and starts backup, restore and cache clearing. initView copies AppConfig
 * values into the views and initData binds each row to its handler, so resetSettings only rewrites
 * AppConfig and calls initView again. Backup reads AppConfig.backupPath, while the local restore
 * fallback reads the backupUri preference. A content path must open as a writable document tree, a
 * plain path goes through a storage permission request, and an empty or unusable value opens a
 * picker launcher. Each picker callback saves the chosen location before starting the job.
 */
package uni.UNIDF2211E.ui.config

import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

import com.jeremyliao.liveeventbus.LiveEventBus
import com.umeng.analytics.MobclickAgent

import kotlinx.coroutines.Dispatchers

import config.AppConfig
import uni.UNIDF2211E.model.BookHelp

import coroutine.CoroutineHelper

import backup.BackupService
import backup.LocalRestoreService
import backup.RestoreService

import app.prefs.ActivityResultHelper
import app.prefs.CacheCleaner
import app.prefs.PathUtils
import app.prefs.PrefsUtils
import app.prefs.ToastUtils
import app.prefs.UriUtils

import permission.Permissions.PermissionRequest
import permission.PermissionsCompat.PermissionBuilder

import analytics.EventTracker

import dialog.DialogUtils

import uni.UNIDF2211E.App
import uni.UNIDF2211E.R
import uni.UNIDF2211E.base.BaseActivity
import uni.UNIDF2211E.databinding.ActivitySettingOtherBinding
import uni.UNIDF2211E.ui.document.HandleFileContract

import popup.ThreadNumPopup

import log.Logger

class OtherSettingActivity : BaseActivity<ActivitySettingOtherBinding>() {

    var threadNumPopup: ThreadNumPopup? = null
    /**
     * Inflated once, on first access; later reads return the same binding, so initView and the
     * handlers all touch the same views.
     */
    override val binding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ActivitySettingOtherBinding.inflate(layoutInflater)
    }
    /**
     * Launchers are created as field initializers because registerForActivityResult must run
     * before the activity is started; calling it later from a click handler would throw.
     */
    private val backupDirLauncher = registerForActivityResult(
        HandleFileContract()
    ) { result -> onBackupDirSelected(result) }
    private val backupLauncher = registerForActivityResult(
        HandleFileContract()
    ) { result ->
        //系统文件选择器回调
        result.uri?.let { uri ->
            if (UriUtils.isContentScheme(uri)) {
                AppConfig.backupPath = uri.toString()
                CoroutineHelper.async {
                    BackupService.backup(App.instance(), uri.toString())
                }.onSuccess {
                    ToastUtils.toastOnUi(App.instance(), R.string.backup_success)
                }.onError { e ->
                    Logger.put("备份出错\n${e.localizedMessage}", e)
                    ToastUtils.toastOnUi(App.instance(), getString(R.string.backup_fail, e.localizedMessage))
                }
            } else {
                // Non-content URIs are stored by their path part; if that path is null, nothing is
                // saved and no backup starts.
                uri.path?.let {
                    AppConfig.backupPath = it
                    CoroutineHelper.async {
                        BackupService.backup(App.instance(), it)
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
     * Works like backupLauncher but runs RestoreService.restore and shows only failures; a
     * successful restore shows no toast here.
     */
    private val restoreLauncher = registerForActivityResult(
        HandleFileContract()
    ) { result ->
        //系统文件选择器回调
        result.uri?.let { uri ->
            if (UriUtils.isContentScheme(uri)) {
                AppConfig.backupPath = uri.toString()
                CoroutineHelper.async {
                    RestoreService.restore(
                        App.instance(), uri.toString()
                    )
                }.onError { e ->
                    Logger.put("恢复出错\n${e.localizedMessage}", e)
                    ToastUtils.toastOnUi(App.instance(), "恢复出错：${e.localizedMessage}")
                }
            } else {
                uri.path?.let {
                    AppConfig.backupPath = it
                    CoroutineHelper.async {
                        RestoreService.restore(
                            App.instance(), it
                        )
                    }.onError { e ->
                        Logger.put("恢复出错\n${e.localizedMessage}", e)
                        ToastUtils.toastOnUi(App.instance(), "恢复出错：${e.localizedMessage}")
                    }
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
    }

    fun shouldShowTitle(): Boolean = true

    override fun initView() {
        with(binding) {
            tvBackupDir.text = AppConfig.backupPath ?: ""
            // Shows only the number, while a choice in the thread popup rewrites this label with a
            // prefix.
            tvThreadNum.text = AppConfig.threadCount.toString()
            sbJump.isChecked = AppConfig.autoJump
            // Builds a label of the form V<versionName>.<channel>, where the channel comes from
            // the application's UMENG_CHANNEL meta-data entry.
            tvVersion.text = "V${App.instance().versionName()}.${getMetaDataString(this@OtherSettingActivity, "UMENG_CHANNEL")}"
        }
    }

    override fun initData() {
        with(binding) {
            ivBack.setOnClickListener { finishActivity(it) }
            tvReset.setOnClickListener { resetSettings(it) }
            llBackupDir.setOnClickListener { launchBackupDirPicker(it) }
            llThreadNum.setOnClickListener { onThreadNumClick(it) }
            tvBackup.setOnClickListener { backup() }
            tvRestore.setOnClickListener { restore() }
            tvClearCache.setOnClickListener { clearCache() }
            // This listener also fires when initView sets isChecked programmatically and the state
            // changes, such as during a reset.
            sbJump.setOnCheckedChangeListener { _, isChecked -> onJumpSwitchChanged(isChecked) }
        }
    }

    private fun clearCache() {
        showConfirmDialog(
            false,
            getString(R.string.clear_cache_confirm),
            "取消",
            "确定",
            object : DialogUtils.ConfirmListener {

                override fun onConfirm(dialog: Dialog) {
                    // The dialog is dismissed before clearing, so it is already gone while
                    // BookHelp and the app cache directory are being cleared.
                    dialog.dismiss()
                    BookHelp.clearCache()
                    val path = this@OtherSettingActivity.cacheDir.absolutePath
                    CacheCleaner.clear(path)
                    ToastUtils.toastOnUi(this@OtherSettingActivity, R.string.clear_cache_success)
                }

                override fun onCancel(dialog: Dialog) {
                    dialog.dismiss()
                }
            }
        )
    }

    /**
     * 获取Application中指定的meta-data
     *
     * @return 如果没有获取成功(没有对应值 ， 或者异常)，则返回值为空
     */
    private fun getMetaDataString(context: Context?, key: String?): String? {
        var resultData: String? = null
        // A null context or an empty key skips the lookup.
        if (context != null && !TextUtils.isEmpty(key)) {
            try {
                val packageManager = context.packageManager
                if (packageManager != null) {
                    val applicationInfo = packageManager.getApplicationInfo(
                            context.packageName, PackageManager.GET_META_DATA)
                    if (applicationInfo != null) {
                        if (applicationInfo.metaData != null) {
                            // Bundle.getString returns null when the key is missing or its value
                            // is not a String.
                            resultData = applicationInfo.metaData.getString(key)
                        }
                    }
                }

            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

        }

        return resultData
    }

    fun finishActivity(view: View) {
        finish()
    }

     /**
      * Restores the defaults (backup path empty, 40 threads, auto-jump off), then calls initView
      * to redraw the labels. If the switch was on, unchecking it runs onJumpSwitchChanged, which
      * records the event and writes false again.
      */
     fun resetSettings(view: View) {
        with(binding) {
            AppConfig.backupPath = ""
            AppConfig.threadCount = 40
            AppConfig.autoJump = false
            initView()
        }
    }

    private fun onThreadNumClick(view: View) {
        MobclickAgent.onEvent(App.instance(), "CURRENT_THREADS_NUMBER")
        EventTracker.onEvent(App.instance(), "CURRENT_THREADS_NUMBER", listOf("CURRENT_THREADS_NUMBER"))
        // Opens the picker limited to the range 1 to 80, starting at the current thread count.
        showThreadNumPopup(1, 80, AppConfig.threadCount, object : ThreadNumPopup.Listener {
            override fun onSelected(threadNum: Int) {
                AppConfig.threadCount = threadNum
                binding.tvThreadNum.text = "当前线程数 ${AppConfig.threadCount}"
                MobclickAgent.onEvent(App.instance(), "CURRENT_THREADS_NUMBER", AppConfig.threadCount.toString())
                EventTracker.onEvent(App.instance(), "CURRENT_THREADS_NUMBER", listOf(AppConfig.threadCount.toString()))
                // The popup is assigned in showThreadNumPopup before it is shown, so it is set
                // whenever onSelected can run.
                threadNumPopup!!.dismiss()
            }
        }, binding.llThreadNum)
    }

    private fun onJumpSwitchChanged(enabled: Boolean) {
        MobclickAgent.onEvent(App.instance(), "MY_SETTINGS_JUMP_CLICK", enabled.toString())
        EventTracker.onEvent(App.instance(), "MY_SETTINGS_JUMP_CLICK", listOf(enabled.toString()))
        AppConfig.autoJump = enabled
    }

    private fun onBackupDirSelected(result: HandleFileContract.Result) {
        // A cancelled picker returns no URI and leaves the saved path as it was.
        val uri = result.uri ?: return
        AppConfig.backupPath = uri.toString()
        // The URI string is stored whatever its scheme, so a later backup() tests it with
        // PathUtils.isContentPath.
        binding.tvBackupDir.text = AppConfig.backupPath ?: ""
    }

    private fun launchBackupDirPicker(view: View) {
        backupDirLauncher.launch {
            title = getString(R.string.back_up_dir)
            mode = 2
        }
    }

    /**
     * This reads backupPath, the folder the directory row shows and a backup or restore picks.
     */
    private fun backup() {
        val path = AppConfig.backupPath

        //检查是否配置备份地址
        if (path.isNullOrEmpty()) {
            // With no saved location, the picker's callback picks the location and runs the backup
            // in one step.
            ActivityResultHelper.launch(backupLauncher)
            return
        }

        //检查备份地址是是否有效
        if (PathUtils.isContentPath(path)) {
            val doc = DocumentFile.fromTreeUri(this, Uri.parse(path))
            // A stored tree URI can stop being writable, for example if access to it is lost, so
            // the picker is shown again rather than failing inside BackupService.
            if (doc == null || !doc.canWrite()) {
                ActivityResultHelper.launch(backupLauncher)
                return
            }
            CoroutineHelper.async {
                BackupService.backup(this@OtherSettingActivity, path)
            }.onSuccess {
                ToastUtils.toastOnUi(App.instance(), R.string.backup_success)
            }.onError { e ->
                Logger.put("备份出错\n${e.localizedMessage}", e)
                ToastUtils.toastOnUi(App.instance(), getString(R.string.backup_fail, e.localizedMessage))
            }
        } else {
            // Any non-content path is treated as a file path and needs the storage permissions
            // before it can be written.
            requestBackupPermission(path)
        }
    }

    private fun requestBackupPermission(path: String) {
        PermissionBuilder(this@OtherSettingActivity)
                .addPermissions(*PermissionRequest.storage)
                .rationale(R.string.copy_permission)
                .onGranted {
                    CoroutineHelper.async {
                        // The path is saved only after permission is granted; if it is refused,
                        // nothing is saved and no backup runs.
                        AppConfig.backupPath = path
                        BackupService.backup(this@OtherSettingActivity, path)
                    }.onSuccess {
                        ToastUtils.toastOnUi(App.instance(), R.string.backup_success)
                    }.onError { e ->
                        Logger.put("备份出错\n${e.localizedMessage}", e)
                        ToastUtils.toastOnUi(App.instance(), getString(R.string.backup_fail, e.localizedMessage))
                    }
                }
                .request()
    }

    private fun restore() {
        // The local restore runs first. Only if it fails does the confirm dialog appear and offer
        // restoreFromLocal.
        CoroutineHelper.async(context = Dispatchers.IO) {
            LocalRestoreService.restore(this@OtherSettingActivity)
        }.onError {
            showConfirmDialog(
                false,
                "将从本地备份数据恢复。",
                "取消",
                "确定",
                object : DialogUtils.ConfirmListener {
                    override fun onConfirm(dialog: Dialog) {
                        dialog.dismiss()
                        restoreFromLocal()
                    }

                    override fun onCancel(dialog: Dialog) {
                        dialog.dismiss()
                    }
                }
            )
        }
    }

    private fun restoreFromLocal() {
        // The location comes from the backupUri preference, not from AppConfig.backupPath.
        val path = PrefsUtils.getString(this, "backupUri", null)
        if (path != null && path.isNotEmpty()) {
            if (PathUtils.isContentPath(path)) {
                val doc = DocumentFile.fromTreeUri(this, Uri.parse(path))
                if (doc == null || !doc.canWrite()) {
                    ActivityResultHelper.launch(restoreLauncher)
                    return
                }
                // This job is tied to the activity's lifecycleScope, so it is cancelled if the
                // screen is destroyed. Unlike the other paths, it has no error toast.
                lifecycleScope.launch {
                    RestoreService.restore(this@OtherSettingActivity, path)
                }
            } else {
                requestRestorePermission(path)
            }
        } else {
            // If no location is stored, the restore picker lets the user choose the backup file.
            ActivityResultHelper.launch(restoreLauncher)
        }
    }

    private fun requestRestorePermission(path: String) {
        PermissionBuilder(this@OtherSettingActivity)
                .addPermissions(*PermissionRequest.storage)
                .rationale(R.string.copy_permission)
                .onGranted {
                    CoroutineHelper.async {
                        // Saves the restore location as the backup path as well, so the directory
                        // row and backup() use it afterwards.
                        AppConfig.backupPath = path
                        // The data is restored before the settings, in sequence inside one async block.
                        RestoreService.restoreDatabase(path)
                        RestoreService.restoreConfig(path)
                    }
                }
                .request()
    }
    
    private fun showThreadNumPopup(min: Int, max: Int, defVal: Int, listener: ThreadNumPopup.Listener, view: LinearLayout) {
        // Each call builds a new popup and replaces the field, so the listener's dismiss acts on
        // the popup shown most recently.
        threadNumPopup = ThreadNumPopup(this, min, max, defVal, listener)

        // The isShowing check only avoids showing this instance a second time.
        if (!threadNumPopup!!.isShowing) {
            threadNumPopup!!.showAsDropDown(view)
        }

    }

    private fun postRecreateEvent() {
        LiveEventBus.get<String>("RECREATE").post("")
    }


}
