/*
 * Runs a photo effect editor. The shared source bitmap is shown in a GPUImageView through one
 * chain of GPU filters. Tapping an effect either appends a one-tap filter to that chain or opens a
 * slider that tunes one of its filters, appending that filter first when needed. onClick moves
 * between panels using the numeric Counter state, and flyOut swaps panels with fades.
 * onProgressChanged sends slider values to the filter named by flag and stores each value so the
 * slider reopens where it was left. Saving runs in SaveImageTask, which captures the rendered
 * frame, writes a JPEG to external storage, opens the result screen or an interstitial ad, and
 * registers the file with the media store.
 */
package com.fendarex.instasquare;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fendarex.instasquare.AdClass.CommonBanner;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImageBilateralFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBulgeDistortionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBalanceFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFalseColorFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGlassSphereFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLaplacianFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLevelsFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageNonMaximumSuppressionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOpacityFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSmoothToonFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSobelEdgeDetection;
import jp.co.cyberagent.android.gpuimage.GPUImageSphereRefractionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSwirlFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWeakPixelInclusionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

/**
 * One instance handles the clicks of every button and the changes of the single slider, and it is
 * also the picture-saved listener of the GPU view.
 */
public class Crop2Activity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener, GPUImageView.OnPictureSavedListener, View.OnClickListener {

    /**
     * Counter records which panel is open: 0 main menu, 1 after a one-tap effect, 2 slider opened
     * from the effect list, 3 effect list after a slider, 4 slider opened from the main menu, 6
     * curve list with the Apply button, 7 effect list. Both fields are static, so they keep their
     * values across instances of this activity in one process. AdCounter starts at 1 and grows by
     * one on each click.
     */
    public static int Counter = 0, AdCounter = 1;
    /**
     * The one filter chain the view renders. The slider and one-tap cases change it in place and
     * then pass it to setFilter again, and setFilters replaces it with a new group.
     */
    static GPUImageFilterGroup filterGroup;
    /**
     * Tone-curve stage at the head of the chain. Picking a curve preset reloads its points in
     * place.
     */
    static GPUImageToneCurveFilter curveFilter;
    static LinearLayoutManager layoutManager;
    static List<FilterEffect1> filters1;
    /**
     * Curve presets from EffectService. Their index order matches the rows of curveList, so a
     * tapped position picks its raw curve file directly.
     */
    static List<FilterEffect> filters;
    /**
     * A plain GPUImageFilter placed in the chain, which draws its input unchanged.
     */
    static GPUImageFilter gpuImageFilter;
    /**
     * Adapter of the curve list. It also remembers which row is selected.
     */
    static MyAdapter3 adapter;
    /**
     * The fade most recently loaded by flyOut or flyIn. Each call overwrites it, and the end
     * callbacks work on their own parameter rather than on this field.
     */
    private static Animation animation;
    /**
     * Bitmap handed to MyAdapter3 when the curve list is built. It is filled by CurveImage.
     */
    private static Bitmap smallImageBackground;
    public static ImageView imgReset, imgButtonImage;
    public static TextView textbubble;
    public static ImageView imgTextClose;
    public static FrameLayout DownloadFragment;
    public static RecyclerView Fonts_recycler_view;
    public static RecyclerView top_recycler_view;
    public static View MainMenu;
    public static RelativeLayout MainContainerArea;
    AppCompatActivity appCompatActivity;
    LinearLayout adContainer;
    private AdView adView;
    private GPUImageView gpuimage;
    private RelativeLayout gpurelative;
    private GPUImageFilter mFilter;
    /**
     * Each adjuster wraps one filter and turns a slider position into that filter's setting.
     * setFilters rebuilds them together with their filters, so each adjuster always points at the
     * filter instance currently in use.
     */
    private GPUImageFilterTools.FilterAdjuster mFilterAdjuster, mContrastFilterAdjuster, mBrightnessFilterAdjuster, mSaturationFilterAdjuster,
            mVignetteFilterAdjuster, mHueFilterAdjuster, mGammaFilterAdjuster, mSepiaFilterAdjuster, mSharpnessFilterAdjuster, mEmbossFilterAdjuster,
            mPosterizeFilterAdjuster, mExposureFilterAdjuster, mHighLightShadowFilterAdjuster, mMonoChromeFilterAdjuster, mRGBFilterAdjuster,
            mWhiteBalanceFilterAdjuster, mBulgeDistortionFilterAdjuster, mGlassSphereFilterAdjuster, mHazeFilterAdjuster, mSphereRefractionFilterAdjuster, mSwirlFilterAdjuster,
            mColorBalanceFilterAdjuster, mLevelMinsFilterAdjuster, mBilateralBlurFilterAdjuster;
    private HListView curveList, Filter_List;
    private Button btnApply;
    /**
     * Screen size read in onCreate. Only the width is used, for both sides of the square preview.
     */
    private int DisplayHeight, DisplayWidth;
    /**
     * Width divided by height of the source image, from getAspectRatio.
     */
    private float ratio;
    GPUImageContrastFilter contrastFilter;
    GPUImageBrightnessFilter brightnessFilter;
    GPUImageSaturationFilter saturationFilter;
    GPUImageColorInvertFilter invertFilter;
    GPUImageSobelEdgeDetection sobelEdgeDetection;
    GPUImageSketchFilter sketchFilter;
    GPUImageToonFilter toonFilter;
    GPUImageSmoothToonFilter smoothToonFilter;
    GPUImageLaplacianFilter laplacianFilter;
    GPUImageNonMaximumSuppressionFilter nonMaximumSuppressionFilter;
    GPUImageFalseColorFilter falseColorFilter;
    GPUImageHueFilter hueFilter;
    GPUImageGammaFilter gammaFilter;
    GPUImageSepiaFilter sepiaFilter;
    GPUImageGrayscaleFilter grayscaleFilter;
    GPUImageSharpenFilter sharpenFilter;
    GPUImageEmbossFilter embossFilter;
    GPUImagePosterizeFilter posterizeFilter;
    GPUImageExposureFilter exposureFilter;
    GPUImageHighlightShadowFilter highlightShadowFilter;
    GPUImageMonochromeFilter monochromeFilter;
    GPUImageRGBFilter rgbFilter;
    GPUImageWhiteBalanceFilter whiteBalanceFilter;
    GPUImageBulgeDistortionFilter bulgeDistortionFilter;
    GPUImageGlassSphereFilter glassSphereFilter;
    GPUImageHazeFilter hazeFilter;
    GPUImageSphereRefractionFilter sphereRefractionFilter;
    GPUImageSwirlFilter swirlFilter;
    GPUImageColorBalanceFilter colorBalanceFilter;
    GPUImageWeakPixelInclusionFilter weakPixelInclusionFilter;
    GPUImageLevelsFilter levelsFilter;
    GPUImageBilateralFilter bilateralFilter;
    GPUImageOpacityFilter opacityFilter;
    GPUImageVignetteFilter vignetteFilter;
    FontAdapter fontsAdapter;
    /**
     * Name of the effect the slider drives. onProgressChanged switches on it, and an empty value
     * makes slider changes reach no filter.
     */
    String flag = "";
    ProgressDialog dia;
    int PrevCurve = 0;
    /**
     * Brightness, contrast and saturation start mid-range at 50, and the vignette starts at 75,
     * which is also the top of the vignette slider.
     */
    int PrevBrightness = 50;
    int PrevContrast = 50;
    int PrevSaturation = 50;
    int PrevVignette = 75;
    /**
     * Last slider position of each effect. A slider case seeds the bar with it and
     * onProgressChanged writes it back, so an effect reopens where it was left. The scale is 0 to
     * 100, or up to the lower max that the effect sets.
     */
    int PrevHue = 0, PreGamma = 0, PreSepia = 0, PreSharpness = 0, PreEmboss = 0, PrePosterize = 60, PreExposure = 50,
            PreHighLight = 0, PreMonoChrome = 0, PreRGB = 0, PreWhitebalance = 0, PreBulgeDistortion = 50, PreSwirl = 0, PreLevelMins = 50, PreGlassSphere = 100, PreHaze = 0,
            PreSphereRefraction = 50, PreColorBalance = 0, PreBilateralBlur = 0;
    int PrevCurvePosition = 0;
    Boolean textflag = true;
    SeekBar seekbar;
    public LinearLayout LL_MainMenu, MainMenuContainer, LL_TextMainLayout, StickerCategory, LL_FilterMenu, LL_Supplier, LL_FilterMainMenu, LL_FilterSubMenu;
    RelativeLayout RL_Main, RL_Filter;
    LinearLayout LL_Curve, LL_INVERT, LL_SobelEdgeDetection, LL_Sketch, LL_Toon, LL_SmoothToon, LL_Laplacian, LL_NonMaximumSuppression, LL_FalseColor, LL_HUE, LL_Gamma, LL_Sepia, LL_Grayscale, LL_Sharpness, LL_Emboss, LL_Posterrize, LL_Exposure, LL_HighlightShadow, LL_Monochrome, LL_RGB, LL_WhiteBalance, LL_BludgeDistortion, LL_GlassSphere, LL_Haze,
            LL_SphereRefraction, LL_Swirl, LL_ColorBalance, LL_LevelsMin, LL_BilateralBlur, LL_WeakPixelInclusion, LL_Brightness, LL_Contrast, LL_Saturation, LL_FILTER, LL_Vignette, LL_Groupedfilters;
    FrameLayout FrameLayoutText;
    ImageView ic_clear;
    ImageView imgTemp;
    ArrayList<String> FontsArrayList, ColorArrayList;
    private final String TAG = MainActivity.class.getSimpleName();
    boolean flagimgtemp = true;
    private com.facebook.ads.InterstitialAd interstitialAd;
    InterstitialAd AMinterstitial;
    /**
     * Pick which interstitial, if any, saveImageToSD shows instead of opening finalActivity
     * directly. All three flags start false.
     */
    boolean fbFlag = false, amFlag = false, startFlag = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the ad SDK with the key from CommonUtilities before any view is inflated.
        StartAppSDK.init(Crop2Activity.this, com.fendarex.instasquare.AdClass.CommonUtilities.startAppKey, true);

