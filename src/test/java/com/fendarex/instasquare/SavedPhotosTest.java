/*
 * Robolectric tests of the saved-photos screen. Before each test, setUp empties and removes the
 * gallery folder on emulated external storage, so every test starts with no folder at all. A test
 * may then write JPEG files into it, build MyWorkActivity and check its RecyclerView. The start
 * intent of a tapped row is handed to finalActivity to check the size of the image it shows.
 */
package com.fendarex.instasquare;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavedPhotosTest {

    private File gallery;

    @Before
    public void setUp() {
        gallery = new File(Environment.getExternalStorageDirectory() + "/InstaSquarePhotoArt/Gallery/");
        // listFiles gives null when the folder does not exist, hence the null test in the loop
        // condition. The files go first because File.delete removes only an empty folder.
        File[] old = gallery.listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        gallery.delete();
    }

    private MyWorkActivity openMyWork() {
        MyWorkActivity myWork = Robolectric.buildActivity(MyWorkActivity.class).setup().get();
        // Runs the tasks queued on the main looper during setup, so rows are bound and laid out
        // before any check reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return myWork;
    }

    /** MyWorkActivity shows one row per saved photo; a tap opens finalActivity, which shows that photo at its size. */
    @Test
    public void myWorkListsSavedPhotosAndOpensOne() throws Exception {
        gallery.mkdirs();
        for (int i = 1; i <= 2; i++) {
            // Widths of 80 and 160 (i = 1, 2) with the same height of 48 let the photo
            // finalActivity shows be told apart by its width alone.
            Bitmap photo = Bitmap.createBitmap(80 * i, 48, Bitmap.Config.ARGB_8888);
            photo.eraseColor(Color.RED);
            try (FileOutputStream out = new FileOutputStream(new File(gallery, "photox_" + i + ".jpg"))) {
                photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
        }
        MyWorkActivity myWork = openMyWork();
        RecyclerView list = myWork.findViewById(R.id.mywork_recycler_view);
        // getChildCount counts laid-out rows, so both photos must fit on screen.
        assertEquals(2, list.getChildCount());
        assertNotNull(((ImageView) list.getChildAt(0).findViewById(R.id.mywork_image)).getDrawable());

        list.getChildAt(1).performClick();
        Intent open = shadowOf(myWork).getNextStartedActivity();
        String path = open.getStringExtra("FinalURI");
        finalActivity saved = Robolectric.buildActivity(finalActivity.class, open).setup().get();
        Drawable shown = ((ImageView) saved.findViewById(R.id.finalImage)).getDrawable();
        // The order of the rows is left to the activity, so the expected width comes from the
        // opened path: photox_2.jpg gives 160 and photox_1.jpg gives 80.
        int width = path.endsWith("photox_2.jpg") ? 160 : 80;
        assertEquals(width, shown.getIntrinsicWidth());
        assertEquals(48, shown.getIntrinsicHeight());
    }

    /** With no gallery folder MyWorkActivity opens with an empty list. */
    @Test
    public void myWorkWithoutFolderIsEmpty() {
        MyWorkActivity myWork = openMyWork();
        RecyclerView list = myWork.findViewById(R.id.mywork_recycler_view);
        // Checks the adapter itself as well as the views, so a missing folder must give zero
        // items, not just an unlaid list.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, list.getChildCount());
    }
}
