// Stand-in for the Google Mobile Ads class com.google.android.gms.ads.AdListener (no ad server here; loads fail).
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
