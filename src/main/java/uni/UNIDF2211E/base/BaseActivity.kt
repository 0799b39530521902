package uni.UNIDF2211E.base

import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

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
}
