// Stand-in for the Facebook Audience Network class com.facebook.ads.AdError (no ad server here; loads fail).
package com.facebook.ads;

public class AdError {

    public static final AdError NETWORK_ERROR = new AdError("Network Error");

    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
