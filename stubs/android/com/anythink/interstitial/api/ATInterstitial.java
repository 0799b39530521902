// Stand-in for the ad SDK (not served by any registry): the called members only.
// It never fills an ad: no ad is ever ready and a load finds none.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

public class ATInterstitial {
    /**
     * placementId is ignored here; the SDK loads for it.
     */
    public ATInterstitial(Context context, String placementId) {
    }

    public boolean isAdReady() {
        return false;
    }

    public void load() {
    }

    public void show(Activity activity) {
    }
}
