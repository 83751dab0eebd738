// Stand-in for the Facebook Audience Network class com.facebook.ads.NativeAdView (no ad server here; loads fail).
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class NativeAdView {

    public enum Type {
        HEIGHT_100(100),
        HEIGHT_300(300);

        private final int height;

        Type(int height) {
            this.height = height;
        }
    }

    /** A plain view of the template's height; no ad content exists to draw in it. */
    public static View render(Context context, NativeAd nativeAd, Type type) {
        FrameLayout view = new FrameLayout(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (type.height * context.getResources().getDisplayMetrics().density)));
        return view;
    }
}
