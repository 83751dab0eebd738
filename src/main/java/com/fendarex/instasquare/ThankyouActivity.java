/*
 * Closing screen that shows the same fixed grid of other apps plus a banner and a small native ad;
 * tapping the thank-you view ends the app. Unlike SkipActivity, it does not initialise the ad SDK
 * or preload an interstitial before showing its content.
 */
package com.fendarex.instasquare;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.fendarex.instasquare.AdClass.CommonBanner;
import com.fendarex.instasquare.AdClass.SmallNativeCommon;

import java.util.ArrayList;

public class ThankyouActivity extends AppCompatActivity implements View.OnClickListener {

    LinearLayout thankyou;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_thankyou);
        thankyou = (LinearLayout) findViewById(R.id.thankyou);
        thankyou.setOnClickListener(this);

        LinearLayout banner = (LinearLayout) findViewById(R.id.banner);
        new CommonBanner(this, banner);

        FrameLayout nativeContainer = (FrameLayout) findViewById(R.id.MainContainer);
        new SmallNativeCommon(this, nativeContainer);

        // Same fourteen entries as in SkipActivity, built again here, so edits to one list do not
        // reach the other.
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

        // Three columns, so the 14 entries fill four rows and two cells of a fifth.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        TrendingAllApps_recycler_view.setLayoutManager(layoutManager);

        MoreAppBannerAdapter moreAppBannerAdapter = new MoreAppBannerAdapter(apps, this);
        TrendingAllApps_recycler_view.setAdapter(moreAppBannerAdapter);
    }

    @Override
    public void onClick(View view) {
        // finishAffinity, available from Android 4.1, closes this activity and every activity
        // below it in the same task; older versions close only this one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            finishAffinity();
        } else {
            finish();
        }
        // Ends the process after the finish calls, so the next launch starts a fresh process and
        // static state, such as the CommonUtilities fields, starts over.
        System.exit(0);
    }
}
