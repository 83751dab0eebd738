package com.fendarex.instasquare.AdClass;

/**
 * Ad ids of the three ad networks. The values are placeholders; put the app's own ids here.
 */
public class CommonUtilities {

    // StartApp
    public static final String startAppKey = "STARTAPP_APP_ID";

    // Facebook Audience Network placements
    public static final String FB_BANNER_KEY = "FB_BANNER_PLACEMENT_ID";
    /**
     * Facebook placements: interstitial for ANAMInterstitial, native for CommonNative and
     * SmallNativeCommon alike.
     */
    public static final String FB_INTERSTITIAL_KEY = "FB_INTERSTITIAL_PLACEMENT_ID";
    public static final String BG_Native_KEY = "FB_NATIVE_PLACEMENT_ID";

    // AdMob ad units
    public static final String AM_BANNER_KEY = "ADMOB_BANNER_AD_UNIT_ID";
    public static final String AM_INTERSTITIAL_KEY = "ADMOB_INTERSTITIAL_AD_UNIT_ID";
    /**
     * One AdMob native unit serves both sizes, since SmallNativeCommon goes through the same AdMob
     * loader.
     */
    public static final String AM_NATIVE_BIG_HOME = "ADMOB_NATIVE_AD_UNIT_ID";
}
