/*
 * Runs the launch page. On data init it clears expired caches, checks runtime permissions, fetches
 * the remote config, logs the device in and refreshes the hidden-book list. A splash ad is loaded
 * once the ad container has first been laid out. The config, login, permission and ad callbacks
 * end in proceedToNext or startMainActivity, which open MainActivity (and ReadBookActivity when
 * enabled) and finish this page; startGuideActivity is the only other exit. The flags adTimedOut,
 * adLoaded and jumpScheduled, plus splashJob, are shared by these callbacks, and with the
 * isFinishing checks they keep later exits from launching pages again.
 */
package uni.UNIDF2211E.ui.welcome

import ad.GuideClickHelper
import android.Manifest
import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.app.ActivityCompat
import androidx.core.app.ComponentActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import api.ApiManager
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATNetworkConfirmInfo
import com.anythink.core.api.AdError
import com.anythink.splashad.api.ATSplashAd
import com.anythink.splashad.api.ATSplashAdExtraInfo
import com.anythink.splashad.api.ATSplashExListener
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.github.houbb.opencc4j.util.ZhConverterUtil
import config.AppConfig
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.launch
import observer.Observer
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import app.prefs.AppPrefs
import prefs.MemberTimeChecker
import app.prefs.PrefsUtils
import uni.UNIDF2211E.App
import uni.UNIDF2211E.base.BaseActivity
import uni.UNIDF2211E.data.appDb
import uni.UNIDF2211E.data.bean.AppLoginResponse
import uni.UNIDF2211E.data.bean.ConfigBean
import uni.UNIDF2211E.data.entities.BookHidden
import uni.UNIDF2211E.databinding.ActivityWelcomeBinding
import uni.UNIDF2211E.ui.book.read.ReadBookActivity
import uni.UNIDF2211E.ui.main.MainActivity
import unnamed.VMP_Protected
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * 启动页
 */
class WelcomeActivity : BaseActivity<ActivityWelcomeBinding>(), ATSplashExListener {

    /**
     * Built lazily and synchronized by BindingInitializer with setContentViewOnCreate false, so
     * the initializer itself never calls setContentView.
     */
    @get:VMP_Protected
    override val binding by lazy(LazyThreadSafetyMode.SYNCHRONIZED, BindingInitializer(this, false))

    /**
     * Created in loadSplashAd, which runs only after the container's first global layout; until
     * then it is null, so the calls in checkSplashState and showSplashAd go through safe calls.
     */
    private var splashAd: ATSplashAd? = null
    /**
     * Set by the SDK's onAdLoadTimeout or by either 3000 ms guard in checkSplashState, and never
     * cleared. Once true, onAdLoaded no longer shows the ad and every later resume schedules a 100
     * ms jump.
     */
    private var adTimedOut: Boolean = false
    /**
     * Set only in onAdLoaded and never cleared, so every resume after a load takes the adLoaded
     * branch of checkSplashState.
     */
    private var adLoaded: Boolean = false
    /**
     * True while a scheduleJump coroutine is waiting, so a second request in that window is
     * dropped rather than queued.
     */
    private var jumpScheduled: Boolean = false
    /** Set after the first onResume; the 500 ms jump in checkSplashState is for a return only. */
    private var resumedBefore: Boolean = false
    /**
     * In milliseconds. It is passed to ATSplashAd as its fetch timeout and is also the delay of
     * both guards in checkSplashState.
     */
    private val splashTimeout = 3000
    /**
     * Holds the config subscription registered by ConfigObserver.onSubscribe; onDestroy disposes
     * it, so a late reply is not delivered to a destroyed page.
     */
    private val disposables = CompositeDisposable()
    /**
     * The coroutine started by startMainActivity; while it is active, further calls return at
     * once.
     */
    private var splashJob: Job? = null


