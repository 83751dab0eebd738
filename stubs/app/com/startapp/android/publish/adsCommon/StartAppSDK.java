// Stand-in for the StartApp SDK class com.startapp.android.publish.adsCommon.StartAppSDK (no ad server here; loads fail).
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {

    /** Nothing to set up without an ad server. */
    public static void init(Context context, String appId, boolean returnAdsEnabled) {
    }
}
