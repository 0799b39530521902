/*
 * Shows a hot-start splash ad, then closes itself. onActivityCreated creates the ad with a 3000 ms
 * timeout and calls startSplash. startSplash either closes the page (clean version, ads turned off
 * in prefs, or AdCheck refusing) or shows or loads an ad. The SDK callbacks then show the ad or
 * close the page. Every exit goes through finishAfterDelay, which shares the resumed flag with
 * onPause and onResume.
 */
package uni.UNIDF2211E.ui.welcome

import android.content.Context
import android.os.Bundle
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATNetworkConfirmInfo
import com.anythink.core.api.AdError
import com.anythink.splashad.api.ATSplashAd
import com.anythink.splashad.api.ATSplashAdExtraInfo
import com.anythink.splashad.api.ATSplashExListener
import me.jessyan.autosize.internal.CancelAdapt
import adcheck.AdCheck
import adinit.AdInitializer
import app.prefs.AppPrefs
import config.AppConfig
import uni.UNIDF2211E.App
import uni.UNIDF2211E.base.BaseActivity
import uni.UNIDF2211E.databinding.ActivityWelcomeBinding

class WelcomeHotActivity : BaseActivity<ActivityWelcomeBinding>(), ATSplashExListener,
    CancelAdapt {

    override val binding by lazy { ActivityWelcomeBinding.inflate(layoutInflater) } // 布局视图绑定
    var resumed = false // 标记是否已经执行一次onResume
    private var foreground = false // 标记是否在前台
    private val timeoutMs = 3000 // 初始化等待广告超时时长
    private var splashAd: ATSplashAd? = null // 可展示的广告对象

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        splashAd = ATSplashAd(this, AppConfig.adStartupId, this, timeoutMs)
        startSplash()
    }

    // 开始启动
    fun startSplash() {
        // 判断是否开屏广告
        if (AppPrefs.getCleanVersionOpen(App.Companion.instance())) { // 如果是清理版本
            finishAfterDelay(1300)
        } else if (
            AppPrefs.getOpenAd(this)
            && AppPrefs.getOpenGuideAd(this)
            && AppPrefs.getAdHotSplashOpen(this)
        ) { // 如果开屏广告开启
            tryShowAd()
        } else {
            finishAfterDelay(1300)
        }
    }

    /**
     * A ready ad is shown in splashContainer at once. Otherwise the SDK is initialized and a load
     * starts, and its result arrives in onAdLoaded, onNoAdError or onAdLoadTimeout.
     */
    fun showSplashAd() {
        if (splashAd?.isAdReady() == true) {
            splashAd.apply {
                this?.show(this@WelcomeHotActivity, binding.splashContainer)
            }
        } else {
            AdInitializer.initialize(applicationContext)
            splashAd?.loadAd()
        }
    }

    // 允许展示广告时展示开屏广告，否则关闭页面
    fun tryShowAd() {
        if (AdCheck.canShowAd()) {
            showSplashAd()
        } else {
            finishAfterDelay(1300);
        }
    }

    /**
     * A loaded ad that is not ready closes the page with no delay. Otherwise the ad is shown, and
     * onAdDismiss closes the page afterwards.
     */
    override fun onAdLoaded(isTimeout: Boolean) {
        splashAd.apply {
            if (this?.isAdReady() == false) {
                finishAfterDelay(0)
                return
            }
            this?.show(this@WelcomeHotActivity, binding.splashContainer)
        }
    }

    override fun onNoAdError(error: AdError?) {
        finishAfterDelay(500)
    }

    override fun onAdShow(adInfo: ATAdInfo?) {

    }

    override fun onAdClick(adInfo: ATAdInfo?) {

    }

    override fun onAdDismiss(adInfo: ATAdInfo?, extraInfo: ATSplashAdExtraInfo?) {
        finishAfterDelay(0)
    }

    override fun onAdLoadTimeout() {
        finishAfterDelay(500)
    }

    override fun onDeeplinkCallback(adInfo: ATAdInfo?, isSuccess: Boolean) {

    }

    override fun onDownloadConfirm(
        context: Context?,
        adInfo: ATAdInfo?,
        confirmInfo: ATNetworkConfirmInfo?
    ) {

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        foreground = false
    }

    /**
     * A true flag here means finishAfterDelay ran while the page was not resumed, so the deferred
     * finish is posted now. onPause clears the flag, so an ordinary pause and resume does not
     * finish the page.
     */
    override fun onResume() {
        super.onResume()
        if (resumed) {
            finishAfterDelay(500)
        }
        resumed = true
        foreground = true
    }

    /**
     * If resumed is false, this call only sets it and leaves the finish to the next onResume. For
     * example, finishAfterDelay(1300) before the first onResume sets the flag, and onResume then
     * finishes after 500 ms instead. Otherwise finish is posted on the root view after delay ms.
     */
    fun finishAfterDelay(delay: Long) {
        AppPrefs.setShowUpdate(this, false)
        if (!resumed) {
            resumed = true
        } else {
            binding.root.postDelayed({ this.finish() }, delay)
        }

    }
}
