// Stand-in for the StartApp SDK class com.startapp.android.publish.adsCommon.StartAppAd (no ad server here; loads fail).
package com.startapp.android.publish.adsCommon;

/**
 * No methods here.
 */
public class StartAppAd {
}
