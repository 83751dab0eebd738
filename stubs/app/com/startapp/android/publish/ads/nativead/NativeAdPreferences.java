// Stand-in for the StartApp SDK class com.startapp.android.publish.ads.nativead.NativeAdPreferences (no ad server here; loads fail).
package com.startapp.android.publish.ads.nativead;

/**
 * Every setting is ignored.
 */
public class NativeAdPreferences {

    public NativeAdPreferences setAdsNumber(int adsNumber) {
        return this;
    }

    public NativeAdPreferences setAutoBitmapDownload(boolean autoBitmapDownload) {
        return this;
    }

    public NativeAdPreferences setPrimaryImageSize(int primaryImageSize) {
        return this;
    }
}
