// Stand-in for the Google Mobile Ads class com.google.android.gms.ads.AdRequest (no ad server here; loads fail).
package com.google.android.gms.ads;

public class AdRequest {

    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
