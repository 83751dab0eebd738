// Stand-in for the Google Mobile Ads banner view com.google.android.gms.ads.AdView (no ad server here; loads fail).
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    /**
     * Size ignored; view stays empty.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** No ad server is reachable: the listener is told the request failed. */
    public void loadAd(AdRequest adRequest) {
        AdRequest.postFailure(adListener);
    }
}
