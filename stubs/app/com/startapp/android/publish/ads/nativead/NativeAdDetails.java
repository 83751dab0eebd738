// Stand-in for the StartApp SDK interface com.startapp.android.publish.ads.nativead.NativeAdDetails (no ad server here; loads fail).
package com.startapp.android.publish.ads.nativead;

import android.content.Context;
import android.graphics.Bitmap;

public interface NativeAdDetails {

    String getTitle();

    String getDescription();

    Bitmap getImageBitmap();

    String getPackacgeName();

    void sendImpression(Context context);
}
