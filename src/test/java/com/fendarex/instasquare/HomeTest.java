/*
 * Robolectric tests of MainActivity, the home screen. They check which activity or store page each
 * button opens, whether home finishes afterwards, and the exit dialog shown on back. The ad state
 * lives in static flags, so setUp clears all of them before each test. launch() builds a new
 * activity and runs the main looper's queued work, so ad load results are in before any click.
 */
package com.fendarex.instasquare;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.fendarex.instasquare.AdClass.ANAMInterstitial;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() {
        ANAMInterstitial.RequestFlag = false;
        MainActivity.fbLoadFlag = false;
        MainActivity.amLoadFlag = false;
        MainActivity.startLoadFlag = false;
    }

    private MainActivity launch() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /**
     * Returns the class name for an explicit intent, or the action and data for an implicit one
     * such as a store link. It throws if the click started nothing.
     */
    private String clickAndGetStarted(MainActivity home, int id) {
        home.findViewById(id).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        return next.getComponent() != null ? next.getComponent().getClassName()
                : next.getAction() + " " + next.getDataString();
    }

    /** Start opens SecondActivity and mywork opens MyWorkActivity, through the interstitial or directly while a request is pending. */
    @Test
    public void startAndMyWorkOpenTheirScreens() {
        // Each case runs with RequestFlag false and then true, set after launch and just before
        // the click. Each click uses a new home, because start and mywork both finish it.
        for (boolean requestPending : new boolean[] {false, true}) {
            MainActivity home = launch();
            ANAMInterstitial.RequestFlag = requestPending;
            assertEquals(SecondActivity.class.getName(), clickAndGetStarted(home, R.id.start));
            assertTrue(home.isFinishing());
            home = launch();
            ANAMInterstitial.RequestFlag = requestPending;
            assertEquals(MyWorkActivity.class.getName(), clickAndGetStarted(home, R.id.mywork));
            assertTrue(home.isFinishing());
        }
    }

    /** Rate opens the app's store page and more the developer page; home stays open. */
    @Test
    public void rateAndMoreOpenStorePages() {
        MainActivity home = launch();
        // Rate opens a market-scheme link with the app id, while more opens a web link to the
        // developer page.
        assertEquals("android.intent.action.VIEW market://details?id=com.fendarex.instasquare",
                clickAndGetStarted(home, R.id.rate));
        assertEquals("android.intent.action.VIEW https://play.google.com/store/apps/developer?id=Sample+Studio",
                clickAndGetStarted(home, R.id.more));
        assertFalse(home.isFinishing());
    }

    /** After every ad request failed, back shows the exit dialog without an ad; No closes it, Yes opens ThankyouActivity. */
    @Test
    public void backShowsExitDialogAfterAdsFailed() {
        MainActivity home = launch();
        // Here every ad request fails: no load flag is set, FbError and AmError are logged the
        // same number of times, and both banner containers stay empty.
        assertFalse(MainActivity.fbLoadFlag || MainActivity.amLoadFlag || MainActivity.startLoadFlag);
        assertFalse(ShadowLog.getLogsForTag("FbError").isEmpty());
        assertEquals(ShadowLog.getLogsForTag("FbError").size(), ShadowLog.getLogsForTag("AmError").size());
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.banner)).getChildCount());
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.BannerContainer)).getChildCount());

        // The dialog's No only dismisses it. A second back shows the dialog again, and Yes starts
        // ThankyouActivity and finishes home.
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(0, ((ViewGroup) dialog.findViewById(R.id.nativeAddContainer)).getChildCount());
        dialog.findViewById(R.id.btnNo).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        assertEquals(ThankyouActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