        setContentView(R.layout.newimage);

        appCompatActivity = this;

        imgReset = (ImageView) findViewById(R.id.imgReset);
        imgButtonImage = (ImageView) findViewById(R.id.imgButtonImage);
        // The action button starts with the download icon, which onClick treats as save while
        // Counter is 0.
        imgButtonImage.setImageResource(R.drawable.ic_download);
        imgReset.setVisibility(View.VISIBLE);

        imgButtonImage.setOnClickListener(this);
        imgReset.setOnClickListener(this);
        gpuimage = (GPUImageView) findViewById(R.id.gpuimage);

        btnApply = (Button) findViewById(R.id.btnApply);
        gpurelative = (RelativeLayout) findViewById(R.id.gpurelative);
        RL_Main = (RelativeLayout) findViewById(R.id.RL_Main);

        LL_MainMenu = (LinearLayout) findViewById(R.id.LL_MainMenu);
        LL_FilterMenu = (LinearLayout) findViewById(R.id.LL_FilterMenu);
        LL_INVERT = (LinearLayout) findViewById(R.id.LL_INVERT);
        LL_HUE = (LinearLayout) findViewById(R.id.LL_HUE);
        LL_Gamma = (LinearLayout) findViewById(R.id.LL_Gamma);
        LL_Sepia = (LinearLayout) findViewById(R.id.LL_Sepia);
        LL_Grayscale = (LinearLayout) findViewById(R.id.LL_Grayscale);
        LL_Grayscale.setOnClickListener(this);
        LL_Sharpness = (LinearLayout) findViewById(R.id.LL_Sharpness);
        LL_SobelEdgeDetection = (LinearLayout) findViewById(R.id.LL_SobelEdgeDetection);
        LL_Posterrize = (LinearLayout) findViewById(R.id.LL_Posterrize);
        LL_Emboss = (LinearLayout) findViewById(R.id.LL_Emboss);
        LL_Exposure = (LinearLayout) findViewById(R.id.LL_Exposure);
        LL_Monochrome = (LinearLayout) findViewById(R.id.LL_Monochrome);
        LL_RGB = (LinearLayout) findViewById(R.id.LL_RGB);
        LL_WhiteBalance = (LinearLayout) findViewById(R.id.LL_WhiteBalance);
        LL_Sketch = (LinearLayout) findViewById(R.id.LL_Sketch);
        LL_Toon = (LinearLayout) findViewById(R.id.LL_Toon);
        LL_SmoothToon = (LinearLayout) findViewById(R.id.LL_SmoothToon);
        LL_BludgeDistortion = (LinearLayout) findViewById(R.id.LL_BludgeDistortion);
        LL_GlassSphere = (LinearLayout) findViewById(R.id.LL_GlassSphere);
        LL_Haze = (LinearLayout) findViewById(R.id.LL_Haze);
        LL_Laplacian = (LinearLayout) findViewById(R.id.LL_Laplacian);
        LL_NonMaximumSuppression = (LinearLayout) findViewById(R.id.LL_NonMaximumSuppression);
        LL_SphereRefraction = (LinearLayout) findViewById(R.id.LL_SphereRefraction);
        LL_Swirl = (LinearLayout) findViewById(R.id.LL_Swirl);
        LL_WeakPixelInclusion = (LinearLayout) findViewById(R.id.LL_WeakPixelInclusion);
        LL_FalseColor = (LinearLayout) findViewById(R.id.LL_FalseColor);
        LL_ColorBalance = (LinearLayout) findViewById(R.id.LL_ColorBalance);
        LL_LevelsMin = (LinearLayout) findViewById(R.id.LL_LevelsMin);
        LL_HighlightShadow = (LinearLayout) findViewById(R.id.LL_HighlightShadow);
        LL_BilateralBlur = (LinearLayout) findViewById(R.id.LL_BilateralBlur);
        LL_Brightness = (LinearLayout) findViewById(R.id.LL_Brightness);
        LL_Contrast = (LinearLayout) findViewById(R.id.LL_Contrast);
        LL_FILTER = (LinearLayout) findViewById(R.id.LL_FILTER);
        LL_Saturation = (LinearLayout) findViewById(R.id.LL_Saturation);
        LL_Vignette = (LinearLayout) findViewById(R.id.LL_Vignette);
        LL_Curve = (LinearLayout) findViewById(R.id.LL_Curve);

