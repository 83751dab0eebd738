// Stand-in for the Google Mobile Ads class com.google.android.gms.ads.formats.NativeAd (no ad server here; loads fail).
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    public abstract static class Image {

        public abstract Drawable getDrawable();
    }
}
