// Stand-in for the StartApp SDK class com.startapp.android.publish.ads.nativead.StartAppNativeAd (no ad server here; loads fail).
package com.startapp.android.publish.ads.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;

public class StartAppNativeAd extends Ad {

    public StartAppNativeAd(Context context) {
    }

    /** No ad server is reachable: the listener is told the request failed. */
    public void loadAd(NativeAdPreferences preferences, final AdEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFailedToReceiveAd(StartAppNativeAd.this);
                }
            }
        });
    }

    /** Nothing is ever received, so the list is empty. */
    public ArrayList<NativeAdDetails> getNativeAds() {
        return new ArrayList<NativeAdDetails>();
    }
}