    // 权限回调
    @VMP_Protected
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // An empty grantResults array passes, because the loop in allPermissionsGranted never
        // runs. On any denial nothing happens here, and the page waits for the config, login or ad
        // exits instead.
        if (allPermissionsGranted(grantResults)) {
            onPermissionsGranted()
        }
    }

    /**
     * 延迟后进入下一个页面
     * @param delayMillis 延迟时间（毫秒）
     */
    @VMP_Protected
    private fun scheduleJump(delayMillis: Long) {
        // Both callers (ConfigObserver.onNext, delivered on the main thread by observeOn, and
        // checkSplashState from onResume) run on the main thread, so a plain check-and-set is
        // enough.
        if (jumpScheduled) return
        jumpScheduled = true

        // Main 调度器进行跳转延迟（UI 线程需要）
        lifecycleScope.launch(Dispatchers.Main) {
            delay(delayMillis)
            // Another exit may have finished the page during the delay; proceedToNext repeats this
            // check as well.
            if (!isFinishing) {
                proceedToNext()
            }
            // Cleared only after the delay has run, so a later call can schedule again. For
            // example, a 1000 ms jump from the config reply blocks the 500 ms jump of a resume
            // that comes in the meantime.
            jumpScheduled = false
        }
    }

    @VMP_Protected
    override fun onAdClick(atAdInfo: ATAdInfo?) {
        // The SDK callbacks that only log leave navigation to onAdDismiss, onNoAdError and the
        // timeout paths.
        showMessage("onAdClick")
    }

    @VMP_Protected
    override fun onAdDismiss(info: ATAdInfo?, extraInfo: ATSplashAdExtraInfo?) {
        showMessage("onAdDismiss")
        // Leaves as soon as the ad is closed or finishes; if another exit has already finished the
        // page, proceedToNext returns.
        proceedToNext()
    }

    @VMP_Protected
    override fun onAdLoadTimeout() {
        showMessage("onAdLoadTimeout")
        // Only records the state. The page is left by the next onResume (100 ms jump), by a guard
        // in checkSplashState, or by the config and login exits.
        adTimedOut = true
    }

    @VMP_Protected
    override fun onAdLoaded(isTimeout: Boolean) {
        showMessage("onAdLoaded")
        // The ad is shown as soon as it has loaded, unless the load timed out first. The state is
        // recorded for checkSplashState on a later resume.
        adLoaded = true
        if (!adTimedOut) showSplashAd()
    }

    @VMP_Protected
    override fun onAdShow(info: ATAdInfo?) {
        showMessage("onAd-Show")
    }

    @VMP_Protected
    override fun onDeeplinkCallback(adInfo: ATAdInfo?, isSuccess: Boolean) {
        showMessage("onDeeplinkCallback")
    }

    @VMP_Protected
    override fun onDestroy() {
        super.onDestroy()
        // The coroutines of lifecycleScope are cancelled by the lifecycle itself; only the Rx
        // subscription has to be disposed by hand.
        disposables.dispose()
    }

    @VMP_Protected
    override fun onDownloadConfirm(
        context: Context?,
        adInfo: ATAdInfo?,
        confirmInfo: ATNetworkConfirmInfo?
    ) {
        showMessage("onDownloadConfirm")
    }

    @VMP_Protected
    override fun onNoAdError(error: AdError?) {
        showMessage("onNoAdError ${error?.desc}")
        // When no ad is available the page is left at once; a null error logs as "null" in the
        // message.
        proceedToNext()
    }

    @VMP_Protected
    override fun onPause() {
        super.onPause()
    }

    @VMP_Protected
    override fun onResume() {
        super.onResume()
        // 处理广告状态
        checkSplashState()
        // Set after checkSplashState, so the first call still sees false and does not schedule the
        // 500 ms jump.
        resumedBefore = true
    }

    @VMP_Protected
    private fun showMessage(message: String) {
        // Every SDK callback logs through here at debug level.
        LogUtils.d(message)
    }

    // 配置回调
    private class ConfigObserver(private val activity: WelcomeActivity) : Observer<ConfigBean>() {
        /**
         * Runs on the main thread because of observeOn in initData. It copies each config value
         * into AppPrefs and only then chooses the exit, so the next page reads the new values.
         */
        override fun onNext(configBean: ConfigBean) {
            val app = App.instance()
            AppPrefs.setMinInterval(app, configBean.backRefreshTime)
            AppPrefs.setInsertIntervalTime(app, configBean.insertIntervalTime)
            AppPrefs.setInsertInterval(
                app,
                configBean.insertRefreshTime
            )
            AppPrefs.setNativeIntervalTime(app, configBean.nativeRefreshTime)
            AppPrefs.setGuideLimitCount(app, configBean.guideLimitCount)
            AppPrefs.setDrainageOpen(app, configBean.isDrainageOpen)
            AppPrefs.setSmsOpen(app, configBean.isSmsOpen)
            AppPrefs.setSign(app, configBean.sms1)
            AppPrefs.setUrl(app, configBean.url)
            AppPrefs.setAdPlatform(app, configBean.adConfig.adPlatform)
            AppPrefs.setAdHotSplashOpen(
                app,
                configBean.adConfig.isHotSplashAdOpen
            )
            AppPrefs.setAdBannerDelayTime(
                app,
                configBean.adConfig.bannerDelayTime
            )
            AppPrefs.setAdForegroundInsertOpen(
                app,
                configBean.adConfig.isForegroundInsertAdOpen
            )
            AppPrefs.setAdInsertProbability(
                app,
                configBean.adConfig.adInsertProbability.toFloat()
            )
            AppPrefs.setDrainageOpenTimes(app, configBean.drainageTimes)
            AppPrefs.setDrainageVersion(app, configBean.drainageVersion)
            AppPrefs.setOpenAd(app, configBean.adConfig.isOpen)
            AppPrefs.setOpenPageAd(app, configBean.adConfig.isBookPageOpen)
            AppPrefs.setOpenPageBannerAd(
                app,
                configBean.adConfig.isBookBannerOpen
            )
            AppPrefs.setOpenPageFeedStreamAd(
                app,
                configBean.adConfig.isFeedStreamAdOpen
            )
            AppPrefs.setActivePrice(
                app,
                (configBean.payPrice?.takeIf { it.toInt() != 0 } ?: 0.00).toDouble()
            )
            AppPrefs.setOpenGuideAd(app, configBean.adConfig.isGuideOpen)
            AppPrefs.setFirstOpenAdNew(app, configBean.adConfig.isFirstOpen)
            AppPrefs.setOpenInsertAd(
                app,
                configBean.adConfig.isBookInsertOpen
            )
            AppPrefs.setOpenInsertPageAd(
                app,
                configBean.adConfig.isBookInsertPageOpen
            )
            AppPrefs.setInsertTimes(
                app,
                configBean.adConfig.bookInsertTimes
            )
            // The stored click values are read before they are overwritten. Both branches store
            // the same values, but only a change in either value calls
            // GuideClickHelper.onClickConfigChanged.
            if (configBean.adClick.guideAllClick == AppPrefs.getAllGuideClick(app) && configBean.adClick.guideClick == AppPrefs.getGuideClick(
                    app
                )
            ) {
                AppPrefs.setAllGuideClick(app, configBean.adClick.guideAllClick)
                AppPrefs.setGuideClick(app, configBean.adClick.guideClick)
            } else {
                AppPrefs.setAllGuideClick(app, configBean.adClick.guideAllClick)
                AppPrefs.setGuideClick(app, configBean.adClick.guideClick)
                GuideClickHelper.onClickConfigChanged(app)
            }
            AppPrefs.setGuideClickCenter(app, configBean.adClick.guideCenter)
            AppPrefs.setGuideClickWith(app, configBean.adClick.guideWith)
            AppPrefs.setConfigAreaT(app, configBean.adClick.guideCenterTop)
            AppPrefs.setConfigAreaB(app, configBean.adClick.guideCenterBottom)
            AppPrefs.setSmoGuideProbability(
                app,
                configBean.adProbability.smoGuideProbability
            )
            AppPrefs.setBdGuideProbability(app, configBean.adProbability.bdGuideProbability)
            AppPrefs.setKsGuideProbability(app, configBean.adProbability.ksGuideProbability)
            AppPrefs.setOwnGuideProbability(
                app,
                configBean.adProbability.ownGuideProbability
            )
            AppPrefs.setCsjGuideProbability(
                app,
                configBean.adProbability.csjGuideProbability
            )
            AppPrefs.setAd1GuideProbability(
                app,
                configBean.adProbability.ad1GuideProbability
            )
            AppPrefs.setSmoPageProbability(
                app,
                configBean.adProbability.smoPageProbability
            )
            AppPrefs.setBdPageProbability(app, configBean.adProbability.bdPageProbability)
            AppPrefs.setKsPageProbability(app, configBean.adProbability.ksPageProbability)
            AppPrefs.setOwnPageProbability(
                app,
                configBean.adProbability.ownPageProbability
            )
            AppPrefs.setCsjPageProbability(
                app,
                configBean.adProbability.csjPageProbability
            )
            AppPrefs.setSmoSmallPageProbability(
                app,
                configBean.adProbability.smoSmallPageProbability
            )
            AppPrefs.setBdSmallPageProbability(
                app,
                configBean.adProbability.bdSmallPageProbability
            )
            AppPrefs.setKsSmallPageProbability(
                app,
                configBean.adProbability.ksSmallPageProbability
            )
            AppPrefs.setCsjSmallPageProbability(
                app,
                configBean.adProbability.csjSmallPageProbability
            )
            AppPrefs.setSmoBannerProbability(
                app,
                configBean.adProbability.smoBannerProbability
            )
            AppPrefs.setBdBannerProbability(
                app,
                configBean.adProbability.bdBannerProbability
            )
            AppPrefs.setKsBannerProbability(
                app,
                configBean.adProbability.ksBannerProbability
            )
            AppPrefs.setCsjBannerProbability(
                app,
                configBean.adProbability.csjBannerProbability
            )
            AppPrefs.setSmoInsertProbability(
                app,
                configBean.adProbability.smoInsertProbability
            )
            AppPrefs.setBdInsertProbability(
                app,
                configBean.adProbability.bdInsertProbability
            )
            AppPrefs.setKsInsertProbability(
                app,
                configBean.adProbability.ksInsertProbability
            )
            AppPrefs.setCsjInsertProbability(
                app,
                configBean.adProbability.csjInsertProbability
            )
            AppPrefs.setAd1InsertProbability(
                app,
                configBean.adProbability.ad1InsertProbability
            )
            AppPrefs.setOwnGuideImageUrl(app, configBean.ownProbability.guideImageUrl)
            AppPrefs.setOwnGuideJumpUrl(app, configBean.ownProbability.guideJumpUrl)
            AppPrefs.setOwnPageImageUrl(app, configBean.ownProbability.pageImageUrl)
            AppPrefs.setOwnPageJumpUrl(app, configBean.ownProbability.pageJumpUrl)
            AppPrefs.setOwnPageTitle(app, configBean.ownProbability.pageTitle)
            AppPrefs.setOwnPageDesc(app, configBean.ownProbability.pageDesc)
            AppPrefs.setSourceUrl(app, configBean.sourceUrl)
            // Exits: ads off gives a 1000 ms jump. Ads on with getFirst false or getFirstOpenAdNew
            // true opens the guide when getRequestLocation is false and the main page otherwise.
            // Ads on with getFirst true and getFirstOpenAdNew false gives a 1300 ms jump, which
            // leaves time for the splash ad.
            if (AppPrefs.getOpenAd(activity)) {
                if (!AppPrefs.getFirst(activity) || AppPrefs.getFirstOpenAdNew(activity)) {
                    if (!AppPrefs.getRequestLocation(activity)) {
                        activity.startGuideActivity()
                    } else {
                        activity.startMainActivity()
                    }
                } else {
                    // Dropped if a jump is already pending from checkSplashState.
                    activity.scheduleJump(1300)
                }
            } else {
                activity.scheduleJump(1000)
            }
        }

        override fun onError(e: Throwable) {
            // A failed config request skips the ad and guide logic and opens the main page without
            // delay.
            activity.startMainActivity()
        }

        override fun onSubscribe(d: Disposable) {
            // Registered so that onDestroy can dispose the subscription.
            activity.disposables.add(d)
        }
    }

    // 绑定初始化
    private class BindingInitializer(
        private val activity: ComponentActivity,
        private val setContentViewOnCreate: Boolean
    ) : () -> ActivityWelcomeBinding {
        /**
         * Called once, by the lazy delegate, on the first access to binding.
         */
        override fun invoke(): ActivityWelcomeBinding {
            val inflater = activity.layoutInflater
            val binding = ActivityWelcomeBinding.inflate(inflater)
            if (setContentViewOnCreate) {
                activity.setContentView(binding.root)
            }
            return binding
        }
    }

    // 布局监听
    private class LayoutListener(private val activity: WelcomeActivity) :
        ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * The ad is loaded only once the container has been measured. Removing the listener after
         * the first callback keeps later layouts from creating a second ATSplashAd.
         */
        override fun onGlobalLayout() {
            activity.loadSplashAd()
            activity.binding.splashContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
    }

    // 隐藏书籍回调
    private class HiddenBooksCallback : Callback {
        /**
         * A network failure leaves the stored hidden list as it is.
         */
        override fun onFailure(call: Call, e: IOException) {
        }

        /**
         * The body is parsed before anything is deleted, so unparsable JSON throws into the catch
         * and the old list survives. A parsed list replaces the stored one entirely instead of
         * being merged into it.
         */
        override fun onResponse(call: Call, response: Response) {
            try {
                if (response.isSuccessful) {
                    val list =
                        JSON.parseArray<BookHidden>(
                            response.body!!.string(),
                            BookHidden::class.java
                        )
                    appDb.bookHiddenDao.delAllHidden()
                    for (book in list) {
                        appDb.bookHiddenDao.insert(book)
                    }
                } else {
                    // Only a 404 reply empties the hidden list. Other error replies and network
                    // failures leave it as it is.
                    if (response.code == 404) {
                        appDb.bookHiddenDao.delAllHidden()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Closing in finally releases the response on every path, the thrown ones
                // included.
                response.close()
            }
        }
    }

    // 登录回调
    private class LoginCallback(private val activity: WelcomeActivity) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            // A network failure still leaves the page; the call is posted to the UI thread because
            // navigation touches the activity.
            activity.runOnUiThread { activity.proceedToNext() }
        }

        /**
         * Only a successful HTTP reply leads to proceedToNext. Code 1000 additionally updates the
         * membership state before leaving.
         */
        override fun onResponse(call: Call, response: Response) {
            try {
                if (response.isSuccessful) {
                    try {
                        val responseData = response.body?.string()
                        LogUtils.d("response = $responseData")
                        val loginResponse =
                            GsonUtils.fromJson(responseData, AppLoginResponse::class.java) as AppLoginResponse?
                        if (loginResponse?.code == 1000) {
                            // A stored over-time decides the flag by its validity, and an expired
                            // one is cleared so that the next login uses the server's member flag.
                            // With nothing stored, the server's data.member is used directly.
                            if (AppPrefs.getMemberOverTime(App.instance()).isNotEmpty()) {
                                if (MemberTimeChecker.isValid(
                                        AppPrefs.getMemberOverTime(
                                            App.instance()
                                        )
                                    )
                                ) {
                                    AppPrefs.setCleanVersionOpen(App.instance(), true)
                                } else {
                                    AppPrefs.setCleanVersionOpen(App.instance(), false)
                                    AppPrefs.setMemberOverTime(App.instance(), "")
                                }
                            } else {
                                AppPrefs.setCleanVersionOpen(
                                    App.instance(),
                                    loginResponse.data.member
                                )
                            }
                            LogUtils.d("APP激活成功，设备ID是：${App.deviceId()}")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Reached even when the body could not be parsed, because the inner catch
                    // swallows that failure.
                    activity.runOnUiThread { activity.proceedToNext() }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 加载广告位
     */
    @VMP_Protected
    fun loadSplashAd() {
        // Create Splash Ad.
        splashAd = ATSplashAd(
            this, AppConfig.adStartupId, this,
            splashTimeout
        )
        // Check Splash Ad is Ready.
        if (splashAd?.isAdReady() == true) {
            // An ad already cached by the SDK is shown immediately. Otherwise loadAd reports back
            // through onAdLoaded, onNoAdError or onAdLoadTimeout.
            showSplashAd()
        } else {
            splashAd?.loadAd()
        }
    }

    /**
     * 进入下一个页面
     */
    @VMP_Protected
    fun proceedToNext() {
        // isFinishing becomes true once finish() has been called, so a second exit from another
        // callback does nothing.
        if (isFinishing) return
        startMainActivity()
    }

    /**
     * 检查广告状态并决定是否跳转
     */
    @VMP_Protected
    private fun checkSplashState() {
        // adTimedOut is tested first, so an ad that timed out and loaded later still leads to the
        // 100 ms jump rather than being shown.
        when {
            adTimedOut -> scheduleJump(100)
            adLoaded -> {
                // On a return, for example from the ad's landing page, the ad is shown again if it
                // is ready, or loaded again otherwise.
                if (splashAd?.isAdReady() == true) {
                    showSplashAd()
                } else {
                    splashAd?.loadAd()
                }
                // 设置超时
                lifecycleScope.launch(Dispatchers.Main) {
                    // adLoaded is never cleared, so this guard fires unless a timeout has already
                    // been recorded. The ad therefore gets at most 3000 ms after each resume
                    // before the page moves on.
                    delay(splashTimeout.toLong())
                    if (adLoaded && !adTimedOut) {
                        adTimedOut = true
                        proceedToNext()
                    }
                }
            }

            else -> {
                // No ad yet. On a return to this page a 500 ms jump is scheduled; the first showing
                // waits for the ad instead. A 3000 ms guard leaves if no ad has loaded by then.
                if (resumedBefore) scheduleJump(500)
                // 设置加载超时
                lifecycleScope.launch(Dispatchers.Main) {
                    delay(splashTimeout.toLong())
                    // If onAdLoaded arrived during the wait, this guard does nothing and the ad's
                    // own callbacks decide the exit.
                    if (!adLoaded && !adTimedOut) {
                        adTimedOut = true
                        proceedToNext()
                    }
                }
            }
        }
    }

    /**
     * 权限申请
     */
    @VMP_Protected
    private fun checkPermissions() {
        // Below API 23, permissions are granted at install time, so the page proceeds directly.
        // The request code 1 is not checked in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
            (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.CAMERA
                    ) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED)
        ) {
            onPermissionsGranted()
        } else {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ),
                1
            )
        }
    }

    @VMP_Protected
    @TargetApi(Build.VERSION_CODES.M)
    private fun onPermissionsGranted() {
        // May race with the config and login exits; the isFinishing and splashJob checks in the
        // callee keep this from launching pages twice.
        proceedToNext()
    }

    /**
     * 判断所有权限是否授予
     */
    @VMP_Protected
    private fun allPermissionsGranted(grantResults: IntArray): Boolean {
        // Stops at the first denial; for example [GRANTED, DENIED] returns false on its second
        // element.
        for (result in grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    @VMP_Protected
    override fun initData() {
        // Runs before the network calls; its checkPermissions may already start the move to the
        // main page.
        init()
        // The config, login and hidden-book requests run at the same time, with no order among
        // their replies.
        ApiManager.getInstance().getConfig().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(ConfigObserver(this))
        ApiManager.getInstance().deviceLogin(LoginCallback(this))
        ApiManager.getInstance().getHiddenBooks(HiddenBooksCallback())
    }

    @VMP_Protected
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Loading the ad is deferred until the splash container has been laid out.
        binding.splashContainer.viewTreeObserver.addOnGlobalLayoutListener(LayoutListener(this))
    }

    @get:VMP_Protected
    override val shouldShowStatusBar: Boolean
        get() = false

    @VMP_Protected
    fun init() {
        // 清理过期缓存并预热文本转换
        lifecycleScope.async(Dispatchers.IO) {
            // Removes the cache entries whose deadline lies before now.
            appDb.cacheDao.clearDeadline(System.currentTimeMillis())
            // The setting defaults to true. Search results older than one day (now minus
            // 86,400,000 ms) are removed.
            if (PrefsUtils.getBoolean(this@WelcomeActivity, "autoClearExpired", true)) {
                appDb.searchBookDao.clearExpired(
                    System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1)
                )
            }
            // Warms up the converter for type 1 (traditional) or type 2 (simple); the converted
            // text is discarded.
            when (AppConfig.converterType) {
                1 -> ZhConverterUtil.toTraditional("初始化")
                2 -> ZhConverterUtil.toSimple("初始化")
                else -> null
            }
        }
        checkPermissions()
    }

    @VMP_Protected
    private fun startGuideActivity() {
        // The guide hands this page on to MainActivity: the shelf when it has a book, as in
        // startMainActivity.
        val page = if (appDb.bookDao.all.isNotEmpty()) 1 else 0
        startActivity(Intent(this, GuideActivity::class.java).putExtra("page", page))
        // Finished so that Back from the guide does not return to the launch page.
        finish()
    }

    @VMP_Protected
    private fun startMainActivity() {
        // Launches MainActivity, and ReadBookActivity too when AppConfig.isReadBookOpen is set,
        // then finishes. The launch waits for the first emission of the book list flow; a launch
        // already under way is not repeated, and an emission that finds this page finished (the
        // config reply may have opened the guide meanwhile) starts nothing.
        if (splashJob?.isActive == true) return
        // Collects the book list from the database. If the flow throws, the catch block still
        // opens the main page, but without a page extra.
        splashJob = lifecycleScope.launch {
            appDb.bookDao.flowAll().conflate().catch {
                val intent = Intent(this@WelcomeActivity, MainActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("first_enter", true)
                startActivity(intent)
                if (AppConfig.isReadBookOpen) {
                    val readIntent = Intent(this@WelcomeActivity, ReadBookActivity::class.java)
                    readIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(readIntent)
                }
                finish()
            }.collect { list ->
                if (isFinishing) return@collect
                val intent = Intent(this@WelcomeActivity, MainActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("first_enter", true)
                intent.putExtra("page", if (list.isNotEmpty()) 1 else 0)
                startActivity(intent)
                if (AppConfig.isReadBookOpen) {
                    val readIntent = Intent(this@WelcomeActivity, ReadBookActivity::class.java)
                    readIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(readIntent)
                }
                // After the first handled emission the page finishes and the job cancels itself,
                // so later emissions start nothing; conflate keeps only the latest list while the
                // collector is busy.
                finish()
                // 取消当前任务
                splashJob?.cancel()
            }
        }
    }

    @VMP_Protected
    private fun showSplashAd() {
        // The container is made visible before the SDK renders into it.
        binding.splashContainer.visibility = View.VISIBLE
        splashAd?.show(this, binding.splashContainer)
    }
}
