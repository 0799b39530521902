// Stand-in for the ad SDK (not served by any registry): the called members only.
// It never fills an ad: a load ends in the listener's no-ad callback, so the app's no-ad path runs.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import com.anythink.core.api.AdError;

public class ATSplashAd {
    private final ATSplashExListener listener;

    /**
     * Timeout and placementId are ignored, so onAdLoadTimeout never fires.
     */
    public ATSplashAd(Context context, String placementId, ATSplashExListener listener, int fetchAdTimeout) {
        this.listener = listener;
    }

    public boolean isAdReady() {
        return false;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAdError(new AdError("no fill")));
    }

    public void show(Activity activity, ViewGroup container) {
    }
}
