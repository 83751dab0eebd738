/*
 * Robolectric tests of the two screens that show the grid of the publisher's other apps: the
 * launcher SkipActivity and ThankyouActivity. Both are checked by assertAppsGrid, which walks the
 * tiles in order against APPS and the drawables ad1 to ad14. It taps each tile and reads the store
 * intent the tile starts. Each test then checks where its screen's button leads: skip opens
 * MainActivity, and thankyou ends the process.
 */
package com.fendarex.instasquare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendarex.instasquare.AdClass.ANAMInterstitial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class StartScreenTest {

    /**
     * The order matters: tile i must link to APPS[i] and show the drawable named "ad" + (i + 1).
     */
    private static final String[] APPS = {"findphone", "fullscreenvideo", "gpsnavigation", "howtoknowsim",
            "instasquare", "photophone", "navratriphoto", "rtoview", "touchretouch", "universalac",
            "universaltv", "videojoiner", "voicescreen", "voterid"};

    private final Context context = RuntimeEnvironment.getApplication();

    private <T extends Activity> T launch(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void assertAppsGrid(Activity activity) {
        RecyclerView grid = activity.findViewById(R.id.TrendingAllApps_recycler_view);
        assertEquals(APPS.length, grid.getChildCount());
        for (int i = 0; i < APPS.length; i++) {
            ViewGroup tile = (ViewGroup) grid.getChildAt(i);
            ImageView icon = tile.findViewById(R.id.app_icon);
            // The resource id is looked up by name at run time, for example tile 0 to ad1.
            // getCreatedFromResId then proves the icon was loaded from that resource.
            assertEquals(context.getResources().getIdentifier("ad" + (i + 1), "drawable", context.getPackageName()),
                    shadowOf(icon.getDrawable()).getCreatedFromResId());
            assertFalse(((TextView) tile.findViewById(R.id.app_title)).getText().toString().trim().isEmpty());
            // performClick returns true only when a click listener ran.
            assertTrue(tile.performClick());
            // getNextStartedActivity removes the intent it returns, so each tile's check sees only
            // the intent its own tap started.
            Intent store = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=com.fendarex." + APPS[i], store.getData().toString());
        }
        // Both ad containers are expected to hold no child views once the main looper has been
        // idled.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.banner)).getChildCount());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.MainContainer)).getChildCount());
    }

    /** The launcher opens SkipActivity: 14 app tiles with icon and title, each opening its store page; skip opens MainActivity with or without a pending interstitial request. */
    @Test
    public void launcherShowsAppsGridAndSkipOpensHome() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SkipActivity.class.getName(), launch.getComponent().getClassName());
        // The launcher is opened twice. The first pass also checks the grid. On both passes the
        // skip tap must open MainActivity and finish the screen, with ANAMInterstitial.RequestFlag
        // false on the first and true on the second.
        for (boolean requestPending : new boolean[] {false, true}) {
            // A fresh activity is built each pass because the previous one is already finishing.
            SkipActivity skip = launch(SkipActivity.class, launch);
            if (!requestPending) {
                assertAppsGrid(skip);
            }
            ANAMInterstitial.RequestFlag = requestPending;
            skip.findViewById(R.id.skip).performClick();
            Intent next = shadowOf(skip).getNextStartedActivity();
            assertNotNull(next);
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(skip.isFinishing());
        }
    }

    /** ThankyouActivity shows the same apps grid; tapping thankyou finishes the app and asks for exit status 0. */
    @Test
    public void thankyouShowsAppsGridAndExitsApp() {
        ThankyouActivity thankyou = launch(ThankyouActivity.class, new Intent(context, ThankyouActivity.class));
        assertAppsGrid(thankyou);
        // A one-element array lets the anonymous SecurityManager record the status, since a local
        // captured by an inner class must be effectively final.
        final Integer[] exitStatus = {null};
        // This intercepts System.exit. checkExit records the status and throws, so the test JVM
        // keeps running. The empty checkPermission allows every other action, including removing
        // this manager again in the finally block.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit");
            }
        });
        // The SecurityException from checkExit is the expected way out of the click. The finally
        // block removes the manager even if the click fails in some other way.
        try {
            thankyou.findViewById(R.id.thankyou).performClick();
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(null);
        }
        // exitStatus stays null if System.exit was never called, which fails this check.
        assertEquals(Integer.valueOf(0), exitStatus[0]);
        assertTrue(thankyou.isFinishing());
    }
}
