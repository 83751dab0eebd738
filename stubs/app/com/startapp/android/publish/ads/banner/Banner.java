// Stand-in for the StartApp SDK banner view com.startapp.android.publish.ads.banner.Banner (no ad server here; loads fail).
package com.startapp.android.publish.ads.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {

    /** The banner requests its ad as it is made; no ad server is reachable, so the listener is told it failed. */
    public Banner(Activity activity, final BannerListener bannerListener) {
        super(activity);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (bannerListener != null) {
                    bannerListener.onFailedToReceiveAd(Banner.this);
                }
            }
        });
    }
}
