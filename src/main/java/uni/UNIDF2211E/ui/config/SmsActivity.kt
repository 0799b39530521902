/*
 * Shows a dialog-sized screen with a scrollable message and a button that opens the URL from
 * AppPrefs in whatever app handles ACTION_VIEW. The window is resized after creation, and the back
 * key is swallowed.
 */
package uni.UNIDF2211E.ui.config

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.KeyEvent
import android.view.View
import app.prefs.AppPrefs
import app.prefs.DensityUtils
import app.prefs.ToastUtils
import uni.UNIDF2211E.base.BaseActivity
import uni.UNIDF2211E.databinding.ActivitySmsBinding

class SmsActivity : BaseActivity<ActivitySmsBinding>() {

    override val binding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ActivitySmsBinding.inflate(layoutInflater)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        val dm = windowManager.defaultDisplay
        val attributes = window.attributes
        // Width is 80% of the display width in pixels, so a 1080 px display gives 864 px, while
        // the height is a fixed 250 dp converted to pixels.
        attributes.width = (dm.width * 0.8).toInt()
        attributes.height = DensityUtils.dp2px(this,250.0)
        window.attributes = attributes
    }

    override fun initView() {
        // The movement method lets the text scroll within the fixed window height, and the
        // scrollbar stays visible.
        binding.tvMessage.movementMethod = ScrollingMovementMethod()
        binding.tvMessage.isScrollbarFadingEnabled = false
        binding.btnOpen.setOnClickListener { onOpenClick(it) }
    }

    override fun initData() {

    }

    override fun onDestroy() {
        super.onDestroy()
    }
    fun onOpenClick(view: View) {
        openBrowser(view)

    }

    private fun openBrowser(view: View) {
        // Any exception from the parse or from startActivity, such as no app handling the intent,
        // shows a toast instead of crashing.
        try {
            val data = Uri.parse(AppPrefs.getUrl(this))
            startActivity(Intent(Intent.ACTION_VIEW, data))
        } catch (e: Exception) {
            ToastUtils.toastOnUi(this,"请联网后重启")
        }
    }

    // The back key is consumed so this screen cannot be left with it
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        // Keys other than back get the default handling.
        return super.onKeyDown(keyCode, event)
    }
}
