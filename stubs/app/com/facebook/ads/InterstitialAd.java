// Stand-in for the Facebook Audience Network class com.facebook.ads.InterstitialAd (no ad server here; loads fail).
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    /** No ad server is reachable: the listener is told the request failed. */
    public void loadAd() {
        AdError.postFailure(this, adListener);
    }

    /** Never loaded here, so there is nothing to show. */
    public void show() {
    }
}
