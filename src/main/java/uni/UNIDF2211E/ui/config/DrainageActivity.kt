/*
 * Shows a dialog-sized screen that fetches a DrainageBean through ApiManager on an IO thread and
 * fills the title, content and buttons from it on the main thread. initData sizes the window,
 * shows a loading indicator and starts the request, while initView makes the content text
 * scrollable. The bean's isForce flag decides whether a cancel button is offered, and its type
 * chooses what the confirm button does. The subscription is held in a CompositeDisposable that
 * onDestroy disposes, and a failed request closes the screen.
 */
package uni.UNIDF2211E.ui.config

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.KeyEvent
import android.view.View
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import observer.Observer
import api.ApiManager
import uni.UNIDF2211E.R
import uni.UNIDF2211E.base.BaseActivity
import uni.UNIDF2211E.data.bean.DrainageBean
import uni.UNIDF2211E.databinding.ActivityDrainageBinding
import app.prefs.DensityUtils
import app.prefs.ToastUtils

class DrainageActivity : BaseActivity<ActivityDrainageBinding>() {

    /**
     * BindingInflater is given false, so this lazy inflation never calls setContentView itself,
     * and the first access to binding creates it once under a lock.
     */
    override val binding by lazy(LazyThreadSafetyMode.SYNCHRONIZED, BindingInflater(this, false))

    override fun onActivityCreated(savedInstanceState: Bundle?) {

    }

    // The back key is consumed and does nothing
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) return true
        return super.onKeyDown(keyCode, event)
    }

    override fun initData() {
        val dm = windowManager.defaultDisplay
        val lp = window.attributes
        // The width is 80% of the display width, so a 1080 px wide display gives an 864 px window,
        // while the height is a fixed 250 dp converted to pixels.
        lp.width = (dm.width * 0.8).toInt()
        lp.height = DensityUtils.dp2px(this, 250.0)
        window.attributes = lp
        showLoading("加载中")
        loadDrainage()
    }

    override fun initView() {
        // ScrollingMovementMethod lets long content scroll inside the TextView, and turning off
        // fading keeps the scrollbar visible the whole time.
        binding.tvContent.movementMethod = ScrollingMovementMethod()
        binding.tvContent.isScrollbarFadingEnabled = false
    }

    fun loadDrainage() {
        ApiManager.getInstance().getDrainage()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<DrainageBean>() {
                override fun onSubscribe(disposable: Disposable) {
                    // The subscription is kept so onDestroy can cancel it, which stops a late
                    // response from updating views after the activity is gone.
                    disposables.add(disposable)
                }

                override fun onNext(drainageBean: DrainageBean) {
                    dismissLoading()
                    // Any exception while filling the views is printed and swallowed, so fields
                    // that were already set stay as they are and no error reaches onError.
                    try {
                        binding.tvTitle.text = drainageBean.title
                        binding.tvContent.text = drainageBean.content
                        // In forced mode the cancel button is removed and confirm gets its own
                        // background, and because back is also blocked, confirm is the only
                        // control left on screen.
                        if (drainageBean.isForce) {
                            binding.btnCancel.visibility = View.GONE
                            binding.btnConfirm.background =
                                resources.getDrawable(R.drawable.bg_primary_corners20dp)
                        } else {
                            binding.btnCancel.setOnClickListener { finish() }
                        }
                        binding.btnConfirm.text = drainageBean.sub
                        binding.btnCancel.text = drainageBean.cancel
                        // type 0 opens the url, type 1 closes the dialog, any other type copies the name and opens WeChat
                        if (drainageBean.type == 0) {
                            binding.btnConfirm.setOnClickListener {
                                val intent = Intent()
                                intent.action = Intent.ACTION_VIEW
                                intent.data = Uri.parse(drainageBean.url)
                                startActivity(intent)
                            }
                        } else if (drainageBean.type == 1) {
                            binding.btnConfirm.setOnClickListener { finish() }
                        } else {
                            binding.btnConfirm.setOnClickListener {
                                val clipboardManager =
                                    getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                clipboardManager.setPrimaryClip(
                                    ClipData.newPlainText("simple_text", drainageBean.name)
                                )
                                ToastUtils.toastOnUi(
                                    this@DrainageActivity,
                                    String.format("已复制公众号%s，请搜索关注", drainageBean.name)
                                )
                                // The 500 ms delay gives the toast time to appear before another
                                // app opens, and if that package has no launch intent, the null
                                // result skips startActivity.
                                binding.btnConfirm.postDelayed({
                                    packageManager.getLaunchIntentForPackage("com.tencent.mm")
                                        ?.let { startActivity(it) }
                                }, 500L)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // Dismissing the loading indicator and finishing means a failed request never
                // leaves the screen stuck in a loading state.
                override fun onError(e: Throwable) {
                    dismissLoading()
                    finish()
                }
            })
    }

    /**
     * The field is initialised during construction, so it exists before any lifecycle callback can
     * add subscriptions to it.
     */
    private val disposables = CompositeDisposable()

    override fun onDestroy() {
        // The pending request is disposed before the superclass tears the activity down, so no
        // callback arrives afterwards.
        disposables.dispose()
        super.onDestroy()
    }

}
