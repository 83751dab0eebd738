// Stand-in for the StartApp SDK class com.startapp.android.publish.adsCommon.Ad (no ad server here; loads fail).
package com.startapp.android.publish.adsCommon;

public abstract class Ad {
}
