// Stand-in for the Facebook Audience Network class com.facebook.ads.InterstitialAd (no ad server here; loads fail).
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    /** No ad server is reachable: the listener is told the request failed. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onError(InterstitialAd.this, AdError.NETWORK_ERROR);
                }
            }
        });
    }

    /** Never loaded here, so there is nothing to show. */
    public void show() {
    }
}
