/*
 * Fills one native ad slot by trying three networks in turn, each next request started from the
 * previous one's failure callback: the constructor asks Facebook, a Facebook error asks AdMob, and
 * an AdMob failure asks StartApp. Each network builds its own view when its ad arrives, Facebook
 * from its template of the chosen type and AdMob and StartApp from the app's layouts, and adds it
 * to the shared container. The type field matters only to the Facebook step.
 */
package com.fendarex.instasquare.AdClass;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendarex.instasquare.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;

/**
 * Native ad into the given container: Facebook, then AdMob, then StartApp. The container gets a
 * view only when one of them loads.
 */
public class CommonNative {

    private final Activity activity;
    private final FrameLayout container;
    private final NativeAdView.Type type;

    public CommonNative(Activity activity, FrameLayout container) {
        this(activity, container, NativeAdView.Type.HEIGHT_300);
    }

    /**
     * Package-private so that subclasses in this package, such as SmallNativeCommon with
     * HEIGHT_100, can choose the Facebook template height.
     */
    CommonNative(Activity activity, FrameLayout container, NativeAdView.Type type) {
        this.activity = activity;
        this.container = container;
        this.type = type;
        loadFacebookNative();
    }

    private void loadFacebookNative() {
        final NativeAd nativeAd = new NativeAd(activity, CommonUtilities.BG_Native_KEY);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                loadAdmobNative();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // render builds the whole ad view from Facebook's template at the height set by
                // type.
                container.addView(NativeAdView.render(activity, nativeAd, type));
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        nativeAd.loadAd();
    }

    private void loadAdmobNative() {
        AdLoader adLoader = new AdLoader.Builder(activity, CommonUtilities.AM_NATIVE_BIG_HOME)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // Inflated with attachToRoot false so the container's layout params apply
                        // but the view is attached only once, by addView below.
                        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.admob_lasge_native_ads, container, false);
                        // Registering each asset view tells the AdMob view which child shows the
                        // media, headline, body and button; the text fields are then filled
                        // through those same registrations.
                        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
                        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                        adView.setBodyView(adView.findViewById(R.id.ad_body));
                        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                        ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
                        ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
                        ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
                        // setNativeAd comes after every asset view is registered, so the ad is
                        // bound to all of them.
                        adView.setNativeAd(unifiedNativeAd);
                        container.addView(adView);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // AdMob failing moves on to StartApp, the last network.
                        loadStartAppNative();
                    }
                }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    private void loadStartAppNative() {
        final StartAppNativeAd startAppNativeAd = new StartAppNativeAd(activity);
        // One ad is asked for, with its image bitmap fetched automatically so getImageBitmap below
        // has a picture to show.
        startAppNativeAd.loadAd(new NativeAdPreferences()
                .setAdsNumber(1)
                .setAutoBitmapDownload(true)
                .setPrimaryImageSize(2), new AdEventListener() {
            @Override
            public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                ArrayList<NativeAdDetails> nativeAdsList = startAppNativeAd.getNativeAds();
                // With an empty list nothing is added and no other network is tried.
                if (nativeAdsList.size() == 0) {
                    return;
                }
                // Only the first ad is shown, matching the single ad requested.
                final NativeAdDetails nativeAdDetails = nativeAdsList.get(0);
                LinearLayout adView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.startapp_large_native_ads, container, false);
                ((ImageView) adView.findViewById(R.id.imgFreeApp)).setImageBitmap(nativeAdDetails.getImageBitmap());
                ((TextView) adView.findViewById(R.id.txtFreeApp)).setText(nativeAdDetails.getTitle());
                ((TextView) adView.findViewById(R.id.txtDesc)).setText(nativeAdDetails.getDescription());
                adView.findViewById(R.id.native_ad_call_to_action).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The call-to-action opens the advertised app's market page by its package
                        // name.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + nativeAdDetails.getPackacgeName())));
                    }
                });
                container.addView(adView);
                // The impression is reported only after the view is in the container.
                nativeAdDetails.sendImpression(activity);
            }

            @Override
            public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
            }
        });
    }
}
