// Stand-in for the Facebook Audience Network class com.facebook.ads.Ad (no ad server here; loads fail).
package com.facebook.ads;

public interface Ad {
}
