package uni.UNIDF2211E.ui.book.read

import com.anythink.core.api.AdError
import com.anythink.interstitial.api.ATInterstitialAutoLoadListener

/**
 * Both callbacks do nothing, so auto-load success or failure triggers no retry or report.
 */
class InterstitialAutoLoadListener : ATInterstitialAutoLoadListener {
    override fun onInterstitialAutoLoaded(placementId: String) {
        // Load success, and this placementId was configured as auto load
    }

    override fun onInterstitialAutoLoadFail(placementId: String, adError: AdError) {
        // Load fail, and this placementId was configured as auto load
    }
}
