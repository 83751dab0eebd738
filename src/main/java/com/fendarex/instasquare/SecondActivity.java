/*
 * Lets the user pick a gallery image, crops it with uCrop into a cache file, then scales the
 * cropped bitmap to cover the screen and passes it on through static fields of CommonUtilities.
 * Results travel from onActivityResult to startCropActivity, through uCrop, then back to
 * onActivityResult and on to handleCropResult. Each button sets the static Cat while the picker is
 * open, and handleCropResult reads Cat to choose between ThirdActivity (3) and Crop2Activity (4).
 * The static pickFromGallery relies on the static activity field that onCreate assigns. Storage
 * permissions are requested at start, and ad views are set up through helper classes.
 */
package com.fendarex.instasquare;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fendarex.instasquare.AdClass.ANAMInterstitial;
import com.fendarex.instasquare.AdClass.CommonBanner;
import com.fendarex.instasquare.AdClass.CommonNative;
import com.fendarex.instasquare.AdClass.ConnectionDetector;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.model.AspectRatio;

import java.io.File;

public class SecondActivity extends AppCompatActivity {


    private NativeAd nativeAd;
    private LinearLayout nativeAdContainer;
    private LinearLayout adView1;
    private AdView adView;
    private ImageView iv1;
    private ImageView iv2;
    LinearLayout adContainer;

    /**
     * Log tag.
     */
    private final String TAG = SecondActivity.class.getSimpleName();

    /**
     * Base name of the cropped output file.
     */
    private static final String SAMPLE_CROPPED_IMAGE_NAME = "SampleCropImage";

    /**
     * Request code for gallery.
     */
    private static final int REQUEST_SELECT_PICTURE = 0x01;

    /**
     * Read by the switch in startCropActivity, which assigns 4 to it just before switching, so a
     * value set elsewhere does not reach that switch.
     */
    public static int counter = 4;
    /**
     * Both permissions go out together under request code 100, here and again from
     * onRequestPermissionsResult, so the grant results come back as two entries in this order.
     */
    String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Destination selector shared by the button listeners and handleCropResult: 3 leads to
     * ThirdActivity, 4 to Crop2Activity, and any other value, such as the starting 0, opens
     * neither.
     */
    public static int Cat = 0;
    /**
     * Lets the static pickFromGallery start the chooser, so pickFromGallery may only run after
     * onCreate has assigned this field.
     */
    public static Activity activity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView below, because Android does not accept window features
        // requested after content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        StartAppSDK.init(this, com.fendarex.instasquare.AdClass.CommonUtilities.startAppKey, true);

        setContentView(R.layout.activity_second);

        // Assigned before the click listeners exist, so pickFromGallery always has an activity to
        // start the chooser from.
        activity = this;

        iv1 = (ImageView) findViewById(R.id.photoEditor);
        iv2 = (ImageView) findViewById(R.id.instaSquare);

        iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startActivityForResult returns at once, so Cat is already set when the picker
                // result reaches onActivityResult and handleCropResult reads it.
                pickFromGallery();
                Cat = 4;
            }
        });
        iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickFromGallery();
                Cat = 3;
            }
        });

        // From Android 6.0, storage permissions must be granted at runtime, so the prompt appears
        // if either one is missing; on older versions the manifest grant applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            requestPermissions(storagePermissions, 100);
        }
        LinearLayout banner = (LinearLayout) findViewById(R.id.banner);
        new CommonBanner(this, banner);
        FrameLayout nativeContainer = (FrameLayout) findViewById(R.id.BannerContainer);
        new CommonNative(this, nativeContainer);
        // The interstitial is preloaded only with a connection, and any exception is logged so the
        // screen still opens.
        try {
            ConnectionDetector cd = new ConnectionDetector(this);
            if (cd.isConnectingToInternet()) {
                ANAMInterstitial.loadANAMInterstitialAdLoaded(this, SecondActivity.this, SecondActivity.class, "Fail");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted request delivers an empty result array
        if (grantResults.length < 2) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Requests both permissions again on a denial the system may still ask about, so the
            // prompt comes back until both are granted or the user chose never to be asked again.
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED && shouldShowRequestPermissionRationale(permissions[0])) {
                requestPermissions(storagePermissions, 100);
            } else if (grantResults[1] != PackageManager.PERMISSION_GRANTED && shouldShowRequestPermissionRationale(permissions[1])) {
                requestPermissions(storagePermissions, 100);
            }
        }
    }


    public static void pickFromGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // The chosen image comes back to onActivityResult under REQUEST_SELECT_PICTURE.
        activity.startActivityForResult(Intent.createChooser(intent, "Select Picture"), REQUEST_SELECT_PICTURE);
    }

    @Override
    public void onBackPressed() {
        // Back opens MainActivity explicitly and then closes this screen, rather than only
        // returning to whatever is under it.
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the picker and uCrop report success with RESULT_OK, so the request code decides
        // whether the picked image is cropped or a finished crop is handled.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_SELECT_PICTURE) {
                Uri selectedUri = data.getData();
                if (selectedUri != null) {
                    startCropActivity(data.getData());
                } else {
                    Toast.makeText(this, "Cannot Retrieve Selected Image", Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                handleCropResult(data);
            }
        }
        // uCrop reports a failed crop with its own result code, which is checked separately so the
        // error can be shown.
        if (resultCode == UCrop.RESULT_ERROR) {
            handleCropError(data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Starts uCrop for the given image with the options selected by the current counter.
     *
     * @param uri
     */
    private void startCropActivity(@NonNull Uri uri) {
        // Every crop writes the same cache file, SampleCropImage.jpg, so each new crop replaces
        // the previous output.
        String destinationFileName = SAMPLE_CROPPED_IMAGE_NAME;

        destinationFileName += ".jpg";

        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), destinationFileName)));

        UCrop.Options options = new UCrop.Options();
        // With counter set to 4 here, the switch takes case 4: JPEG at quality 100, bottom
        // controls shown and free-style cropping on, so the frame can be dragged to any ratio.
        counter = 4;

        switch (counter) {
            case 1:
                uCrop = uCrop.withAspectRatio(1, 1);
                options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
                options.setCompressionQuality(100);
                options.setHideBottomControls(false);
                options.setFreeStyleCropEnabled(false);
                uCrop = uCrop.withOptions(options);
                break;
            case 2:
                UCrop.Options options1 = new UCrop.Options();
                options1.setCompressionFormat(Bitmap.CompressFormat.JPEG);
                options1.setCompressionQuality(100);
                options1.setHideBottomControls(false);
                options1.setFreeStyleCropEnabled(false);
                // The first argument is the index of the ratio selected on opening; with a single
                // entry, 0 selects 3:4.
                options1.setAspectRatioOptions(0,
                        new AspectRatio("3:4", 3, 4));
                uCrop = uCrop.withOptions(options1);
                break;
            case 3:
                options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
                options.setCompressionQuality(100);
                options.setHideBottomControls(false);
                options.setFreeStyleCropEnabled(false);
                // Index 2 makes 2:1, the third entry, the ratio selected when the cropper opens.
                options.setAspectRatioOptions(2,
                        new AspectRatio("4:3", 4, 3),
                        new AspectRatio("16:9", 16, 9),
                        new AspectRatio("2:1", 2, 1),
                        new AspectRatio("7:3", 7, 3),
                        new AspectRatio("24:9", 24, 9));

                uCrop = uCrop.withOptions(options);
                break;
            case 4:
                options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
                options.setCompressionQuality(100);
                options.setHideBottomControls(false);
                options.setFreeStyleCropEnabled(true);
                uCrop = uCrop.withOptions(options);
                break;
        }
        // The result returns to onActivityResult with UCrop.REQUEST_CROP, or with
        // UCrop.RESULT_ERROR when cropping fails.
        uCrop.start(SecondActivity.this);
    }

    private void handleCropResult(@NonNull Intent result) {
        // The cropped file is decoded into CommonUtilities.bitmap, which the scaling below
        // replaces step by step and the next screens read.
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            try {
                CommonUtilities.bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), resultUri);
                Display display = getWindowManager().getDefaultDisplay();

                int w = display.getWidth();
                int h = display.getHeight();

                // Each step keeps the aspect ratio. It first shrinks the image to fit the screen,
                // then enlarges it until the width reaches w and the height reaches h. For
                // example, a 1080x2400 portrait crop on a 720x1280 screen goes to 576x1280 and
                // then to 720x1600, which covers the screen.
                if (CommonUtilities.bitmap.getHeight() > CommonUtilities.bitmap.getWidth()) {

                    if (CommonUtilities.bitmap.getHeight() > h) {
                        CommonUtilities.bitmap = scaleBitmap(CommonUtilities.bitmap, (CommonUtilities.bitmap.getWidth() * h) / CommonUtilities.bitmap.getHeight(), h);
                    }
                    if (CommonUtilities.bitmap.getWidth() > w) {
                        CommonUtilities.bitmap = scaleBitmap(CommonUtilities.bitmap, w, (CommonUtilities.bitmap.getHeight() * w) / CommonUtilities.bitmap.getWidth());
                    }
                    if (CommonUtilities.bitmap.getWidth() < w) {
                        CommonUtilities.bitmap = scaleBitmap(CommonUtilities.bitmap, w, (CommonUtilities.bitmap.getHeight() * w) / CommonUtilities.bitmap.getWidth());
                    }
                    if (CommonUtilities.bitmap.getHeight() < h) {
                        CommonUtilities.bitmap = scaleBitmap(CommonUtilities.bitmap, (CommonUtilities.bitmap.getWidth() * h) / CommonUtilities.bitmap.getHeight(), h);
                    }

                } else {
                    if (CommonUtilities.bitmap.getWidth() > w) {
                        CommonUtilities.bitmap = scaleBitmap(CommonUtilities.bitmap, w, (CommonUtilities.bitmap.getHeight() * w) / CommonUtilities.bitmap.getWidth());
                    }
                    if (CommonUtilities.bitmap.getHeight() > h) {
                        CommonUtilities.bitmap = scaleBitmap(CommonUtilities.bitmap, (CommonUtilities.bitmap.getWidth() * h) / CommonUtilities.bitmap.getHeight(), h);
                    }
                    if (CommonUtilities.bitmap.getWidth() < w) {
                        CommonUtilities.bitmap = scaleBitmap(CommonUtilities.bitmap, w, (CommonUtilities.bitmap.getHeight() * w) / CommonUtilities.bitmap.getWidth());
                    }
                    if (CommonUtilities.bitmap.getHeight() < h) {
                        CommonUtilities.bitmap = scaleBitmap(CommonUtilities.bitmap, (CommonUtilities.bitmap.getWidth() * h) / CommonUtilities.bitmap.getHeight(), h);
                    }
                }

                // A second copy at half the scaled size, e.g. 720x1600 becomes 360x800, stored in
                // CommonUtilities.BlurBitmap.
                CommonUtilities.BlurBitmap = scaleBitmap(CommonUtilities.bitmap, CommonUtilities.bitmap.getWidth() * 50 / 100, CommonUtilities.bitmap.getHeight() * 50 / 100);

            } catch (Exception | OutOfMemoryError e) {
                e.printStackTrace();
                // No next screen without the cropped picture.
                Toast.makeText(SecondActivity.this, "Cannot retrieve cropped image", Toast.LENGTH_SHORT).show();
                return;
            }

            // Both destinations receive the scaled bitmap as Original together with the crop Uri:
            // mainUri for ThirdActivity, seconduri for Crop2Activity. While
            // ANAMInterstitial.RequestFlag is false, ANAMInterstitial is given the destination
            // class to open. Otherwise the destination starts here directly.
            if (Cat == 3) {
                CommonUtilities.Original = CommonUtilities.bitmap;
                CommonUtilities.mainUri = resultUri;
                if (!ANAMInterstitial.RequestFlag) {
                    ANAMInterstitial.loadANAMInterstitialAd(this, SecondActivity.this, ThirdActivity.class, "True");
                } else {
                    Intent intent = new Intent(this, ThirdActivity.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
            } else if (Cat == 4) {
                CommonUtilities.Original = CommonUtilities.bitmap;
                CommonUtilities.seconduri = resultUri;
                if (!ANAMInterstitial.RequestFlag) {
                    ANAMInterstitial.loadANAMInterstitialAd(this, SecondActivity.this, Crop2Activity.class, "True");
                } else {
                    Intent intent = new Intent(this, Crop2Activity.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
            }
            // Closes this screen one second later on every path that reaches here, including the
            // ad branches that do not call finish themselves.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);
        } else {
            Toast.makeText(SecondActivity.this, "Cannot retrieve cropped image", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Draws the source bitmap into a new ARGB_8888 bitmap of the requested size through a scale
     * matrix pivoted at the top-left corner, so any aspect change stretches the image instead of
     * cropping it.
     */
    public static Bitmap scaleBitmap(Bitmap bitmapToScale, int newWidth, int newHeight) {
        Bitmap scaledBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);

        // For example, scaling 1080x2400 to 576x1280 gives scaleX = 576/1080 = 0.533 and scaleY =
        // 1280/2400 = 0.533.
        float scaleX = newWidth / (float) bitmapToScale.getWidth();
        float scaleY = newHeight / (float) bitmapToScale.getHeight();
        float pivotX = 0;
        float pivotY = 0;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(scaleX, scaleY, pivotX, pivotY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        // FILTER_BITMAP_FLAG makes the drawing filter pixels while scaling, so resized images come
        // out smooth rather than blocky.
        canvas.drawBitmap(bitmapToScale, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));

        return scaledBitmap;
    }

    private void handleCropError(@NonNull Intent result) {
        // uCrop may return no Throwable, so a generic message covers that case.
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "Unexpected error", Toast.LENGTH_SHORT).show();
        }
    }

}
