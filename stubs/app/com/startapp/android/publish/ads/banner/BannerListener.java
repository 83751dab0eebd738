// Stand-in for the StartApp SDK interface com.startapp.android.publish.ads.banner.BannerListener (no ad server here; loads fail).
package com.startapp.android.publish.ads.banner;

import android.view.View;

public interface BannerListener {

    void onReceiveAd(View banner);

    void onFailedToReceiveAd(View banner);

    void onClick(View banner);
}
