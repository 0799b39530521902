// Stand-in for the ad SDK (not served by any registry): the called members only. It never fills an ad.
package com.anythink.nativead.api;

public class NativeAd {
    public void destory() {
    }
}
