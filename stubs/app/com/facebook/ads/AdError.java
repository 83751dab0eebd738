// Stand-in for the Facebook Audience Network class com.facebook.ads.AdError (no ad server here; loads fail).
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public class AdError {

    public static final AdError NETWORK_ERROR = new AdError("Network Error");

    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /** No ad server is reachable: tells the listener of ad, on the main thread, that it failed. */
    static void postFailure(final Ad ad, final AdListener adListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onError(ad, NETWORK_ERROR);
                }
            }
        });
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
