/*
 * Robolectric checks of the filter lists, two adapters and two small fragments, each hosted by a
 * fresh AppCompatActivity from host(). Each check attaches its view or fragment through the
 * activity, idles the main looper so posted work runs, and then reads back widgets, fragment state
 * or the next started activity. No state is shared between the checks except what the services
 * return.
 */
package com.fendarex.instasquare;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FilterInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode gives real text measurement, which the typeface-width comparison in
 * fontAdapterRowsUseTheirOwnTypefaces depends on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListsTest {

    /**
     * setup() takes the activity through create, start and resume, so fragments and content views
     * can attach at once; each call builds a new activity.
     */
    private AppCompatActivity host() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** 16 curve filters, one per FilterType, whose raw curve files load whole into a tone curve filter; 15 GPUImage effects, one per FilterType. */
    @Test
    public void filterListsCoverTheirTypesAndCurvesLoad() {
        AppCompatActivity activity = host();
        List<FilterEffect> curves = EffectService.getInst().getLocalFilters();
        EnumSet<GPUImageFilterTools1.FilterType> curveTypes = EnumSet.noneOf(GPUImageFilterTools1.FilterType.class);
        for (FilterEffect curve : curves) {
            curveTypes.add(curve.getType());
            // The flag is a one-element array so the anonymous stream below can set it, because a
            // captured local must be effectively final.
            final boolean[] endReached = {false};
            GPUImageToneCurveFilter filter = new GPUImageToneCurveFilter();
            // The wrapper records whether any single-byte read() returned -1, which means the
            // curve parser asked for more bytes than the raw file holds.
            filter.setFromCurveFileInputStream(new FilterInputStream(
                    activity.getResources().openRawResource(curve.getFilterfileRaw())) {
                @Override
                public int read() throws IOException {
                    int b = super.read();
                    endReached[0] |= b < 0;
                    return b;
                }
            });
            // init() runs after loading so the parsed points are taken up before the end-of-file
            // flag is checked.
            filter.init();
            // The curve title is the failure message, so a short file is reported by name.
            assertFalse(curve.getTitle(), endReached[0]);
        }
        // The counts are checked after the loop so that a curve which fails to load is reported
        // before a size mismatch. EnumSet equality with allOf only proves that every constant
        // occurs at least once.
        assertEquals(16, curves.size());
        assertEquals(EnumSet.allOf(GPUImageFilterTools1.FilterType.class), curveTypes);

        // The second service uses the other FilterType enum, so the two lists are checked against
        // different constant sets.
        List<FilterEffect1> effects = EffectService1.getInst().getLocalFilters1();
        EnumSet<GPUImageFilterTools.FilterType> effectTypes = EnumSet.noneOf(GPUImageFilterTools.FilterType.class);
        for (FilterEffect1 effect : effects) {
            effectTypes.add(effect.getType());
        }
        assertEquals(15, effects.size());
        assertEquals(EnumSet.allOf(GPUImageFilterTools.FilterType.class), effectTypes);
    }

    /** In BlankFragment the typed text goes into text1 and OK pops it off the back stack and opens ThirdActivity. */
    @Test
    public void blankFragmentCopiesTextAndOpensEditor() {
        AppCompatActivity activity = host();
        BlankFragment fragment = new BlankFragment();
        FragmentManager fragments = activity.getSupportFragmentManager();
        // The fragment goes on the back stack so the OK handler has an entry to pop; the count of
        // 0 asserted after the click depends on this.
        fragments.beginTransaction().add(android.R.id.content, fragment).addToBackStack(null).commit();
        // executePendingTransactions makes the commit take effect now, so getView() is non-null on
        // the next line.
        fragments.executePendingTransactions();
        View view = fragment.getView();
        ((EditText) view.findViewById(R.id.textEdit)).setText("Hello square");
        view.findViewById(R.id.btnOk).performClick();
        // Idling runs the pop and activity start that the click posts to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, fragments.getBackStackEntryCount());
        assertFalse(fragment.isAdded());
        // The view reference is kept from before removal, so text1 can still be read after the
        // fragment is gone.
        assertEquals("Hello square", ((TextView) view.findViewById(R.id.text1)).getText().toString());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThirdActivity.class.getName(), next.getComponent().getClassName());
    }

    /** AdaptedDialogFragment shows fragment_adapted_dialog in its dialog. */
    @Test
    public void adaptedDialogFragmentShowsItsLayout() {
        AppCompatActivity activity = host();
        ThirdActivity.AdaptedDialogFragment fragment = new ThirdActivity.AdaptedDialogFragment();
        // show() commits asynchronously, so the dialog and view exist only after the looper idles.
        fragment.show(activity.getSupportFragmentManager(), "adapted");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment.getDialog().isShowing());
        LinearLayout content = (LinearLayout) fragment.getView();
        assertEquals(activity.getString(R.string.app_name), ((TextView) content.getChildAt(0)).getText().toString());
        // The content's root being the dialog window's decor view shows the layout sits in the
        // dialog and not in the activity's content.
        assertSame(fragment.getDialog().getWindow().getDecorView(), content.getRootView());
    }

    /** FontAdapter draws each of its 7 rows in its own asset typeface, none the default. */
    @Test
    public void fontAdapterRowsUseTheirOwnTypefaces() {
        AppCompatActivity activity = host();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // All seven fonts share the same argument, so only their typefaces can make the measured
        // widths differ.
        List<Font> fonts = Arrays.asList(new Font("abcd"), new Font("abcd"), new Font("abcd"), new Font("abcd"),
                new Font("abcd"), new Font("abcd"), new Font("abcd"));
        list.setAdapter(new FontAdapter(activity, fonts));
        // Setting the list as content lets it lay out, so the seven rows become child views.
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, list.getChildCount());
        Paint paint = new Paint();
        paint.setTextSize(40);
        // The set starts with the default-typeface width. Eight entries means the default plus
        // seven typefaces all measure the alphabet at 40px to different widths; a shared or
        // default typeface would leave seven or fewer.
        Set<Float> widths = new HashSet<>();
        widths.add(paint.measureText("abcdefghijklmnopqrstuvwxyz"));
        for (int i = 0; i < 7; i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title);
            assertEquals("abcd", title.getText().toString());
            paint.setTypeface(title.getTypeface());
            widths.add(paint.measureText("abcdefghijklmnopqrstuvwxyz"));
        }
        assertEquals(8, widths.size());
    }

    /** MyAdapter gives one second_filter_row per name, showing the name in title1, and reuses convertView. */
    @Test
    public void myAdapterShowsOneRowPerName() {
        // The activity is built but not taken through setup(), so it only serves as the context
        // for inflating rows.
        CropActivity cropActivity = Robolectric.buildActivity(CropActivity.class).get();
        MyAdapter adapter = new MyAdapter(cropActivity, Arrays.asList("Curve", "Vignette", "Sepia"));
        ViewGroup parent = new LinearLayout(cropActivity);
        assertEquals(3, adapter.getCount());
        View row = adapter.getView(0, null, parent);
        assertEquals("Curve", ((TextView) row.findViewById(R.id.title1)).getText().toString());
        // Passing the first row back as convertView must return that same object, rebound to the
        // third name.
        assertSame(row, adapter.getView(2, row, parent));
        assertEquals("Sepia", ((TextView) row.findViewById(R.id.title1)).getText().toString());
    }
}
