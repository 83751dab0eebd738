/*
 * Shows a grid of other apps with a skip button, a banner and a small native ad, and moves on to
 * MainActivity when skip is tapped. The app list is built from fixed entries in onCreate and
 * handed to MoreAppBannerAdapter, which fills a three-column grid. Skip either hands navigation to
 * the interstitial helper or starts MainActivity directly, depending on
 * ANAMInterstitial.RequestFlag.
 */
package com.fendarex.instasquare;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.fendarex.instasquare.AdClass.ANAMInterstitial;
import com.fendarex.instasquare.AdClass.CommonBanner;
import com.fendarex.instasquare.AdClass.ConnectionDetector;
import com.fendarex.instasquare.AdClass.SmallNativeCommon;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;

public class SkipActivity extends AppCompatActivity implements View.OnClickListener {

    LinearLayout skip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The ad SDK is initialised before the layout and the ad views below are created.
        StartAppSDK.init(this, com.fendarex.instasquare.AdClass.CommonUtilities.startAppKey, true);

        setContentView(R.layout.activity_skip);
        skip = (LinearLayout) findViewById(R.id.skip);
        // This activity is the listener itself, so onClick below handles the skip tap.
        skip.setOnClickListener(this);

        // Fourteen fixed entries, each a padded display title, a package name and a drawable.
        // ThankyouActivity builds the same list separately, so changing one list does not change
        // the other.
        ArrayList<CommonAllApp> apps = new ArrayList<>();
        apps.add(new CommonAllApp("  Find Phone By Clapping : Clap to Find Phone   ", "com.fendarex.findphone", R.drawable.ad1));
        apps.add(new CommonAllApp("  Full Screen Video Status  ", "com.fendarex.fullscreenvideo", R.drawable.ad2));
        apps.add(new CommonAllApp("  GPS Navigation , Earth Map  ", "com.fendarex.gpsnavigation", R.drawable.ad3));
        apps.add(new CommonAllApp("  How to Know SIM Owner Details  ", "com.fendarex.howtoknowsim", R.drawable.ad4));
        apps.add(new CommonAllApp("  Insta Square Photo Editor  ", "com.fendarex.instasquare", R.drawable.ad5));
        apps.add(new CommonAllApp("  My Photo Phone Dialer  ", "com.fendarex.photophone", R.drawable.ad6));
        apps.add(new CommonAllApp("  Navratri Photo Frame , Status & Wallpaper  2018   ", "com.fendarex.navratriphoto", R.drawable.ad7));
        apps.add(new CommonAllApp("  RTO View Vehicle Details  ", "com.fendarex.rtoview", R.drawable.ad8));
        apps.add(new CommonAllApp("  Touch Retouch - Remove Object   ", "com.fendarex.touchretouch", R.drawable.ad9));
        apps.add(new CommonAllApp("  Universal AC Remote   ", "com.fendarex.universalac", R.drawable.ad10));
        apps.add(new CommonAllApp("  Universal TV Remote   ", "com.fendarex.universaltv", R.drawable.ad11));
        apps.add(new CommonAllApp("  Video Joiner Audio Mixer Edit Crop Cut   ", "com.fendarex.videojoiner", R.drawable.ad12));
        apps.add(new CommonAllApp("  Voice Screen Lock  ", "com.fendarex.voicescreen", R.drawable.ad13));
        apps.add(new CommonAllApp("  Voter ID Online Services  ", "com.fendarex.voterid", R.drawable.ad14));

        RecyclerView TrendingAllApps_recycler_view = (RecyclerView) findViewById(R.id.TrendingAllApps_recycler_view);

        // With three columns, the 14 entries fill four full rows and two cells of a fifth.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        TrendingAllApps_recycler_view.setLayoutManager(layoutManager);

        MoreAppBannerAdapter moreAppBannerAdapter = new MoreAppBannerAdapter(apps, this);
        TrendingAllApps_recycler_view.setAdapter(moreAppBannerAdapter);

        LinearLayout banner = (LinearLayout) findViewById(R.id.banner);
        new CommonBanner(this, banner);

        FrameLayout nativeContainer = (FrameLayout) findViewById(R.id.MainContainer);
        new SmallNativeCommon(this, nativeContainer);

        // The interstitial is preloaded only with a connection, and any exception is logged so the
        // screen still shows.
        try {
            ConnectionDetector cd = new ConnectionDetector(this);
            if (cd.isConnectingToInternet()) {
                ANAMInterstitial.loadANAMInterstitialAdLoaded(this, SkipActivity.this, SkipActivity.class, "Fail");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // While RequestFlag is false, the interstitial helper gets MainActivity as the screen to
        // open. When it is true, MainActivity starts here and this screen finishes, so back does
        // not return to it.
        if (!ANAMInterstitial.RequestFlag) {
            ANAMInterstitial.loadANAMInterstitialAd(this, SkipActivity.this, MainActivity.class, "True");
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }
}
