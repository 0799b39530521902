/*
 * A plain holder tree for the remote configuration. The top level carries switches, intervals and
 * texts, and four nested groups carry ad switches, click settings, per-placement probabilities and
 * the app's own promotion images and links. Each nested group starts as an empty instance, so a
 * config that leaves one out still reads as zeros, false and empty strings rather than null.
 */
package uni.UNIDF2211E.data.bean

/**
 * The remote configuration (Config.json), parsed with fastjson: every class here keeps a single
 * no-arg constructor and var properties.
 */
class ConfigBean {
    /**
     * The time settings are kept as the text the config gives, not as numbers.
     */
    var backRefreshTime: String = ""
    var insertIntervalTime: String = ""
    var insertRefreshTime: String = ""
    var nativeRefreshTime: String = ""
    var guideLimitCount: Int = 0
    /**
     * Kotlin gives an is-property the JVM accessors isDrainageOpen() and setDrainageOpen(); the
     * same holds for every is-field here.
     */
    var isDrainageOpen: Boolean = false
    var isSmsOpen: Boolean = false
    var sms1: String = ""
    var url: String = ""
    var drainageTimes: Long = 0
    var drainageVersion: Long = 0
    /**
     * Nullable, unlike the other numbers, so a missing price stays distinguishable from zero.
     */
    var payPrice: Double? = null
    var sourceUrl: String = ""
    var sourceTitle: String? = null
    var mode: Int = 0
    var adConfig: AdConfig = AdConfig()
    var adClick: AdClick = AdClick()
    var adProbability: AdProbability = AdProbability()
    var ownProbability: OwnProbability = OwnProbability()

    class AdConfig {
        var adPlatform: Int = 0
        var bannerDelayTime: Int = 0
        var bookInsertTimes: Int = 0
        var adInsertProbability: Double = 0.0
        var isHotSplashAdOpen: Boolean = false
        var isForegroundInsertAdOpen: Boolean = false
        var isOpen: Boolean = false
        var isBookPageOpen: Boolean = false
        var isBookBannerOpen: Boolean = false
        var isFeedStreamAdOpen: Boolean = false
        var isGuideOpen: Boolean = false
        var isFirstOpen: Boolean = false
        var isBookInsertOpen: Boolean = false
        var isBookInsertPageOpen: Boolean = false
    }

    class AdClick {
        var guideAllClick: Int = 0
        var guideClick: Int = 0
        var guideCenter: Int = 0
        var guideWith: Int = 0
        var guideCenterTop: Int = 0
        var guideCenterBottom: Int = 0
    }

    class AdProbability {
        var smoGuideProbability: Int = 0
        var bdGuideProbability: Int = 0
        var ksGuideProbability: Int = 0
        var ownGuideProbability: Int = 0
        var csjGuideProbability: Int = 0
        var ad1GuideProbability: Int = 0
        var smoPageProbability: Int = 0
        var bdPageProbability: Int = 0
        var ksPageProbability: Int = 0
        var ownPageProbability: Int = 0
        var csjPageProbability: Int = 0
        var smoSmallPageProbability: Int = 0
        var bdSmallPageProbability: Int = 0
        var ksSmallPageProbability: Int = 0
        var csjSmallPageProbability: Int = 0
        var smoBannerProbability: Int = 0
        var bdBannerProbability: Int = 0
        var ksBannerProbability: Int = 0
        var csjBannerProbability: Int = 0
        var smoInsertProbability: Int = 0
        var bdInsertProbability: Int = 0
        var ksInsertProbability: Int = 0
        var csjInsertProbability: Int = 0
        var ad1InsertProbability: Int = 0
    }

    class OwnProbability {
        var guideImageUrl: String = ""
        var guideJumpUrl: String = ""
        var pageImageUrl: String = ""
        var pageJumpUrl: String = ""
        var pageTitle: String = ""
        var pageDesc: String = ""
    }
}
