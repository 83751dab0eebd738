// Stand-in for the Google Mobile Ads class com.google.android.gms.ads.AdRequest (no ad server here; loads fail).
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {

    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    private AdRequest() {
    }

    /** No ad server is reachable: tells the listener, on the main thread, that its request failed. */
    static void postFailure(final AdListener adListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
                }
            }
        });
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
