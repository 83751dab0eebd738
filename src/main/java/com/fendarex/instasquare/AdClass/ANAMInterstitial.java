package com.fendarex.instasquare.AdClass;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fendarex.instasquare.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * Interstitial between screens: Facebook first, AdMob when Facebook fails.
 */
public class ANAMInterstitial {

    /**
     * True while an interstitial request is out and not yet answered; the callers then open
     * their next screen directly instead of going through loadANAMInterstitialAd.
     */
    public static boolean RequestFlag = false;

    private static com.facebook.ads.InterstitialAd fbInterstitial;
    private static com.google.android.gms.ads.InterstitialAd amInterstitial;
    private static Activity fromActivity;
    private static Class nextClass;

    /**
     * Requests an interstitial to show at the next loadANAMInterstitialAd. Nothing is opened
     * here; the callers pass their own class and "Fail".
     */
    public static void loadANAMInterstitialAdLoaded(final Context context, Activity activity, Class cls, String flag) {
        // Set before the load starts; only a loaded ad or an AdMob failure clears it, so a
        // Facebook error alone leaves it set while AdMob is tried.
        RequestFlag = true;
        final com.facebook.ads.InterstitialAd fbAd = new com.facebook.ads.InterstitialAd(context, CommonUtilities.FB_INTERSTITIAL_KEY);
        fbAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // The ad is kept only once it has loaded, so loadANAMInterstitialAd never shows
                // one still loading.
                fbInterstitial = fbAd;
                RequestFlag = false;
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("FbError", adError.getErrorMessage());
                // AdMob is tried only after Facebook reports an error, with the same context.
                loadAdmobInterstitial(context);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Opens the screen stored by the loadANAMInterstitialAd call that showed this ad.
                openNext();
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        fbAd.loadAd();
    }

    private static void loadAdmobInterstitial(Context context) {
        final com.google.android.gms.ads.InterstitialAd amAd = new com.google.android.gms.ads.InterstitialAd(context);
        amAd.setAdUnitId(CommonUtilities.AM_INTERSTITIAL_KEY);
        amAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                amInterstitial = amAd;
                RequestFlag = false;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("AmError", String.valueOf(errorCode));
                // The request ends with nothing loaded, so the next show call opens its screen at
                // once.
                RequestFlag = false;
            }

            @Override
            public void onAdClosed() {
                openNext();
            }
        });
        amAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the loaded interstitial and opens cls when it is closed; with none loaded, opens cls
     * at once.
     */
    public static void loadANAMInterstitialAd(Context context, Activity activity, Class cls, String flag) {
        // Stored before showing because openNext runs later, from the dismiss or close callback.
        fromActivity = activity;
        nextClass = cls;
        if (fbInterstitial != null) {
            com.facebook.ads.InterstitialAd ad = fbInterstitial;
            // Cleared before show so each loaded ad is shown at most once; Facebook goes first
            // when both are loaded.
            fbInterstitial = null;
            ad.show();
        } else if (amInterstitial != null) {
            com.google.android.gms.ads.InterstitialAd ad = amInterstitial;
            amInterstitial = null;
            ad.show();
        } else {
            openNext();
        }
    }

    // Ends as the callers' direct branches do.
    private static void openNext() {
        // Set by loadANAMInterstitialAd, the only place an ad is shown, before any path reaches
        // here.
        Activity activity = fromActivity;
        activity.startActivity(new Intent(activity, nextClass));
        activity.finish();
        // Called after startActivity so the slide applies to this change of screen.
        activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
}
