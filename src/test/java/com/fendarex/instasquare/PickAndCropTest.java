/*
 * Robolectric checks of SecondActivity's pick-and-crop path. Opening it asks for both storage
 * permissions; a button opens a chooser around a GET_CONTENT image request, and its answer starts
 * a uCrop request. The crop result is loaded into the CommonUtilities statics (bitmap, a half-size
 * BlurBitmap, mainUri or seconduri) before ThirdActivity or Crop2Activity is started, depending on
 * the button. The screen is fixed at 360x640dp at xhdpi, which is 720x1280 pixels.
 */
package com.fendarex.instasquare;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.Display;

import com.fendarex.instasquare.AdClass.ANAMInterstitial;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.UCropView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PickAndCropTest {

    private SecondActivity second;

    @Before
    public void setUp() {
        // The statics are cleared so that a bitmap or URI left by an earlier check cannot satisfy
        // these assertions.
        ANAMInterstitial.RequestFlag = false;
        SecondActivity.Cat = 0;
        CommonUtilities.bitmap = null;
        CommonUtilities.BlurBitmap = null;
        CommonUtilities.mainUri = null;
        CommonUtilities.seconduri = null;
    }

    /** instaSquare picks a photo, uCrop really crops it, the screen-covering result opens ThirdActivity. */
    @Test
    public void instaSquarePicksCropsAndOpensThirdActivity() throws Exception {
        open();
        String[] asked = shadowOf(second).getLastRequestedPermission().requestedPermissions;
        // Sorting makes the check independent of request order; READ sorts before WRITE.
        Arrays.sort(asked);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked);

        ShadowActivity.IntentForResult crop = pick(R.id.instaSquare, jpeg("picked.jpg", 300, 500));
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertTrue(crop.intent.getBooleanExtra(UCrop.Options.EXTRA_FREE_STYLE_CROP, false));
        assertEquals(100, crop.intent.getIntExtra(UCrop.Options.EXTRA_COMPRESSION_QUALITY, 0));
        assertEquals("JPEG", crop.intent.getStringExtra(UCrop.Options.EXTRA_COMPRESSION_FORMAT_NAME));

        // A real UCropActivity is driven with the request intent, so the crop below is actually
        // performed.
        UCropActivity uCrop = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        GestureCropImageView image = ((UCropView) uCrop.findViewById(com.yalantis.ucrop.R.id.ucrop)).getCropImageView();
        // Decoding happens off the main thread, so the loop polls up to 250 times. Each settle()
        // sleeps 20ms, giving about five seconds.
        for (int i = 0; i < 250 && image.getViewBitmap() == null; i++) {
            settle();
        }
        uCrop.onOptionsItemSelected(new RoboMenuItem(com.yalantis.ucrop.R.id.menu_crop));
        for (int i = 0; i < 250 && !uCrop.isFinishing(); i++) {
            settle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(uCrop).getResultCode());
        Intent result = shadowOf(uCrop).getResultIntent();
        // The uCrop result is handed back to SecondActivity against the same request intent.
        shadowOf(second).receiveResult(crop.intent, Activity.RESULT_OK, result);

        assertCovers(CommonUtilities.bitmap);
        assertEquals(CommonUtilities.bitmap.getWidth() / 2, CommonUtilities.BlurBitmap.getWidth());
        assertEquals(CommonUtilities.bitmap.getHeight() / 2, CommonUtilities.BlurBitmap.getHeight());
        int centre = CommonUtilities.bitmap.getPixel(CommonUtilities.bitmap.getWidth() / 2, CommonUtilities.bitmap.getHeight() / 2);
        // The centre pixel should still be close to the source's rgb(200, 40, 40) after JPEG
        // compression and cropping.
        assertTrue(Color.red(centre) > 150 && Color.green(centre) < 90);
        assertEquals(UCrop.getOutput(result), CommonUtilities.mainUri);
        assertEquals(ThirdActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    /** Scaling rule: portrait/landscape, larger/smaller than the screen all end covering it; photoEditor opens Crop2Activity. */
    @Test
    public void cropResultIsScaledToCoverTheScreen() throws Exception {
        // Worked against 720x1280: 1000x2000 gives 720x1440, 300x500 gives 768x1280, and 2000x1000
        // and 400x200 give 2560x1280. Each keeps its ratio within 0.01, is at least the screen
        // size, and matches it on one side.
        int[][] sizes = {{1000, 2000}, {300, 500}, {2000, 1000}, {400, 200}};
        for (int[] size : sizes) {
            open();
            // The 10x10 pick only reaches the crop request; the output JPEG is handed back
            // directly, so uCrop does not run.
            ShadowActivity.IntentForResult crop = pick(R.id.instaSquare, jpeg("in.jpg", 10, 10));
            Uri output = jpeg("out.jpg", size[0], size[1]);
            shadowOf(second).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
            assertCovers(CommonUtilities.bitmap);
            assertEquals((double) size[0] / size[1], CommonUtilities.bitmap.getWidth() / (double) CommonUtilities.bitmap.getHeight(), 0.01);
            assertEquals(CommonUtilities.bitmap.getWidth() * 50 / 100, CommonUtilities.BlurBitmap.getWidth());
            assertEquals(CommonUtilities.bitmap.getHeight() * 50 / 100, CommonUtilities.BlurBitmap.getHeight());
        }

        open();
        ShadowActivity.IntentForResult crop = pick(R.id.photoEditor, jpeg("in.jpg", 10, 10));
        Uri output = jpeg("out.jpg", 500, 300);
        shadowOf(second).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        assertCovers(CommonUtilities.bitmap);
        // Coming from photoEditor, the crop output goes to seconduri instead.
        assertEquals(output, CommonUtilities.seconduri);
        assertEquals(Crop2Activity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    /** Error paths: denied permissions, a pick without image, a crop error, an unreadable crop, and back to MainActivity. */
    @Test
    public void errorsAreToldAndBackOpensMain() throws Exception {
        open();
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        ShadowActivity.PermissionsRequest asked = shadowOf(second).getLastRequestedPermission();
        // Request code 100 is denied while no rationale is to be shown; the same request object
        // must remain the last one, so the activity did not ask again.
        second.onRequestPermissionsResult(100, storage, denied);
        assertSame("never ask again: no new request", asked, shadowOf(second).getLastRequestedPermission());
        // Once a rationale is to be shown, the same denial triggers a new request.
        shadowOf(second.getPackageManager()).setShouldShowRequestPermissionRationale(storage[0], true);
        second.onRequestPermissionsResult(100, storage, denied);
        assertNotSame(asked, shadowOf(second).getLastRequestedPermission());

        second.findViewById(R.id.instaSquare).performClick();
        Intent chooser = shadowOf(second).getNextStartedActivityForResult().intent;
        // A chooser answer with no data URI should give the retrieve-image toast.
        shadowOf(second).receiveResult(chooser, Activity.RESULT_OK, new Intent());
        assertEquals("Cannot Retrieve Selected Image", ShadowToast.getTextOfLatestToast());

        ShadowActivity.IntentForResult crop = pick(R.id.instaSquare, jpeg("in.jpg", 10, 10));
        shadowOf(second).receiveResult(crop.intent, UCrop.RESULT_ERROR,
                new Intent().putExtra(UCrop.EXTRA_ERROR, new IllegalStateException("Crop went wrong")));
        assertEquals("Crop went wrong", ShadowToast.getTextOfLatestToast());
        assertNull(CommonUtilities.bitmap);

        crop = pick(R.id.instaSquare, jpeg("in.jpg", 10, 10));
        Uri missing = Uri.fromFile(new File(second.getCacheDir(), "missing.jpg"));
        // The start list is cleared because the for-result starts above are also recorded, which
        // would defeat the null check below.
        shadowOf(second).clearNextStartedActivities();
        shadowOf(second).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, missing));
        assertEquals("Cannot retrieve cropped image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(second).getNextStartedActivity());

        // Back starts MainActivity and finishes this activity.
        second.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertTrue(second.isFinishing());
    }

    /**
     * Each call replaces second with a newly set-up activity and idles, so the permission request
     * is already recorded.
     */
    private void open() {
        second = Robolectric.buildActivity(SecondActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SecondActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ShadowActivity.IntentForResult pick(int button, Uri picture) {
        second.findViewById(button).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(second).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent gallery = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        assertEquals("image/*", gallery.getType());
        shadowOf(second).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picture));
        ShadowActivity.IntentForResult crop = shadowOf(second).getNextStartedActivityForResult();
        assertNotNull(crop);
        return crop;
    }

    /**
     * Both sides must be at least the display's and one must equal it, which means the smallest
     * scale that still covers the screen.
     */
    private void assertCovers(Bitmap bitmap) {
        Display display = second.getWindowManager().getDefaultDisplay();
        int w = display.getWidth();
        int h = display.getHeight();
        String size = bitmap.getWidth() + "x" + bitmap.getHeight() + " on " + w + "x" + h;
        assertTrue(size, bitmap.getWidth() >= w && bitmap.getHeight() >= h);
        assertTrue(size, bitmap.getWidth() == w || bitmap.getHeight() == h);
    }

    /**
     * Each file is a reddish JPEG at quality 100 in the cache dir; reusing a name overwrites the
     * earlier file.
     */
    private static Uri jpeg(String name, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 40, 40));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /**
     * Unlike PhotoEditorTest's settle, this one sleeps 20ms of real time so uCrop's background
     * threads can advance between looper idles.
     */
    private static void settle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }
}
