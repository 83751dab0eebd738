/*
 * Tries three ad networks one after another for a single banner slot, linked by their failure
 * callbacks: the constructor sends the Facebook request, a Facebook error sends the AdMob request,
 * and an AdMob failure creates the StartApp banner. A network's request goes out only after the
 * one before it has failed, and the three loaders share the activity and container fields.
 */
package com.fendarex.instasquare.AdClass;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;

/**
 * Banner into the given container: Facebook, then AdMob, then StartApp. The container gets a
 * view only when one of them loads.
 */
public class CommonBanner {

    private final Activity activity;
    private final LinearLayout container;

    public CommonBanner(Activity activity, LinearLayout container) {
        this.activity = activity;
        this.container = container;
        loadFacebookBanner();
    }

    private void loadFacebookBanner() {
        final com.facebook.ads.AdView fbBanner = new com.facebook.ads.AdView(activity, CommonUtilities.FB_BANNER_KEY, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        fbBanner.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // The Facebook view was never added, so AdMob starts with the container still
                // empty.
                loadAdmobBanner();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The view joins the container only once it has an ad, so a failed request leaves
                // no blank banner behind.
                container.addView(fbBanner);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        fbBanner.loadAd();
    }

    private void loadAdmobBanner() {
        final AdView amBanner = new AdView(activity);
        // AdSize.BANNER is 50 dp tall, like Facebook's BANNER_HEIGHT_50, so the slot keeps its
        // height whichever of the two fills it.
        amBanner.setAdSize(AdSize.BANNER);
        amBanner.setAdUnitId(CommonUtilities.AM_BANNER_KEY);
        amBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                container.addView(amBanner);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                loadStartAppBanner();
            }
        });
        amBanner.loadAd(new AdRequest.Builder().build());
    }

    private void loadStartAppBanner() {
        new Banner(activity, new BannerListener() {
            @Override
            public void onReceiveAd(View banner) {
                container.addView(banner);
            }

            @Override
            public void onFailedToReceiveAd(View banner) {
            }

            @Override
            public void onClick(View banner) {
            }
        });
    }
}
