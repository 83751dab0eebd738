// Stand-in for the Facebook Audience Network interface com.facebook.ads.NativeAdListener (no ad server here; loads fail).
package com.facebook.ads;

public interface NativeAdListener extends AdListener {

    void onMediaDownloaded(Ad ad);
}
