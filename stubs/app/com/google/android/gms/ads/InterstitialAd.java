// Stand-in for the Google Mobile Ads class com.google.android.gms.ads.InterstitialAd (no ad server here; loads fail).
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    /**
     * The unit id is ignored.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** No ad server is reachable: the listener is told the request failed. */
    public void loadAd(AdRequest adRequest) {
        AdRequest.postFailure(adListener);
    }

    /** Never loaded here, so there is nothing to show. */
    public void show() {
    }
}
