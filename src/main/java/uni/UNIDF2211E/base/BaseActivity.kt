package uni.UNIDF2211E.base

import android.app.Dialog
import android.app.ProgressDialog
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import dialog.DialogUtils

/**
 * Sets the binding's root as the content view, then runs the hooks in order:
 * onActivityCreated, initView, observeEvents, initData.
 */
abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity() {

    abstract val binding: VB

    /** False hides the status bar (full screen). */
    open val shouldShowStatusBar: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        if (!shouldShowStatusBar) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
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
        window.attributes = window.attributes.apply { alpha = if (alpha < 1f) 1f else 0.5f }
    }

    private var loadingDialog: Dialog? = null

    @Suppress("DEPRECATION")
    fun showLoading(message: String) {
        loadingDialog = ProgressDialog.show(this, null, message)
    }

    fun dismissLoading() {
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
