/*
 * Robolectric tests of CropActivity's editing panels, run with native graphics so that the filters
 * work on real bitmaps. Each test opens the editor through PhotoEditorTest's helpers and taps
 * panel entries. It then checks which of the main menu, filter menu, slider and curve list is
 * visible, and the value of the static CropActivity.Counter that names the current panel. The last
 * test drives GPUImageFilterTools.FilterAdjuster directly and reads the filters' private fields to
 * see where each slider position lands.
 */
package com.fendarex.instasquare;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageOpacityFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import static com.fendarex.instasquare.PhotoEditorTest.settle;
import static com.fendarex.instasquare.PhotoEditorTest.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorPanelsTest {

    private CropActivity activity;
    private SeekBar seekBar;
    private View curveList;

    /**
     * Each test gets a new editor. The slider and curve list are looked up once here because the
     * panels are only shown and hidden, never replaced.
     */
    @Before
    public void setUp() {
        activity = PhotoEditorTest.openEditor();
        seekBar = activity.findViewById(R.id.seekBar);
        curveList = activity.findViewById(R.id.curve_List);
    }

    private void tap(int id) {
        PhotoEditorTest.tap(activity.findViewById(id));
    }

    private void back() {
        activity.onBackPressed();
        settle();
    }

    /**
     * Exactly one of the four panels may be VISIBLE, and every other one must be GONE, not just
     * INVISIBLE. For example, assertPanel(seekBar, 4) after tapping Brightness also requires the
     * main menu, filter menu and curve list to be GONE.
     */
    private void assertPanel(View shown, int counter) {
        assertEquals(counter, CropActivity.Counter);
        for (View panel : new View[] {activity.LL_MainMenu, activity.LL_FilterMenu, seekBar, curveList}) {
            assertEquals(panel == shown ? View.VISIBLE : View.GONE, panel.getVisibility());
        }
    }

    /** The done button and back leave each panel for the one Counter names, and only the main menu downloads. */
    @Test
    public void doneAndBackStepOutOfEachPanel() {
        // Brightness and Vignette are top-level sliders, with Counter 4 for Brightness. Both done
        // and back return from them to the main menu with Counter 0.
        tap(R.id.LL_Brightness);
        assertPanel(seekBar, 4);
        tap(R.id.imgButtonImage);
        assertPanel(activity.LL_MainMenu, 0);
        tap(R.id.LL_Vignette);
        back();
        assertPanel(activity.LL_MainMenu, 0);

        // Opened from the main menu, the filter menu has Counter 7, and done or back goes straight
        // back to the main menu.
        tap(R.id.LL_FILTER);
        assertPanel(activity.LL_FilterMenu, 7);
        tap(R.id.imgButtonImage);
        assertPanel(activity.LL_MainMenu, 0);
        tap(R.id.LL_FILTER);
        back();
        assertPanel(activity.LL_MainMenu, 0);

        // Swirl is a slider reached from the filter menu, with Counter 2. Done goes back one level
        // to the filter menu, now with Counter 3, and a second done leaves the filter menu. Back
        // from the HUE slider takes the same two steps.
        tap(R.id.LL_FILTER);
        tap(R.id.LL_Swirl);
        assertPanel(seekBar, 2);
        tap(R.id.imgButtonImage);
        assertPanel(activity.LL_FilterMenu, 3);
        tap(R.id.imgButtonImage);
        assertPanel(activity.LL_MainMenu, 0);
        tap(R.id.LL_FILTER);
        tap(R.id.LL_HUE);
        back();
        assertPanel(activity.LL_FilterMenu, 3);
        back();
        assertPanel(activity.LL_MainMenu, 0);

        // Sketch has no slider, so the filter menu stays open with Counter 1, and done or back
        // from there returns to the main menu.
        tap(R.id.LL_FILTER);
        tap(R.id.LL_Sketch);
        assertPanel(activity.LL_FilterMenu, 1);
        tap(R.id.imgButtonImage);
        assertPanel(activity.LL_MainMenu, 0);
        tap(R.id.LL_FILTER);
        tap(R.id.LL_Toon);
        back();
        assertPanel(activity.LL_MainMenu, 0);

        View apply = activity.findViewById(R.id.btnApply);
        // The curve list is opened twice, left once by apply and once by back, and both exits must
        // restore the same buttons. While the list shows, reset is INVISIBLE, done is GONE and
        // apply is VISIBLE; leaving the list swaps them back.
        for (boolean byBack : new boolean[] {false, true}) {
            tap(R.id.LL_Curve);
            assertPanel(curveList, 6);
            assertEquals(View.INVISIBLE, CropActivity.imgReset.getVisibility());
            assertEquals(View.GONE, CropActivity.imgButtonImage.getVisibility());
            assertEquals(View.VISIBLE, apply.getVisibility());
            if (byBack) {
                back();
            } else {
                tap(R.id.btnApply);
            }
            assertPanel(activity.LL_MainMenu, 0);
            assertEquals(View.VISIBLE, CropActivity.imgButtonImage.getVisibility());
            assertEquals(View.GONE, apply.getVisibility());
            assertEquals(View.VISIBLE, CropActivity.imgReset.getVisibility());
        }

        // No activity was started and no gallery folder was created, so none of these exits saved
        // the picture.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(PhotoEditorTest.gallery().exists());
    }

    /** The reset dialog's Yes rebuilds the filters and slider defaults; No changes nothing. */
    @Test
    public void resetDialogRebuildsFiltersOnlyOnYes() {
        // Adding sketch makes a group of 17 filters. After a full reset the group has 16 filters
        // and sketch is not among them.
        tap(R.id.LL_FILTER);
        tap(R.id.LL_Sketch);
        tap(R.id.imgButtonImage);
        tap(R.id.LL_Brightness);
        // The brightness slider maps 0..100 onto -0.5..0.5, so 90 gives 0.4, the value that must
        // survive a No.
        seekBar.setProgress(90);
        tap(R.id.imgButtonImage);
        GPUImageFilterGroup group = CropActivity.filterGroup;
        GPUImageBrightnessFilter brightness = activity.brightnessFilter;
        assertEquals(17, group.getFilters().size());

        // No must keep the same group object, its 17 filters and the brightness value.
        tap(R.id.imgReset);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertSame(group, CropActivity.filterGroup);
        assertEquals(17, group.getFilters().size());
        assertEquals(0.4f, value(brightness, "mBrightness"), 1e-6);

        // Yes builds a new group and sets it on the GPUImageView, returns to the main menu, and
        // puts the brightness slider back at 50, which maps to a brightness of 0.
        tap(R.id.imgReset);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertNotSame(group, CropActivity.filterGroup);
        assertEquals(16, CropActivity.filterGroup.getFilters().size());
        assertFalse(CropActivity.filterGroup.getFilters().contains(activity.sketchFilter));
        assertSame(CropActivity.filterGroup, ((GPUImageView) activity.findViewById(R.id.gpuimage)).getFilter());
        assertPanel(activity.LL_MainMenu, 0);
        tap(R.id.LL_Brightness);
        assertEquals(50, seekBar.getProgress());
        assertEquals(0f, value(activity.brightnessFilter, "mBrightness"), 1e-6);
    }

    /** FilterAdjuster maps slider positions onto each filter's range; a filter without a case is left alone. */
    @Test
    public void filterAdjusterMapsSliderPositions() {
        // Each filter gets a new adjuster for every position. The expected rows are straight-line
        // maps of 0, 50 and 100: brightness -0.5..0.5, contrast 0.5..1.5, saturation 0..2,
        // exposure -1..1 and vignette start 0..1.
        GPUImageBrightnessFilter brightness = new GPUImageBrightnessFilter();
        GPUImageContrastFilter contrast = new GPUImageContrastFilter();
        GPUImageSaturationFilter saturation = new GPUImageSaturationFilter();
        GPUImageExposureFilter exposure = new GPUImageExposureFilter();
        GPUImageVignetteFilter vignette = new GPUImageVignetteFilter();
        GPUImagePosterizeFilter posterize = new GPUImagePosterizeFilter();
        GPUImageOpacityFilter opacity = new GPUImageOpacityFilter(0.7f);
        int[] positions = {0, 50, 100};
        float[][] expected = {{-0.5f, 0f, 0.5f}, {0.5f, 1f, 1.5f}, {0f, 1f, 2f}, {-1f, 0f, 1f}, {0f, 0.5f, 1f}};
        for (int i = 0; i < positions.length; i++) {
            new GPUImageFilterTools.FilterAdjuster(brightness).adjust(positions[i]);
            new GPUImageFilterTools.FilterAdjuster(contrast).adjust(positions[i]);
            new GPUImageFilterTools.FilterAdjuster(saturation).adjust(positions[i]);
            new GPUImageFilterTools.FilterAdjuster(exposure).adjust(positions[i]);
            new GPUImageFilterTools.FilterAdjuster(vignette).adjust(positions[i]);
            assertEquals(expected[0][i], value(brightness, "mBrightness"), 1e-6);
            assertEquals(expected[1][i], value(contrast, "mContrast"), 1e-6);
            assertEquals(expected[2][i], value(saturation, "mSaturation"), 1e-6);
            assertEquals(expected[3][i], value(exposure, "mExposure"), 1e-6);
            assertEquals(expected[4][i], value(vignette, "mVignetteStart"), 1e-6);
        }
        // Posterize takes the slider position unchanged as its colour level count, so 60 gives 60.
        // Opacity is created at 0.7 and must still read 0.7 after adjust(0).
        new GPUImageFilterTools.FilterAdjuster(posterize).adjust(60);
        assertEquals(60, (int) ReflectionHelpers.<Integer>getField(posterize, "mColorLevels"));
        new GPUImageFilterTools.FilterAdjuster(opacity).adjust(0);
        assertEquals(0.7f, value(opacity, "mOpacity"), 1e-6);
    }
}