        curveList = (HListView) findViewById(R.id.curve_List);
        seekbar = (SeekBar) findViewById(R.id.seekBar);
        LL_Curve.setOnClickListener(this);
        LL_INVERT.setOnClickListener(this);
        LL_Sketch.setOnClickListener(this);
        LL_SmoothToon.setOnClickListener(this);
        LL_Toon.setOnClickListener(this);
        LL_Laplacian.setOnClickListener(this);
        LL_NonMaximumSuppression.setOnClickListener(this);
        LL_FalseColor.setOnClickListener(this);
        LL_HUE.setOnClickListener(this);
        LL_Gamma.setOnClickListener(this);
        LL_Sepia.setOnClickListener(this);
        LL_Sharpness.setOnClickListener(this);
        LL_SobelEdgeDetection.setOnClickListener(this);
        LL_Emboss.setOnClickListener(this);
        LL_Posterrize.setOnClickListener(this);
        LL_Exposure.setOnClickListener(this);
        LL_HighlightShadow.setOnClickListener(this);
        LL_RGB.setOnClickListener(this);
        LL_Monochrome.setOnClickListener(this);
        LL_WhiteBalance.setOnClickListener(this);
        LL_GlassSphere.setOnClickListener(this);
        LL_Haze.setOnClickListener(this);
        LL_BludgeDistortion.setOnClickListener(this);
        LL_SphereRefraction.setOnClickListener(this);
        LL_Swirl.setOnClickListener(this);
        LL_LevelsMin.setOnClickListener(this);
        LL_BilateralBlur.setOnClickListener(this);
        LL_ColorBalance.setOnClickListener(this);
        LL_Brightness.setOnClickListener(this);
        LL_FILTER.setOnClickListener(this);
        LL_Contrast.setOnClickListener(this);
        LL_Saturation.setOnClickListener(this);
        LL_Vignette.setOnClickListener(this);
        btnApply.setOnClickListener(this);
        seekbar.setOnSeekBarChangeListener(this);
        seekbar.setOnSeekBarChangeListener(this);

        // Loads the curve presets up front. initCurveFilterToolBar loads them again each time the
        // curve list opens.
        filters = EffectService.getInst().getLocalFilters();

        setTitle("Filters");

        Display display = getWindowManager().getDefaultDisplay();
        DisplayWidth = display.getWidth();
        DisplayHeight = display.getHeight();
        // Both sides use the display width, so the preview area is square: on a screen 1080 pixels
        // wide it is 1080 by 1080.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DisplayWidth, DisplayWidth);

        gpurelative.setLayoutParams(lp);
        // The view renders the shared bitmap chosen earlier. The reset dialog sets this same
        // bitmap again.
        gpuimage.setImage(CommonUtilities.bitmap);
        // ratio comes from the file behind seconduri, read without decoding its pixels.
        ratio = getAspectRatio(CommonUtilities.seconduri);

        // CurveImage must run before the curve list opens, because the list's adapter reads
        // smallImageBackground. setFilters then builds the chain and every adjuster that
        // onProgressChanged uses.
        CurveImage();
        setFilters();

        displayAds();

