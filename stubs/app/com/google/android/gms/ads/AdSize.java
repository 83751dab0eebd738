// Stand-in for the Google Mobile Ads class com.google.android.gms.ads.AdSize (no ad server here; loads fail).
package com.google.android.gms.ads;

public class AdSize {

    /**
     * Carries no dimensions.
     */
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
