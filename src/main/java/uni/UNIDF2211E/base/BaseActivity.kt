/*
 * Base for view-binding screens. It scales fonts before any resource is read, colors the status
 * and navigation bars from AppConfig, listens for the app-wide RECREATE event, and then hands
 * control to the subclass hooks. It also offers a window-dim toggle, one loading-dialog slot and
 * the shared confirm dialog.
 */
package uni.UNIDF2211E.base

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import com.jeremyliao.liveeventbus.LiveEventBus
import config.AppConfig
import dialog.DialogUtils
import theme.FontScaleHelper
import uni.UNIDF2211E.R

/**
 * Sets the binding's root as the content view, then runs the hooks in order:
 * onActivityCreated, initView, observeEvents, initData. Every screen takes the stored font scale,
 * the bar settings, and is rebuilt on "RECREATE".
 */
abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity() {

    abstract val binding: VB

    /** False hides the status bar (full screen). */
    open val shouldShowStatusBar: Boolean = true

    /** A see-through status bar: the setting transparentStatusBar, unless the screen says so itself. */
    open val isTransparentBar: Boolean
        get() = AppConfig.isTransparentStatusBar

    override fun attachBaseContext(newBase: Context) {
        val config = Configuration(newBase.resources.configuration)
        // The stored scale is in tenths, e.g. 12 gives fontScale 1.2; setting it here, before
        // onCreate, makes every resource of this activity use it.
        config.fontScale = FontScaleHelper.getFontScale(newBase) / 10f
        super.attachBaseContext(newBase.createConfigurationContext(config))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content is set first, so the hooks below can reach views through binding.
        setContentView(binding.root)
        if (!shouldShowStatusBar) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        window.statusBarColor = if (isTransparentBar) Color.TRANSPARENT else ContextCompat.getColor(this, R.color.primary)
        window.navigationBarColor = if (AppConfig.isImmNavigationBar) Color.TRANSPARENT else Color.BLACK
        // The observer is tied to this activity's lifecycle, so it goes away with the activity;
        // any value posted to RECREATE rebuilds every screen observing it.
        LiveEventBus.get<String>("RECREATE").observe(this) { recreate() }
        onActivityCreated(savedInstanceState)
        initView()
        observeEvents()
        initData()
    }

    open fun onActivityCreated(savedInstanceState: Bundle?) {}

    open fun initView() {}

    open fun observeEvents() {}

    open fun initData() {}

    /** Dims the window behind a popup; the next call undims it. */
    fun toggleDim() {
        // Alpha flips between 1 and 0.5: any value below 1 goes back to 1.
        window.attributes = window.attributes.apply { alpha = if (alpha < 1f) 1f else 0.5f }
    }

    private var loadingDialog: Dialog? = null

    @Suppress("DEPRECATION")
    fun showLoading(message: String) {
        loadingDialog = ProgressDialog.show(this, null, message)
    }

    fun dismissLoading() {
        // Does nothing when no dialog is held; clearing the field leaves the slot empty for the
        // next showLoading.
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    fun showConfirmDialog(
        cancelable: Boolean,
        message: String,
        leftText: String,
        rightText: String,
        listener: DialogUtils.ConfirmListener
    ) {
        DialogUtils.showConfirmDialog(this, cancelable, message, leftText, rightText, listener)
    }
}