        LinearLayout banner = (LinearLayout) findViewById(R.id.banner);
        // Fills the banner container with an ad view.
        new CommonBanner(this, banner);
    }

    /**
     * Reads only the image header. With inJustDecodeBounds set, decodeFile returns no bitmap but
     * fills outWidth and outHeight with the full pixel size.
     */
    private float getAspectRatio(Uri seconduri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(getPath(seconduri), options);
        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;

        // The GPU view's minimum size becomes the source's full pixel size.
        gpuimage.setMinimumWidth(imageWidth);
        gpuimage.setMinimumHeight(imageHeight);

        // The cast makes this a float division: 4000 by 3000 gives 1.333, where integer division
        // would give 1.
        float ratio = (float) imageWidth / imageHeight;

        return ratio;
    }

    /**
     * Returns the path part of the URI, so a file URI yields its file-system path. A null URI
     * gives null.
     */
    public String getPath(Uri uri) {
        if (uri == null) {
            return null;
        }
        return uri.getPath();
    }

    // Crop Activity Filters
    public void CurveImage() {
        // Keeps a reference to the shared bitmap, not a copy, for the curve list adapter.
        smallImageBackground = CommonUtilities.bitmap;
    }

    /**
     * Only Pos 1 does anything, and any other value is ignored. It builds a new adapter from a
     * fresh preset list and installs the tap handler. onClick calls it with 1 each time the curve
     * panel opens, so every opening builds a new adapter.
     */
    public void initCurveFilterToolBar(int Pos) {
        switch (Pos) {
            case 1:
                // Filters

                filters = EffectService.getInst().getLocalFilters();

                adapter = new MyAdapter3(this, filters, smallImageBackground);
                curveList.setAdapter(adapter);
                curveList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Both branches do the same thing: mark the row, load that preset's curve
                        // points into curveFilter, and set the group again so the view re-renders.
                        // Tapping the selected row again reloads the same curve.
                        if (adapter.getSelectFilter() != position) {
                            adapter.setSelectFilter(position);
                            // The new curve replaces the earlier one in place. The rest of the
                            // chain, slider settings and appended effects included, stays as it
                            // is.
                            curveFilter.setFromCurveFileInputStream(getResources().openRawResource(filters.get(position).getFilterfileRaw()));
                            gpuimage.setFilter(filterGroup);
                        } else {
                            adapter.setSelectFilter(position);
                            curveFilter.setFromCurveFileInputStream(getResources().openRawResource(filters.get(position).getFilterfileRaw()));
                            gpuimage.setFilter(filterGroup);
                        }
                    }
                });
                break;

            default:
                break;
        }
    }

    // Crop Activity Methods
    private void setFilters() {
        // Every filter is created anew here. A later call therefore drops whatever the previous
        // chain held, including the one-tap effects appended by onClick, and binds each adjuster
        // to the new instance. Contrast 1, brightness 0 and saturation 1 start at settings that
        // leave the image unchanged.
        curveFilter = new GPUImageToneCurveFilter();

        gpuImageFilter = new GPUImageFilter();

        contrastFilter = new GPUImageContrastFilter(1.0f);
        mContrastFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(contrastFilter);

        brightnessFilter = new GPUImageBrightnessFilter(0.0f);
        mBrightnessFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(brightnessFilter);

        saturationFilter = new GPUImageSaturationFilter(1.0f);
        mSaturationFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(saturationFilter);

        invertFilter = new GPUImageColorInvertFilter();

        sobelEdgeDetection = new GPUImageSobelEdgeDetection();

        sketchFilter = new GPUImageSketchFilter();

        toonFilter = new GPUImageToonFilter();

        smoothToonFilter = new GPUImageSmoothToonFilter();

        laplacianFilter = new GPUImageLaplacianFilter();

        nonMaximumSuppressionFilter = new GPUImageNonMaximumSuppressionFilter();

        falseColorFilter = new GPUImageFalseColorFilter();

        hueFilter = new GPUImageHueFilter(0.0f);
        mHueFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(hueFilter);

        gammaFilter = new GPUImageGammaFilter(1.0f);
        mGammaFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(gammaFilter);

        sepiaFilter = new GPUImageSepiaFilter();
        mSepiaFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(sepiaFilter);
        // Sepia, posterize and vignette get their stored slider values at once, so on first start
        // and after a reset they begin at 0, 60 and 75.
        mSepiaFilterAdjuster.adjust(PreSepia);

        grayscaleFilter = new GPUImageGrayscaleFilter();

        sharpenFilter = new GPUImageSharpenFilter();
        mSharpnessFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(sharpenFilter);

        embossFilter = new GPUImageEmbossFilter(0.0f);
        mEmbossFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(embossFilter);

        posterizeFilter = new GPUImagePosterizeFilter();
        mPosterizeFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(posterizeFilter);
        mPosterizeFilterAdjuster.adjust(PrePosterize);

        exposureFilter = new GPUImageExposureFilter(0.0f);
        mExposureFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(exposureFilter);

        highlightShadowFilter = new GPUImageHighlightShadowFilter();
        mHighLightShadowFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(highlightShadowFilter);

        monochromeFilter = new GPUImageMonochromeFilter();
        mMonoChromeFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(monochromeFilter);

        rgbFilter = new GPUImageRGBFilter();
        mRGBFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(rgbFilter);

        whiteBalanceFilter = new GPUImageWhiteBalanceFilter();
        mWhiteBalanceFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(whiteBalanceFilter);

        bulgeDistortionFilter = new GPUImageBulgeDistortionFilter();
        mBulgeDistortionFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(bulgeDistortionFilter);

        glassSphereFilter = new GPUImageGlassSphereFilter();
        mGlassSphereFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(glassSphereFilter);

        hazeFilter = new GPUImageHazeFilter();
        mHazeFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(hazeFilter);

        sphereRefractionFilter = new GPUImageSphereRefractionFilter();
        mSphereRefractionFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(sphereRefractionFilter);

        swirlFilter = new GPUImageSwirlFilter();
        mSwirlFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(swirlFilter);

        levelsFilter = new GPUImageLevelsFilter();
        mLevelMinsFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(levelsFilter);

        bilateralFilter = new GPUImageBilateralFilter();
        mBilateralBlurFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(bilateralFilter);

        colorBalanceFilter = new GPUImageColorBalanceFilter();
        mColorBalanceFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(colorBalanceFilter);

        PointF centerPoint = new PointF();
        centerPoint.x = 0.5f;
        centerPoint.y = 0.5f;
        // A black vignette centred at the middle of the frame, starting at 0 and ending at 1. Its
        // adjuster then applies PrevVignette.
        vignetteFilter = new GPUImageVignetteFilter(centerPoint, new float[]{0.0f, 0.0f, 0.0f}, 0.0f, 1.0f);
        mVignetteFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(vignetteFilter);
        mVignetteFilterAdjuster.adjust(PrevVignette);

        // The group runs its filters in the order they are added, each one taking the previous
        // one's output. The curve is applied first and white balance last among these sixteen, and
        // filters that onClick appends later run after white balance.
        filterGroup = new GPUImageFilterGroup();
        filterGroup.addFilter(curveFilter);
        filterGroup.addFilter(contrastFilter);
        filterGroup.addFilter(brightnessFilter);
        filterGroup.addFilter(saturationFilter);
        filterGroup.addFilter(vignetteFilter);
        filterGroup.addFilter(gpuImageFilter);
        filterGroup.addFilter(hueFilter);
        filterGroup.addFilter(gammaFilter);
        filterGroup.addFilter(sepiaFilter);
        filterGroup.addFilter(sharpenFilter);
        filterGroup.addFilter(embossFilter);
        filterGroup.addFilter(posterizeFilter);
        filterGroup.addFilter(exposureFilter);
        filterGroup.addFilter(highlightShadowFilter);
        filterGroup.addFilter(rgbFilter);
        filterGroup.addFilter(whiteBalanceFilter);

        // The view takes the whole group as one filter.
        gpuimage.setFilter(filterGroup);
    }

    /**
     * displayAds runs on every click. AdCounter values of 2 and every multiple of 7 are checked,
     * but both branches are empty.
     */
    public static void displayAds() {

        if (AdCounter == 2) {

        }

        if (AdCounter % 7 == 0) {

        }
    }

    // Crop Activity Overidden Methods
    @Override
    public void onClick(View v) {

        // Every click counts toward AdCounter, even clicks that change nothing.
        displayAds();
        AdCounter++;
        // Every click first switches the action button to the done icon. The cases that return to
        // the main menu, and the save path, switch it back to download.
        imgButtonImage.setImageResource(R.drawable.ic_done);
        // While no slider shows, its range is widened under no effect, so the value an adjustable
        // case restores with setProgress is not clamped to the max that the previous effect left.
        if (seekbar.getVisibility() != View.VISIBLE) {
            // flag is cleared as well, so a progress callback raised while no slider shows changes
            // no filter.
            flag = "";
            seekbar.setMax(100);
        }
        // The cases fall into slider effects, which open the seekbar and set flag; one-tap
        // effects, which change the chain at once; navigation buttons, which move between panels
        // according to Counter; and the reset button.
        switch (v.getId()) {

            case R.id.LL_BilateralBlur:
                flyOut(LL_FilterMenu, seekbar);
                flag = "BilateralBlur";
                // Filters that are not in the base group from setFilters are appended on the first
                // tap; tapping the same item again to fine-tune it leaves the group as it is.
                if (!filterGroup.getFilters().contains(bilateralFilter)) filterGroup.addFilter(bilateralFilter);
                gpuimage.setFilter(filterGroup);
                // setProgress runs before setMax; onClick widened the closed slider's range first,
                // so a stored value is not clamped to the max the previous effect left.
                seekbar.setProgress(PreBilateralBlur);
                seekbar.setMax(100);
                // Counter 2 marks a slider opened from the effect list, so the action button goes
                // back to that list rather than to the main menu.
                Counter = 2;
                break;

            case R.id.LL_BludgeDistortion:
                flyOut(LL_FilterMenu, seekbar);
                flag = "BulgeDistortion";
                if (!filterGroup.getFilters().contains(bulgeDistortionFilter)) filterGroup.addFilter(bulgeDistortionFilter);
                gpuimage.setFilter(filterGroup);
                seekbar.setProgress(PreBulgeDistortion);
                seekbar.setMax(100);
                Counter = 2;
                break;

            case R.id.LL_Brightness:
                imgReset.setVisibility(View.VISIBLE);
                flyOut(LL_MainMenu, seekbar);
                // flag must be set before setProgress. When the stored value differs from the
                // bar's position, setProgress calls onProgressChanged at once, and that reads flag
                // to pick the filter to update.
                flag = "Brightness";
                seekbar.setProgress(PrevBrightness);
                seekbar.setMax(100);
                // Main-menu sliders show the reset button and use Counter 4, so the action button
                // returns straight to the main menu.
                Counter = 4;
                break;

            case R.id.LL_ColorBalance:
                flyOut(LL_FilterMenu, seekbar);
                flag = "ColorBalance";
                if (!filterGroup.getFilters().contains(colorBalanceFilter)) filterGroup.addFilter(colorBalanceFilter);
                gpuimage.setFilter(filterGroup);
                seekbar.setProgress(PreColorBalance);
                seekbar.setMax(100);
                Counter = 2;
                break;

            case R.id.LL_Contrast:
                imgReset.setVisibility(View.VISIBLE);
                flyOut(LL_MainMenu, seekbar);
                flag = "Contrast";
                seekbar.setProgress(PrevContrast);
                seekbar.setMax(100);
                Counter = 4;
                break;

            case R.id.LL_Curve:
                // The curve panel hides reset and swaps the action button for Apply. Counter 6
                // tells btnApply and Back to undo both swaps.
                imgReset.setVisibility(View.INVISIBLE);
                flyOut(LL_MainMenu, curveList);
                flyOut(imgButtonImage, btnApply);
                Counter = 6;
                // The list is filled while the fade runs and becomes visible when the main menu's
                // fade-out ends.
                initCurveFilterToolBar(1);
                break;

            case R.id.LL_Emboss:
                flyOut(LL_FilterMenu, seekbar);
                flag = "Emboss";
                seekbar.setProgress(PreEmboss);
                seekbar.setMax(100);
                Counter = 2;
                break;

            case R.id.LL_Exposure:
                flyOut(LL_FilterMenu, seekbar);
                flag = "Exposure";
                seekbar.setProgress(PreExposure);
                // Exposure, highlight, RGB and white balance cap the bar at 80 instead of 100, so
                // their values span 0 to 80.
                seekbar.setMax(80);
                Counter = 2;
                break;

            case R.id.LL_FILTER:
                imgReset.setVisibility(View.VISIBLE);
                // Opens the effect list. Counter 7 sends the action button and Back straight back
                // to the main menu.
                flyOut(LL_MainMenu, LL_FilterMenu);
                Counter = 7;
                break;

            case R.id.LL_FalseColor:
                // One-tap effects have no slider and no contains check, so each tap appends the
                // filter to the end of the chain again, and only a reset clears it. Counter 1 lets
                // the action button return to the main menu.
                filterGroup.addFilter(falseColorFilter);
                gpuimage.setFilter(filterGroup);
                Counter = 1;
                break;

            case R.id.LL_Gamma:
                flyOut(LL_FilterMenu, seekbar);
                flag = "Gamma";
                seekbar.setProgress(PreGamma);
                seekbar.setMax(100);
                Counter = 2;
                break;

            case R.id.LL_GlassSphere:
                flyOut(LL_FilterMenu, seekbar);
                flag = "GlassSphere";
                if (!filterGroup.getFilters().contains(glassSphereFilter)) filterGroup.addFilter(glassSphereFilter);
                gpuimage.setFilter(filterGroup);
                seekbar.setProgress(PreGlassSphere);
                seekbar.setMax(100);
                Counter = 2;
                break;

            case R.id.LL_Grayscale:
                // A new grayscale instance is made on each tap. Counter is left as it was, so the
                // action button keeps the behaviour of the panel that was open.
                grayscaleFilter = new GPUImageGrayscaleFilter();
                filterGroup.addFilter(grayscaleFilter);
                gpuimage.setFilter(filterGroup);
                break;

            case R.id.LL_HUE:
                flyOut(LL_FilterMenu, seekbar);
                flag = "Hue";
                seekbar.setProgress(PrevHue);
                seekbar.setMax(100);
                Counter = 2;
                break;

            case R.id.LL_Haze:
                flyOut(LL_FilterMenu, seekbar);
                flag = "Haze";
                if (!filterGroup.getFilters().contains(hazeFilter)) filterGroup.addFilter(hazeFilter);
                gpuimage.setFilter(filterGroup);
                seekbar.setProgress(PreHaze);
                seekbar.setMax(100);
                Counter = 2;
                break;

            case R.id.LL_HighlightShadow:
                flyOut(LL_FilterMenu, seekbar);
                flag = "HighLight";
                seekbar.setProgress(PreHighLight);
                seekbar.setMax(80);
                Counter = 2;
                break;

            case R.id.LL_INVERT:
                // A new instance is made on each tap, so two taps add two inverts in a row and the
                // second undoes the first.
                invertFilter = new GPUImageColorInvertFilter();
                filterGroup.addFilter(invertFilter);
                gpuimage.setFilter(filterGroup);
                Counter = 1;
                break;

            case R.id.LL_Laplacian:
                filterGroup.addFilter(laplacianFilter);
                gpuimage.setFilter(filterGroup);
                Counter = 1;
                break;

            case R.id.LL_LevelsMin:
                flyOut(LL_FilterMenu, seekbar);
                flag = "LevelMins";
                if (!filterGroup.getFilters().contains(levelsFilter)) filterGroup.addFilter(levelsFilter);
                gpuimage.setFilter(filterGroup);
                seekbar.setProgress(PreLevelMins);
                seekbar.setMax(100);
                Counter = 2;
                break;

            case R.id.LL_Monochrome:
                flyOut(LL_FilterMenu, seekbar);
                flag = "MonoChrome";
                if (!filterGroup.getFilters().contains(monochromeFilter)) filterGroup.addFilter(monochromeFilter);
                gpuimage.setFilter(filterGroup);
                seekbar.setProgress(PreMonoChrome);
                seekbar.setMax(100);
                Counter = 2;
                break;

            case R.id.LL_NonMaximumSuppression:
                filterGroup.addFilter(nonMaximumSuppressionFilter);
                gpuimage.setFilter(filterGroup);
                Counter = 1;
                break;

            case R.id.LL_Posterrize:
                flyOut(LL_FilterMenu, seekbar);
                flag = "Posterize";
                seekbar.setProgress(PrePosterize);
                // Posterize caps at 60 and PrePosterize starts at 60, so this bar opens at its top
                // end.
                seekbar.setMax(60);
                Counter = 2;
                break;

            case R.id.LL_RGB:
                flyOut(LL_FilterMenu, seekbar);
                flag = "RGB";
                seekbar.setProgress(PreRGB);
                seekbar.setMax(80);
                Counter = 2;
                break;

            case R.id.LL_Saturation:
                imgReset.setVisibility(View.VISIBLE);
                flyOut(LL_MainMenu, seekbar);
                flag = "Saturation";
                seekbar.setProgress(PrevSaturation);
                seekbar.setMax(100);
                Counter = 4;
                break;

            case R.id.LL_Sepia:
                flyOut(LL_FilterMenu, seekbar);
                flag = "Sepia";
                seekbar.setProgress(PreSepia);
                seekbar.setMax(100);
                Counter = 2;
                break;

            case R.id.LL_Sharpness:
                flyOut(LL_FilterMenu, seekbar);
                flag = "Sharpness";
                seekbar.setProgress(PreSharpness);
                seekbar.setMax(100);
                Counter = 2;
                break;

            case R.id.LL_Sketch:
                filterGroup.addFilter(sketchFilter);
                gpuimage.setFilter(filterGroup);
                Counter = 1;
                break;

            case R.id.LL_SmoothToon:
                filterGroup.addFilter(smoothToonFilter);
                gpuimage.setFilter(filterGroup);
                Counter = 1;
                break;

            case R.id.LL_SobelEdgeDetection:
                // Like grayscale, this leaves Counter unchanged.
                filterGroup.addFilter(sobelEdgeDetection);
                gpuimage.setFilter(filterGroup);
                break;

            case R.id.LL_SphereRefraction:
                flyOut(LL_FilterMenu, seekbar);
                flag = "SphereRefraction";
                if (!filterGroup.getFilters().contains(sphereRefractionFilter)) filterGroup.addFilter(sphereRefractionFilter);
                gpuimage.setFilter(filterGroup);
                seekbar.setProgress(PreSphereRefraction);
                seekbar.setMax(100);
                Counter = 2;
                break;

            case R.id.LL_Swirl:
                flyOut(LL_FilterMenu, seekbar);
                flag = "Swirl";
                if (!filterGroup.getFilters().contains(swirlFilter)) filterGroup.addFilter(swirlFilter);
                gpuimage.setFilter(filterGroup);
                seekbar.setProgress(PreSwirl);
                seekbar.setMax(100);
                Counter = 2;
                break;

            case R.id.LL_Toon:
                filterGroup.addFilter(toonFilter);
                gpuimage.setFilter(filterGroup);
                Counter = 1;
                break;

            case R.id.LL_Vignette:
                imgReset.setVisibility(View.VISIBLE);
                flyOut(LL_MainMenu, seekbar);
                flag = "Vignette";
                seekbar.setProgress(PrevVignette);
                // The vignette caps at 75 and opens at 75 by default, also its top end.
                seekbar.setMax(75);
                Counter = 4;
                break;

            case R.id.LL_WhiteBalance:
                flyOut(LL_FilterMenu, seekbar);
                flag = "WhiteBalance";
                seekbar.setProgress(PreWhitebalance);
                seekbar.setMax(80);
                Counter = 2;
                break;

            case R.id.btnApply:
                // Apply only acts in the curve panel: it fades the list back to the main menu,
                // puts the action button back in place of Apply and shows reset again. In any
                // other state the tap only changes the icon and AdCounter at the top of this
                // method.
                if (Counter != 0) {
                    if (Counter == 6) {
                        flyOut(curveList, LL_MainMenu);
                        Counter = 0;
                        flyOut(btnApply, imgButtonImage);
                        imgReset.setVisibility(View.VISIBLE);
                        imgButtonImage.setImageResource(R.drawable.ic_download);
                    }
                }
                break;

            case R.id.imgButtonImage:
                // The action button steps back one panel according to Counter. From a list slider
                // (2) it returns to the list with Counter 3, and from 1, 3, 4 or 7 it returns to
                // the main menu with Counter 0. Any other value, 0 included, saves the image.
                if (Counter == 2) {

                    flyOut(seekbar, LL_FilterMenu);
                    Counter = 3;
                    imgButtonImage.setImageResource(R.drawable.ic_done);

                } else if (Counter == 1) {
                    flyOut(LL_FilterMenu, LL_MainMenu);
                    imgButtonImage.setImageResource(R.drawable.ic_download);
                    Counter = 0;
                } else if (Counter == 3) {
                    flyOut(LL_FilterMenu, LL_MainMenu);
                    imgButtonImage.setImageResource(R.drawable.ic_download);
                    Counter = 0;
                } else if (Counter == 4) {
                    flyOut(seekbar, LL_MainMenu);
                    imgButtonImage.setImageResource(R.drawable.ic_download);
                    Counter = 0;
                } else if (Counter == 7) {
                    flyOut(LL_FilterMenu, LL_MainMenu);
                    imgButtonImage.setImageResource(R.drawable.ic_download);
                    Counter = 0;
                } else {
                    imgButtonImage.setImageResource(R.drawable.ic_download);
                    // Saving runs on the AsyncTask, whose onPreExecute shows the progress dialog
                    // first.
                    new SaveImageTask().execute();
                }
                break;

            case R.id.imgReset:
                // onClick set the done icon above, so on the main menu it goes back to download
                // before the dialog opens.
                if (Counter == 0) {
                    imgButtonImage.setImageResource(R.drawable.ic_download);
                }

                // Nothing changes unless Yes is tapped; No just closes the dialog.
                new AlertDialog.Builder(this)
                        .setMessage("Are you sure you want to Reset Changes?")
                        .setCancelable(false)
                        .setNegativeButton("No", null)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Yes fades from the effect list to the main menu, restores the
                                // original bitmap, puts every stored slider value back and
                                // rebuilds the chain.
                                flyOut(LL_FilterMenu, LL_MainMenu);
                                imgButtonImage.setImageResource(R.drawable.ic_download);
                                gpuimage.setImage(CommonUtilities.bitmap);
                                PrevCurvePosition = 0;
                                PrevBrightness = 50;
                                PrevContrast = 50;
                                PrevSaturation = 50;
                                PrevVignette = 75;
                                PrevHue = 0;
                                PreGamma = 0;
                                PreSepia = 0;
                                PreSharpness = 0;
                                PreEmboss = 0;
                                PrePosterize = 60;
                                PreExposure = 0;
                                PreHighLight = 0;
                                PreMonoChrome = 0;
                                PreWhitebalance = 0;
                                PreRGB = 0;
                                PreBulgeDistortion = 0;
                                PreGlassSphere = 0;
                                PreHaze = 0;
                                PreSphereRefraction = 0;
                                PreSwirl = 0;
                                PreColorBalance = 0;
                                PreLevelMins = 0;
                                PreBilateralBlur = 0;

                                // setFilters runs after the stored values are set, because it
                                // seeds sepia, posterize and vignette from PreSepia, PrePosterize
                                // and PrevVignette. It also drops every appended one-tap filter.
                                setFilters();
                            }
                        })
                        .show();
                break;

            default:
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Runs for user drags, for programmatic setProgress calls, and when a smaller max clamps
        // the bar. flag picks which stored value to update and which adjuster gets the new
        // position, then requestRender redraws the view with the new setting. An empty or unknown
        // flag does nothing.
        switch (flag) {
            case "Brightness":
                PrevBrightness = progress;
                // The adjusters are null only before setFilters has run in onCreate.
                if (mBrightnessFilterAdjuster != null) {
                    mBrightnessFilterAdjuster.adjust(PrevBrightness);
                }
                gpuimage.requestRender();
                break;
            case "Contrast":
                PrevContrast = progress;

                if (mContrastFilterAdjuster != null) {
                    mContrastFilterAdjuster.adjust(PrevContrast);
                }
                gpuimage.requestRender();
                break;
            case "Saturation":
                PrevSaturation = progress;
                if (mSaturationFilterAdjuster != null) {
                    mSaturationFilterAdjuster.adjust(PrevSaturation);
                }
                gpuimage.requestRender();
                break;
            case "Vignette":
                // Vignette values run from 0 to 75 under that slider's max.
                PrevVignette = progress;
                if (mVignetteFilterAdjuster != null) {
                    mVignetteFilterAdjuster.adjust(PrevVignette);
                }
                gpuimage.requestRender();
                break;
            case "Hue":
                PrevHue = progress;
                if (mHueFilterAdjuster != null) {
                    mHueFilterAdjuster.adjust(PrevHue);
                }
                gpuimage.requestRender();
                break;
            case "Gamma":
                PreGamma = progress;
                if (mGammaFilterAdjuster != null) {
                    mGammaFilterAdjuster.adjust(PreGamma);
                }
                gpuimage.requestRender();
                break;
            case "Sepia":
                PreSepia = progress;
                if (mSepiaFilterAdjuster != null) {
                    mSepiaFilterAdjuster.adjust(PreSepia);
                }
                gpuimage.requestRender();
                break;
            case "Sharpness":
                PreSharpness = progress;
                if (mSharpnessFilterAdjuster != null) {
                    mSharpnessFilterAdjuster.adjust(PreSharpness);
                }
                gpuimage.requestRender();
                break;
            case "Emboss":
                PreEmboss = progress;
                if (mEmbossFilterAdjuster != null) {
                    mEmbossFilterAdjuster.adjust(PreEmboss);
                }
                gpuimage.requestRender();
                break;
            case "Posterize":
                // Posterize values run from 0 to 60 under that slider's max.
                PrePosterize = progress;
                if (mPosterizeFilterAdjuster != null) {
                    mPosterizeFilterAdjuster.adjust(PrePosterize);
                }
                gpuimage.requestRender();
                break;
            case "Exposure":
                // Exposure values run from 0 to 80, as do those of highlight, RGB and white
                // balance below.
                PreExposure = progress;
                if (mExposureFilterAdjuster != null) {
                    mExposureFilterAdjuster.adjust(PreExposure);
                }
                gpuimage.requestRender();
                break;
            case "HighLight":
                PreHighLight = progress;
                if (mHighLightShadowFilterAdjuster != null) {
                    mHighLightShadowFilterAdjuster.adjust(PreHighLight);
                }
                gpuimage.requestRender();
                break;
            case "MonoChrome":
                PreMonoChrome = progress;
                if (mMonoChromeFilterAdjuster != null) {
                    mMonoChromeFilterAdjuster.adjust(PreMonoChrome);
                }
                gpuimage.requestRender();
                break;
            case "RGB":
                PreRGB = progress;
                if (mRGBFilterAdjuster != null) {
                    mRGBFilterAdjuster.adjust(PreRGB);
                }
                gpuimage.requestRender();
                break;
            case "WhiteBalance":
                PreWhitebalance = progress;
                if (mWhiteBalanceFilterAdjuster != null) {
                    mWhiteBalanceFilterAdjuster.adjust(PreWhitebalance);
                }
                gpuimage.requestRender();
                break;
            case "BulgeDistortion":
                PreBulgeDistortion = progress;
                if (mBulgeDistortionFilterAdjuster != null) {
                    mBulgeDistortionFilterAdjuster.adjust(PreBulgeDistortion);
                }
                gpuimage.requestRender();
                break;
            case "GlassSphere":
                PreGlassSphere = progress;
                if (mGlassSphereFilterAdjuster != null) {
                    mGlassSphereFilterAdjuster.adjust(PreGlassSphere);
                }
                gpuimage.requestRender();
                break;
            case "Haze":
                PreHaze = progress;
                if (mHazeFilterAdjuster != null) {
                    mHazeFilterAdjuster.adjust(PreHaze);
                }
                gpuimage.requestRender();
                break;
            case "SphereRefraction":
                PreSphereRefraction = progress;
                if (mSphereRefractionFilterAdjuster != null) {
                    mSphereRefractionFilterAdjuster.adjust(PreSphereRefraction);
                }
                gpuimage.requestRender();
                break;
            case "Swirl":
                PreSwirl = progress;
                if (mSwirlFilterAdjuster != null) {
                    mSwirlFilterAdjuster.adjust(PreSwirl);
                }
                gpuimage.requestRender();
                break;
            case "ColorBalance":
                PreColorBalance = progress;
                if (mColorBalanceFilterAdjuster != null) {
                    mColorBalanceFilterAdjuster.adjust(PreColorBalance);
                }
                gpuimage.requestRender();
                break;
            case "LevelMins":
                PreLevelMins = progress;
                if (mLevelMinsFilterAdjuster != null) {
                    mLevelMinsFilterAdjuster.adjust(PreLevelMins);
                }
                gpuimage.requestRender();
                break;
            case "BilateralBlur":
                PreBilateralBlur = progress;
                if (mBilateralBlurFilterAdjuster != null) {
                    mBilateralBlurFilterAdjuster.adjust(PreBilateralBlur);
                }
                gpuimage.requestRender();
                break;

            default:
                break;
        }
    }

    /**
     * Touch start and stop need no handling, because each change is applied live in
     * onProgressChanged.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Draws bitmapback at its own size onto a new ARGB_8888 canvas, then draws bitmapmain over it
     * from the top-left corner, so the result has bitmapback's size. With a 1080 by 1080 back and
     * a 1200 by 800 main, the output is 1080 by 1080. The main image's right 120 columns are cut
     * off, and the lower 280 rows show only the back image.
     */
    public static Bitmap merge(Bitmap bitmapmain, Bitmap bitmapback) {

        Bitmap bmOverlay = Bitmap.createBitmap(bitmapback.getWidth(), bitmapback.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bitmapback, new Matrix(), null);
        canvas.drawBitmap(bitmapmain, 0, 0, null);
        Log.i("TAG", "Image Created");
        return bmOverlay;
    }

    /**
     * Required by OnPictureSavedListener. Saving here goes through mergeAndSave, not through this
     * callback.
     */
    @Override
    public void onPictureSaved(Uri uri) {
    }

    /**
     * Captures what the GPU view renders, with the whole filter chain applied, into
     * CommonUtilities.finalbitmap and writes it as a JPEG. SaveImageTask.doInBackground calls it.
     */
    public void mergeAndSave() {

        try {
            // If the capture is interrupted, the assignment is skipped, and finalbitmap keeps
            // whatever it held before; that value is what gets written.
            CommonUtilities.finalbitmap = gpuimage.capture();

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Names look like photox_3482917.jpg, with a seven-digit number from 1000000 to 5000000. A
        // repeated number reuses the existing file name, and the stream in saveImageToSD then
        // overwrites that file.
        saveImageToSD(CommonUtilities.finalbitmap, "photox_" + generateRandomName(1000000, 5000000) + ".jpg", Bitmap.CompressFormat.JPEG);
        Log.i("TAG", "Image Created");
    }

    /**
     * Random Name*
     */
    private int generateRandomName(int LowerLimit, int UpperLimit) {
        //Returns the next pseudorandom, uniformly distributed int value from this random number generator's sequence.
        Random random = new Random();
        // nextInt(n) returns 0 to n-1, so adding 1 to the span makes both limits reachable. For
        // 1000000 and 5000000, n is 4000001 and results run from 1000000 to 5000000 inclusive. An
        // UpperLimit below LowerLimit makes n zero or negative, and nextInt then throws.
        return random.nextInt((UpperLimit - LowerLimit) + 1) + LowerLimit;
    }

    /**
     * Progress*
     */
    public void showProgress() {
        // A new dialog is created each time and stored in dia. saveImageToSD, or the save task
        // when the save fails, dismisses it through that field.
        dia = new ProgressDialog(this);
        // The dialog cannot be closed by Back or by a touch outside it, so only code dismisses it.
        dia.setMessage("Loading ...");
        dia.setIndeterminate(false);
        dia.setCancelable(false);
        dia.setCanceledOnTouchOutside(false);
        dia.show();
    }

    /**
     * Writes bmp as a file named filename in the Gallery folder on external storage, then
     * dismisses the progress dialog, moves on to an ad or finalActivity, and adds the file to the
     * media store. Returns the file path on success and an empty string when the write or an
     * earlier step fails.
     */
    public String saveImageToSD(Bitmap bmp, String filename, Bitmap.CompressFormat format) {

        FileOutputStream fos = null;

        ByteArrayOutputStream bytes = null;

        try {
            String sdcard = Environment.getExternalStorageDirectory().toString();

            bytes = new ByteArrayOutputStream();
            // The whole image is encoded in memory at quality 100 before any file is touched, so a
            // null bmp fails here, before a folder or file is created.
            bmp.compress(format, 100, bytes);

            File folder = new File(sdcard + "/InstaSquarePhotoArt/Gallery/");
            if (!folder.exists()) {
                // mkdirs creates every missing folder level in one call.
                folder.mkdirs();
            }
            File file = new File(folder, filename);
            try {
                // createNewFile returns false, without an error, when the name already exists, and
                // the stream below then overwrites that file.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                // If the stream cannot be opened, fos stays null and the write below throws
                // NullPointerException. The outer catch turns that into an empty-string return and
                // leaves the dialog showing.
                fos = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            try {
                // The encoded image is written in one call, and the file is closed before the
                // gallery entry reads its length.
                fos.write(bytes.toByteArray());
                fos.close();
                Log.e("Success", "Final Image Saved - " + filename);

            } catch (IOException e) {
                e.printStackTrace();
                // A file that was not written is neither shown nor registered.
                try {
                    fos.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
                return "";
            }
            // On the success path the dialog is dismissed here. Failures before this point leave
            // it to SaveImageTask.onPostExecute.
            if (dia.isShowing()) {
                dia.dismiss();
            }
            // finalbitmap now holds exactly the bitmap that was written.
            CommonUtilities.finalbitmap = bmp;

            // When an interstitial flag is set, that ad is shown instead of opening finalActivity.
            // Otherwise finalActivity receives the full path of the new file in the FinalURI
            // extra.
            if (fbFlag) {
                interstitialAd.show();
            } else if (amFlag) {
                AMinterstitial.show();
            } else {
                Intent intent = new Intent(Crop2Activity.this, finalActivity.class);
                intent.putExtra("FinalURI", sdcard + "/InstaSquarePhotoArt/Gallery/" + filename);
                startActivity(intent);
            }

            // The media store entry is built after the navigation call, so the file is registered
            // while the next screen or ad is starting.
            ContentValues image = new ContentValues();

            // DATE_ADDED gets a fixed date string, parsed with a day-first pattern and reformatted
            // with the full month name. The parse declares ParseException, which the last catch
            // handles.
            String dateStr = "09/12/2018";
            SimpleDateFormat curFormater = new SimpleDateFormat("dd/MM/yyyy");

            Date dateObj = curFormater.parse(dateStr);
            SimpleDateFormat postFormater = new SimpleDateFormat("MMMM dd, yyyy");

            String newDateStr = postFormater.format(dateObj);

            // Title, display name and description all take the file name.
            image.put(MediaStore.Images.Media.TITLE, filename);
            image.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
            image.put(MediaStore.Images.Media.DESCRIPTION, filename);
            image.put(MediaStore.Images.Media.DATE_ADDED, newDateStr);
            image.put(MediaStore.Images.Media.DATE_TAKEN, "");
            image.put(MediaStore.Images.Media.DATE_MODIFIED, "");
            image.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            image.put(MediaStore.Images.Media.ORIENTATION, 0);
            File parent = file.getParentFile();
            String path = parent.toString().toLowerCase();
            String name = parent.getName().toLowerCase();
            // The bucket fields group the entry by folder. The id is the hash of the lowercased
            // parent path, and the display name is the lowercased folder name, gallery here.
            image.put(MediaStore.Images.ImageColumns.BUCKET_ID, path.hashCode());
            image.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, name);
            // The size is read from the file just written.
            image.put(MediaStore.Images.Media.SIZE, file.length());
            // The _data column carries the absolute path, tying the entry to the written file.
            image.put("_data", file.getAbsolutePath());

            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);

            // Success returns the file path. Both catches below fall through to the empty-string
            // return.
            return file.getPath();

        } catch (NullPointerException e) {
            Log.e("error", "SAve to disk");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Fades viewFlyOut out, and only when that fade ends hides it and shows viewFlyIn with a
     * fade-in. Visibility therefore changes after the animation, so a check made right after
     * calling flyOut still sees the old panels. Two calls in a row, as in the curve and Apply
     * swaps, run two separate fades.
     */
    public void flyOut(final View viewFlyOut, final View viewFlyIn) {
        animation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        viewFlyOut.startAnimation(animation);
        // The listener is attached right after startAnimation. The fade only starts on a later
        // frame, so its end callback still reaches this listener.
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing the listener of this fade itself stops a later callback from running
                // this view swap again, and leaves a second flyOut's fade its own swap.
                animation.setAnimationListener(null);
                viewFlyOut.clearAnimation();
                // GONE takes the outgoing panel out of the layout so the incoming one can take its
                // place.
                viewFlyOut.setVisibility(View.GONE);
                flyIn(viewFlyIn);
                // flyIn has already started the fade-in, and the view is made visible in the same
                // callback, so the fade is seen from its first frame.
                viewFlyIn.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Fades viewFlyIn in, then removes the animation and its listener. Making the view visible is
     * left to the caller.
     */
    private void flyIn(final View viewFlyIn) {
        animation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        viewFlyIn.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animation.setAnimationListener(null);
                viewFlyIn.clearAnimation();
            }
        });
    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed is never called here, so Back never closes the activity by itself.
        // On the main menu it asks to reset changes, and Yes opens SecondActivity. Elsewhere it
        // steps back through the same Counter states as the action button, handles the curve panel
        // (6) the way Apply does, and saves when no state matches.
        if (LL_MainMenu.getVisibility() == View.VISIBLE) {
            new AlertDialog.Builder(this)
                    .setMessage("Are you sure you want to Reset Changes?")
                    .setCancelable(false)
                    .setNegativeButton("No", null)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent = new Intent(Crop2Activity.this, SecondActivity.class);
                            startActivity(intent);
                        }
                    })
                    .show();
        } else {
            if (Counter == 2) {

                flyOut(seekbar, LL_FilterMenu);
                Counter = 3;
                imgButtonImage.setImageResource(R.drawable.ic_done);

            } else if (Counter == 1) {
                flyOut(LL_FilterMenu, LL_MainMenu);
                imgButtonImage.setImageResource(R.drawable.ic_download);
                Counter = 0;
            } else if (Counter == 3) {
                flyOut(LL_FilterMenu, LL_MainMenu);
                imgButtonImage.setImageResource(R.drawable.ic_download);
                Counter = 0;
            } else if (Counter == 4) {
                flyOut(seekbar, LL_MainMenu);
                imgButtonImage.setImageResource(R.drawable.ic_download);
                Counter = 0;
            } else if (Counter == 6) {
                flyOut(curveList, LL_MainMenu);
                Counter = 0;
                flyOut(btnApply, imgButtonImage);
                imgButtonImage.setImageResource(R.drawable.ic_download);
                imgReset.setVisibility(View.VISIBLE);
            } else if (Counter == 7) {
                flyOut(LL_FilterMenu, LL_MainMenu);
                imgButtonImage.setImageResource(R.drawable.ic_download);
                Counter = 0;
            } else {
                // Counter 0 with the main menu hidden, or any unmatched value, saves the image,
                // the same fallback the action button uses.
                new SaveImageTask().execute();
            }
        }
    }

    /**
     * Async class to save the image*
     */
    public class SaveImageTask extends AsyncTask<Object, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        protected String doInBackground(Object... params) {
            // The capture and the file write run here, off the UI thread, while the progress
            // dialog is shown.
            try {
                // mergeAndSave needs dia to exist, because saveImageToSD calls dia.isShowing().
                // onPreExecute creates dia through showProgress before this runs.
                mergeAndSave();
            } catch (final Exception ex) {
                // An exception from the capture, the write or the media store insert is logged
                // here, and onPostExecute still runs and closes the dialog.
                ex.printStackTrace();
            }
            // The result is always null, and onPostExecute does not read it.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // saveImageToSD dismisses the dialog on success; a failed save leaves it to this.
            if (dia.isShowing()) {
                dia.dismiss();
            }
        }
    }

}
