// Stand-in for the Facebook Audience Network class com.facebook.ads.AdSize (no ad server here; loads fail).
package com.facebook.ads;

public class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
