/*
 * Robolectric tests of ThirdActivity, the frame editor, on a fixed 360x640dp xhdpi screen with
 * native graphics. open() writes a 720x1280 JPEG, passes it through CommonUtilities.bitmap and
 * mainUri, and starts the activity. The first two tests then pick rows of its RecyclerViews with
 * real touch events. They check the frame views, the dialogs and the bitmap left in
 * CommonUtilities.changed. A third test checks CommonUtilities.fastblur on its own. The helpers at
 * the end build multi-pointer MotionEvents, search a dialog's view tree and run the main looper's
 * queued work.
 */
package com.fendarex.instasquare;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fendarex.instasquare.AdClass.ANAMInterstitial;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FrameEditorTest {

    private ThirdActivity third;
    private Bitmap picture;

    /**
     * RequestFlag is static, so it is cleared before every test instead of keeping the value the
     * previous test left.
     */
    @Before
    public void setUp() {
        ANAMInterstitial.RequestFlag = false;
    }

    private void open() throws Exception {
        // The picture is red for x below 360 and blue from 360 on. This lets a mirrored copy be
        // checked pixel by pixel, and a blur shows up as mixed colour near the seam.
        Bitmap halves = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        halves.eraseColor(Color.BLUE);
        Canvas canvas = new Canvas(halves);
        canvas.clipRect(0, 0, 360, 1280);
        canvas.drawColor(Color.RED);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "SampleCropImage.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            halves.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // picture is the decoded JPEG, not halves, so the comparisons below include any changes
        // made by JPEG compression.
        picture = BitmapFactory.decodeFile(file.getPath());
        CommonUtilities.bitmap = picture;
        CommonUtilities.mainUri = Uri.fromFile(file);
        third = Robolectric.buildActivity(ThirdActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ThirdActivity.class)).setup().get();
        idle();
    }

    /** Effects: blurred background, flip, margin, border, rotate, shadow; back asks for SecondActivity, next captures the frame for CropActivity. */
    @Test
    public void effectsChangeTheFrameAndNextCapturesIt() throws Exception {
        open();
        // The background view holds its own blurred copy. At x=354, six pixels left of the seam,
        // the original is pure red (blue under 20), while the background has mixed in blue (over
        // 40) and lost some red (under 230).
        Bitmap back = ((BitmapDrawable) ((ImageView) third.findViewById(R.id.imageinstaback)).getDrawable()).getBitmap();
        assertNotSame(picture, back);
        int y = 640;
        assertTrue(Color.blue(picture.getPixel(354, y)) < 20);
        assertTrue(Color.blue(back.getPixel(354, y)) > 40 && Color.red(back.getPixel(354, y)) < 230);

        RecyclerView effects = third.findViewById(R.id.recycler_view);
        ImageView image = third.findViewById(R.id.imageinsta);
        // Row 0 flips the picture horizontally. Across the 720-pixel width, shown x equals picture
        // 719-x, so shown x=10 shows picture x=709 on the blue side.
        tap(effects, 0);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        for (int x : new int[]{10, 300, 500, 700}) {
            assertEquals(picture.getPixel(719 - x, y), shown.getPixel(x, y));
        }

        // Row 2 swaps the effect list for the margin slider. Progress 40 becomes a top padding of
        // 40 on card_view1, and done closes the slider.
        SeekBar margin = third.findViewById(R.id.seekBar);
        tap(effects, 2);
        assertEquals(View.VISIBLE, margin.getVisibility());
        assertEquals(View.GONE, effects.getVisibility());
        margin.setProgress(40);
        assertEquals(40, third.findViewById(R.id.card_view1).getPaddingTop());
        third.findViewById(R.id.btnDone).performClick();

        // Row 3 is the border slider, whose maximum is 25. SeekBar clamps setProgress(30) to 25,
        // so the image padding is 25, not 30.
        SeekBar border = third.findViewById(R.id.seekBar1);
        tap(effects, 3);
        assertEquals(25, border.getMax());
        border.setProgress(30);
        assertEquals(25, image.getPaddingLeft());
        third.findViewById(R.id.btnDone).performClick();

        // One tap on row 4 leaves card_view1 rotated to 90 degrees.
        tap(effects, 4);
        assertEquals(90f, third.findViewById(R.id.card_view1).getRotation(), 0f);

        // Row 5 sets the card's elevation from the shadow slider one to one, so 12 gives 12.
        tap(effects, 5);
        ((SeekBar) third.findViewById(R.id.seekBar2)).setProgress(12);
        assertEquals(12f, ((CardView) third.findViewById(R.id.card_view)).getCardElevation(), 0f);
        third.findViewById(R.id.btnDone).performClick();
        idle();

        // Back asks first, and only the positive button starts SecondActivity.
        third.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        ((android.support.v7.app.AlertDialog) ask).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(SecondActivity.class.getName(), shadowOf(third).getNextStartedActivity().getComponent().getClassName());

        // Next draws the relative frame into CommonUtilities.changed at the frame's own width and
        // height, then starts CropActivity. A non-zero pixel at (2,2) shows that the capture is
        // not fully transparent there.
        third.findViewById(R.id.btnnext).performClick();
        View frame = third.findViewById(R.id.relative);
        assertEquals(frame.getWidth(), CommonUtilities.changed.getWidth());
        assertEquals(frame.getHeight(), CommonUtilities.changed.getHeight());
        assertNotEquals(0, CommonUtilities.changed.getPixel(2, 2));
        assertEquals(CropActivity.class.getName(), shadowOf(third).getNextStartedActivity().getComponent().getClassName());
        ((ViewGroup) frame.getParent()).removeView(frame);
        // The captured bitmap must stay usable after the frame is removed from the window.
        assertFalse(CommonUtilities.changed.isRecycled());
    }

    /** Text: text options opened twice, add text dialog (once), font style, colour dialog, opacity, pinch to resize, drag to move. */
    @Test
    public void textIsAddedStyledColouredFadedPinchedAndDragged() throws Exception {
        // The text options are opened, closed with apply and opened again. The second opening must
        // still show recycler_view2, and the dialog count below shows that reopening did not stack
        // a second add-text dialog.
        open();
        RecyclerView effects = third.findViewById(R.id.recycler_view);
        tap(effects, 6);
        third.findViewById(R.id.btnapply).performClick();
        tap(effects, 6);
        RecyclerView options = third.findViewById(R.id.recycler_view2);
        assertEquals(View.VISIBLE, options.getVisibility());

        // Option 0 opens the add-text dialog. Its EditText is found by walking the decor view, and
        // the positive button puts the string into adddText and shows framelayout1.
        tap(options, 0);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Dialog add = ShadowDialog.getLatestDialog();
        find(add.getWindow().getDecorView(), EditText.class).setText("Hello");
        ((android.support.v7.app.AlertDialog) add).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        TextView text = third.findViewById(R.id.adddText);
        View textFrame = third.findViewById(R.id.framelayout1);
        assertEquals("Hello", text.getText().toString());
        assertEquals(View.VISIBLE, textFrame.getVisibility());

        // The width of "Hello" in the default typeface is the baseline. Picking font 3 from
        // recycler_view1 must change it by more than half a pixel, and back then closes the font
        // list.
        float plainWidth = text.getPaint().measureText("Hello");
        tap(options, 1);
        tap((RecyclerView) third.findViewById(R.id.recycler_view1), 3);
        assertNotEquals(plainWidth, text.getPaint().measureText("Hello"), 0.5f);
        third.onBackPressed();
        idle();

        // Option 2 opens a platform AlertDialog, unlike the support dialog used to add text. The
        // typed #FF00C853 becomes exactly the text colour 0xFF00C853.
        tap(options, 2);
        Dialog colours = ShadowDialog.getLatestDialog();
        find(colours.getWindow().getDecorView(), EditText.class).setText("#FF00C853");
        ((android.app.AlertDialog) colours).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0xFF00C853, text.getCurrentTextColor());

        // Option 3's slider sets alpha to progress over 100, so 25 gives 0.25.
        tap(options, 3);
        ((SeekBar) third.findViewById(R.id.seekBar3)).setProgress(25);
        assertEquals(0.25f, text.getAlpha(), 0.001f);

        // Pinch: the first finger stays at (100,300) and the second goes down at x=500. It then
        // moves to 600, 700, 800 and 900, widening the gap from 400 to 800 pixels. The text size
        // must grow by more than half, and the frame must not move, because two fingers resize
        // rather than drag.
        float size = text.getTextSize();
        long t = SystemClock.uptimeMillis();
        textFrame.dispatchTouchEvent(touch(t, MotionEvent.ACTION_DOWN, 100, 300));
        // The pointer index 1 is shifted into the index bits, so this action marks the second
        // finger going down. The matching up event below keeps the same index and swaps
        // POINTER_DOWN for POINTER_UP.
        int second = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        textFrame.dispatchTouchEvent(touch(t, second, 100, 300, 500, 300));
        for (int spread = 500; spread <= 800; spread += 100) {
            textFrame.dispatchTouchEvent(touch(t, MotionEvent.ACTION_MOVE, 100, 300, 100 + spread, 300));
        }
        textFrame.dispatchTouchEvent(touch(t, second - MotionEvent.ACTION_POINTER_DOWN + MotionEvent.ACTION_POINTER_UP, 100, 300, 900, 300));
        textFrame.dispatchTouchEvent(touch(t, MotionEvent.ACTION_UP, 100, 300));
        assertTrue(size + " -> " + text.getTextSize(), text.getTextSize() > size * 1.5f);
        assertEquals(0f, textFrame.getTranslationX(), 0f);

        // A one-finger drag from (200,200) to (260,230) must move the frame by exactly that
        // difference: 60 across and 30 down.
        textFrame.dispatchTouchEvent(touch(t, MotionEvent.ACTION_DOWN, 200, 200));
        textFrame.dispatchTouchEvent(touch(t, MotionEvent.ACTION_MOVE, 260, 230));
        textFrame.dispatchTouchEvent(touch(t, MotionEvent.ACTION_UP, 260, 230));
        assertEquals(60f, textFrame.getTranslationX(), 0f);
        assertEquals(30f, textFrame.getTranslationY(), 0f);
    }

    /** fastblur: smooths an edge, more with a larger radius, leaves its input alone, sizes by scale. */
    @Test
    public void fastblurSmoothsByRadiusAndScales() {
        // A 40x20 bitmap, black for x below 20 and white from x=20, has a single vertical edge.
        Bitmap edge = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        edge.eraseColor(Color.BLACK);
        for (int x = 20; x < 40; x++) {
            for (int y = 0; y < 20; y++) {
                edge.setPixel(x, y, Color.WHITE);
            }
        }
        // Radius 2 turns the seam pixel x=19 into a grey between 60 and 200, while x=2, far from
        // the edge, stays 0. Radius 6 reaches x=14, five pixels from the edge, and lifts it more
        // than 10 above the radius-2 value.
        Bitmap soft = CommonUtilities.fastblur(edge, 1f, 2);
        Bitmap softer = CommonUtilities.fastblur(edge, 1f, 6);
        int mid = Color.red(soft.getPixel(19, 10));
        assertTrue(mid > 60 && mid < 200);
        assertEquals(0, Color.red(soft.getPixel(2, 10)));
        assertTrue(Color.red(softer.getPixel(14, 10)) > Color.red(soft.getPixel(14, 10)) + 10);
        // The input's pixels on both sides of the edge are unchanged, so fastblur writes its
        // result to a separate bitmap.
        assertEquals(Color.BLACK, edge.getPixel(19, 10));
        assertEquals(Color.WHITE, edge.getPixel(20, 10));
        // Scale 0.5 halves each side, so 40x20 becomes 20x10.
        Bitmap half = CommonUtilities.fastblur(edge, 0.5f, 2);
        assertEquals(20, half.getWidth());
        assertEquals(10, half.getHeight());
    }

    /**
     * Scrolls the row into view, lets a second of layout pass, and sends a down and an up at the
     * row's centre in the list's coordinates. The list's own touch handling then picks the row,
     * rather than a direct click on it.
     */
    private void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(touch(t, MotionEvent.ACTION_DOWN, x, y));
        list.dispatchTouchEvent(touch(t, MotionEvent.ACTION_UP, x, y));
        idle();
    }

    /**
     * xy holds x,y pairs, one pair per pointer: touch(t, ACTION_DOWN, 100, 300) is one pointer,
     * and four values make two. Pointer ids are the indices 0, 1 and so on. Every event is stamped
     * 20 ms after downTime and comes from a touchscreen source.
     */
    private static MotionEvent touch(long downTime, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return MotionEvent.obtain(downTime, downTime + 20, action, count, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    /**
     * Searches depth first in child order, starting with root itself, and returns the first view
     * of the given type, or null if there is none.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Runs the tasks queued on the main looper that are already due, without moving the clock
     * forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
