// Stand-in for the Facebook Audience Network class com.facebook.ads.NativeAd (no ad server here; loads fail).
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {

    private NativeAdListener adListener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    /** No ad server is reachable: the listener is told the request failed. */
    public void loadAd() {
        AdError.postFailure(this, adListener);
    }

    /** Releases the ad and drops its listener. */
    public void destroy() {
        adListener = null;
    }
}
