// Stand-in for the Facebook Audience Network banner view com.facebook.ads.AdView (no ad server here; loads fail).
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {

    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** No ad server is reachable: the listener is told the request failed. */
    public void loadAd() {
        AdError.postFailure(this, adListener);
    }
}
