/*
 * Robolectric checks of Crop2Activity, the editor opened on a photo picked from disk. setUp writes
 * a blue 240x180 JPEG, puts it in CommonUtilities.bitmap and seconduri, resets the static Counter,
 * makes AsyncTasks run inline, then launches and settles the activity. The steps drive the panels
 * through tap() and onBackPressed() and read filter fields through PhotoEditorTest's reflection
 * helpers. Back on the main menu, back after done, and a failing save each reach a different exit.
 */
package com.fendarex.instasquare;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static com.fendarex.instasquare.PhotoEditorTest.curve;
import static com.fendarex.instasquare.PhotoEditorTest.rawCurve;
import static com.fendarex.instasquare.PhotoEditorTest.settle;
import static com.fendarex.instasquare.PhotoEditorTest.tap;
import static com.fendarex.instasquare.PhotoEditorTest.value;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditor2Test {

    /**
     * A new instance is built for each check in setUp.
     */
    private Crop2Activity activity;

    @Before
    public void setUp() throws IOException {
        // The same blue image is kept both in memory and as a file URI, so both inputs the editor
        // may read agree.
        Bitmap photo = Bitmap.createBitmap(240, 180, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        File jpeg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        CommonUtilities.bitmap = photo;
        CommonUtilities.seconduri = Uri.fromFile(jpeg);
        // Counter is static and outlives one activity, so it is reset before each launch.
        Crop2Activity.Counter = 0;
        // Runnable::run executes AsyncTask work synchronously on the calling thread, so a save
        // finishes within the click that starts it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(Crop2Activity.class).setup().get();
        settle();
    }

    /** The editor runs on the picked photo (sliders keep their values across ranges, curve list of MyAdapter3); back on the menu asks, Yes opens SecondActivity. */
    @Test
    public void editsThePickedPhotoAndBackAsksBeforeLeaving() {
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        tap(activity.findViewById(R.id.LL_Contrast));
        seekBar.setProgress(100);
        // Progress 100 on the contrast slider is expected to set mContrast to 1.5.
        assertEquals(1.5f, value(activity.contrastFilter, "mContrast"), 1e-6);
        activity.onBackPressed();
        settle();
        assertEquals(View.VISIBLE, activity.LL_MainMenu.getVisibility());

        tap(activity.findViewById(R.id.LL_FILTER));
        tap(activity.findViewById(R.id.LL_Posterrize));
        // Posterize sets the shared seekBar's max to 60. The two backs then close that panel and
        // the filter menu.
        assertEquals(60, seekBar.getMax());
        activity.onBackPressed();
        settle();
        activity.onBackPressed();
        settle();
        tap(activity.findViewById(R.id.LL_Vignette));
        // Vignette still opens at 75 even though posterize left max at 60, so opening a panel
        // restores its own range before its progress; 75 maps to 0.75 in the filter.
        assertEquals(75, seekBar.getProgress());
        assertEquals(0.75f, value(activity.vignetteFilter, "mVignetteStart"), 1e-6);
        activity.onBackPressed();
        settle();

        tap(activity.findViewById(R.id.LL_Curve));
        // The curve list's first child is the container that holds the 16 rows.
        ViewGroup rows = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.curve_List)).getChildAt(0);
        assertEquals(16, rows.getChildCount());
        Bitmap thumbnail = ((BitmapDrawable) ((ImageView) rows.getChildAt(0).findViewById(R.id.curve_thumbnail)).getDrawable()).getBitmap();
        // A blue centre pixel shows the thumbnails are rendered from the picked photo.
        assertEquals(Color.BLUE, thumbnail.getPixel(thumbnail.getWidth() / 2, thumbnail.getHeight() / 2));
        rows.getChildAt(6).performClick();
        assertEquals(6, Crop2Activity.adapter.getSelectFilter());
        // Row 6 should load the huaijiu raw curve, compared point by point with a freshly parsed
        // copy.
        assertArrayEquals(rawCurve(R.raw.huaijiu), curve(Crop2Activity.curveFilter));
        activity.onBackPressed();
        settle();
        assertEquals(View.VISIBLE, activity.LL_MainMenu.getVisibility());

        // Back on the main menu opens an AlertDialog; its positive button is what starts
        // SecondActivity.
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SecondActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Back while no panel state applies (done pressed, menu not yet back) saves the photo and opens finalActivity. */
    @Test
    public void backWithNoPanelStateSaves() {
        tap(activity.findViewById(R.id.LL_Brightness));
        // Pressing done right after opening brightness leaves Counter at 0 and the menu hidden,
        // the state in which back has no panel to close.
        Crop2Activity.imgButtonImage.performClick();
        assertEquals(0, Crop2Activity.Counter);
        assertEquals(View.GONE, activity.LL_MainMenu.getVisibility());
        activity.onBackPressed();
        settle();

        File[] saved = PhotoEditorTest.gallery().listFiles();
        assertEquals(1, saved.length);
        // The saved name is photox_ followed by exactly seven digits.
        assertTrue(saved[0].getName().matches("photox_\\d{7}\\.jpg"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(finalActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(saved[0].getPath(), next.getStringExtra("FinalURI"));
    }

    /** Error path: a gallery folder that can't be made gives no final screen and no stuck progress dialog. */
    @Test
    public void failedSaveClosesTheDialog() throws IOException {
        File gallery = PhotoEditorTest.gallery();
        // The parent directory is created and a plain file is put where the gallery folder should
        // be, so making that folder fails.
        gallery.getParentFile().mkdirs();
        assertTrue(gallery.createNewFile());
        tap(Crop2Activity.imgButtonImage);

        // The progress dialog must already be dismissed after a failed save, and no next screen is
        // started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
