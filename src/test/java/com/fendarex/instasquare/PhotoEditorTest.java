/*
 * Robolectric checks of CropActivity, plus static helpers that PhotoEditor2Test reuses. openEditor
 * puts an orange 300x300 frame into CommonUtilities.changed, resets Counter, makes AsyncTasks run
 * inline and launches the editor. The checks tap menu entries, move the shared seekBar and read
 * private GPUImage filter fields by reflection. The filter group, curve filter, adapter and done
 * button are static on CropActivity, so they are read from the class, not the instance.
 */
package com.fendarex.instasquare;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditorTest {

    private CropActivity activity;

    @Before
    public void setUp() {
        activity = openEditor();
    }

    /**
     * The static fields are set before the activity is built, so the statics are in place when it
     * starts.
     */
    static CropActivity openEditor() {
        Bitmap frame = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.rgb(200, 120, 40));
        CommonUtilities.changed = frame;
        CropActivity.Counter = 0;
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        CropActivity editor = Robolectric.buildActivity(CropActivity.class).setup().get();
        settle();
        return editor;
    }

    /**
     * idleFor advances the paused looper clock by 400ms, so it also runs tasks posted with a delay
     * up to that long, which plain idle() would leave queued.
     */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    static void tap(View view) {
        view.performClick();
        settle();
    }

    /**
     * The filter's private float field is read by name; the call fails if that field does not
     * exist.
     */
    static float value(Object filter, String field) {
        return ReflectionHelpers.<Float>getField(filter, field);
    }

    /**
     * The four control-point fields are returned in a fixed order, composite, red, green, blue, so
     * two filters can be compared with assertArrayEquals.
     */
    static Object[] curve(GPUImageToneCurveFilter filter) {
        return new Object[] {ReflectionHelpers.getField(filter, "mRgbCompositeControlPoints"), ReflectionHelpers.getField(filter, "mRedControlPoints"),
                ReflectionHelpers.getField(filter, "mGreenControlPoints"), ReflectionHelpers.getField(filter, "mBlueControlPoints")};
    }

    /**
     * The raw curve is parsed into a new filter without init(), giving the expected points for a
     * given resource.
     */
    static Object[] rawCurve(int raw) {
        GPUImageToneCurveFilter expected = new GPUImageToneCurveFilter();
        expected.setFromCurveFileInputStream(RuntimeEnvironment.getApplication().getResources().openRawResource(raw));
        return curve(expected);
    }

    /**
     * Both the editors' save checks and the failure setups use this external-storage folder.
     */
    static File gallery() {
        return new File(Environment.getExternalStorageDirectory(), "InstaSquarePhotoArt/Gallery");
    }

    /** A main-menu slider drives its filter in a screen-wide square preview, and done goes back to the menu. */
    @Test
    public void brightnessSliderDrivesTheFilter() {
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        View preview = activity.findViewById(R.id.gpurelative);
        // The preview should be a square as wide as the screen.
        assertEquals(width, preview.getWidth());
        assertEquals(width, preview.getHeight());

        tap(activity.findViewById(R.id.LL_Brightness));
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        assertEquals(View.VISIBLE, seekBar.getVisibility());
        assertEquals(View.GONE, activity.LL_MainMenu.getVisibility());
        // The asserted pairs 50 to 0 and 80 to 0.3 fit (progress − 50) / 100.
        assertEquals(50, seekBar.getProgress());
        assertEquals(0f, value(activity.brightnessFilter, "mBrightness"), 1e-6);
        seekBar.setProgress(80);
        assertEquals(0.3f, value(activity.brightnessFilter, "mBrightness"), 1e-6);

        tap(CropActivity.imgButtonImage);
        assertEquals(View.VISIBLE, activity.LL_MainMenu.getVisibility());
        assertEquals(View.GONE, seekBar.getVisibility());
    }

    /** The curve list shows the 16 curves, and a tapped row is marked and loads its raw curve. */
    @Test
    public void curveListLoadsTheTappedCurve() {
        tap(activity.findViewById(R.id.LL_Curve));
        View list = activity.findViewById(R.id.curve_List);
        assertEquals(View.VISIBLE, list.getVisibility());
        ViewGroup rows = (ViewGroup) ((ViewGroup) list).getChildAt(0);
        assertEquals(16, rows.getChildCount());
        for (int i = 0; i < 16; i++) {
            // Each of the 16 rows has a thumbnail, and the titles run from 1 to 16.
            assertNotNull(((ImageView) rows.getChildAt(i).findViewById(R.id.curve_thumbnail)).getDrawable());
            assertEquals(String.valueOf(i + 1), ((TextView) rows.getChildAt(i).findViewById(R.id.curve_title)).getText().toString());
        }

        rows.getChildAt(2).performClick();
        assertEquals(2, CropActivity.adapter.getSelectFilter());
        // The tapped row's background turns rgb(255, 152, 0) to mark it as selected.
        assertEquals(Color.rgb(255, 152, 0), ((ColorDrawable) rows.getChildAt(2).getBackground()).getColor());
        assertArrayEquals(rawCurve(R.raw.danlan), curve(CropActivity.curveFilter));
        rows.getChildAt(4).performClick();
        assertArrayEquals(rawCurve(R.raw.fugu), curve(CropActivity.curveFilter));
        // Loading a curve must keep filterGroup as the filter the GPUImageView renders.
        assertSame(CropActivity.filterGroup, ((GPUImageView) activity.findViewById(R.id.gpuimage)).getFilter());
    }

    /** The filter menu appends one-shot filters and opens a slider for adjustable ones; reopening one keeps a single copy and its value. */
    @Test
    public void filterMenuAppendsAndAdjustsFilters() {
        tap(activity.findViewById(R.id.LL_FILTER));
        assertEquals(View.VISIBLE, activity.LL_FilterMenu.getVisibility());
        // The list is read once; the later size checks go through this same reference.
        List<GPUImageFilter> group = CropActivity.filterGroup.getFilters();
        int before = group.size();

        // Sketch is one-shot: it is appended at the end and opens no slider.
        tap(activity.findViewById(R.id.LL_Sketch));
        assertEquals(before + 1, group.size());
        assertSame(activity.sketchFilter, group.get(before));

        tap(activity.findViewById(R.id.LL_Swirl));
        assertEquals(before + 2, group.size());
        assertSame(activity.swirlFilter, group.get(before + 1));
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        assertEquals(View.VISIBLE, seekBar.getVisibility());
        seekBar.setProgress(70);
        // Progress 70 is expected to give mAngle 1.4, which fits progress / 50.
        assertEquals(1.4f, value(activity.swirlFilter, "mAngle"), 1e-6);

        tap(CropActivity.imgButtonImage);
        tap(activity.findViewById(R.id.LL_Swirl));
        // Reopening swirl must not append a second copy, and the slider comes back at 70.
        assertEquals(before + 2, group.size());
        assertEquals(70, seekBar.getProgress());
        assertEquals(1.4f, value(activity.swirlFilter, "mAngle"), 1e-6);
    }

    /** Download from the main menu saves photox_N.jpg in the gallery off the UI thread, registers it and opens finalActivity. */
    @Test
    public void downloadSavesAndOpensTheFinalScreen() {
        // The task runs on a new thread that is joined, so the background work runs off the main
        // thread but finishes before performClick returns. Work posted back to the main looper
        // waits for settle().
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            Thread background = new Thread(task);
            background.start();
            try {
                background.join();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        CropActivity.imgButtonImage.performClick();
        File[] saved = gallery().listFiles();
        // The file must exist before the looper runs, which shows the write happens in the
        // background part.
        assertNotNull("saved before the UI thread runs again", saved);
        settle();

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName(), saved[0].getName().matches("photox_\\d{7}\\.jpg"));
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        // The saved picture is as wide as the on-screen GPUImageView.
        assertEquals(activity.findViewById(R.id.gpuimage).getWidth(), picture.getWidth());

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(finalActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(saved[0].getPath(), next.getStringExtra("FinalURI"));

        // Exactly one MediaStore insert is expected, into the external images URI, with _data
        // holding the saved file's absolute path.
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(activity.getContentResolver()).getInsertStatements();
        assertEquals(1, inserts.size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
        assertEquals(saved[0].getAbsolutePath(), inserts.get(0).getContentValues().getAsString("_data"));
    }

    /** Error path: a gallery folder that can't be made gives no final screen, no MediaStore row and no stuck progress dialog. */
    @Test
    public void failedDownloadClosesTheDialog() throws IOException {
        File gallery = gallery();
        gallery.getParentFile().mkdirs();
        // A plain file in place of the gallery folder makes creating the folder fail.
        assertTrue(gallery.createNewFile());
        tap(CropActivity.imgButtonImage);

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
    }
}
