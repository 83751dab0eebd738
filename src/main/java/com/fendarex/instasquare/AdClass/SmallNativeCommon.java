package com.fendarex.instasquare.AdClass;

import android.app.Activity;
import android.widget.FrameLayout;

import com.facebook.ads.NativeAdView;

/**
 * The native ad chain of CommonNative with Facebook's shorter template.
 */
public class SmallNativeCommon extends CommonNative {

    public SmallNativeCommon(Activity activity, FrameLayout container) {
        // Only the Facebook template shrinks; the AdMob and StartApp layouts stay as in
        // CommonNative.
        super(activity, container, NativeAdView.Type.HEIGHT_100);
    }
}
