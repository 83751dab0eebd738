/*
 * Shows a shared bitmap in a GPUImageView through one GPUImageFilterGroup, lets the user add
 * effect filters and tune them with a single seek bar, and saves the rendered frame as a JPEG on
 * external storage, registered with the media store. setFilters builds the filters, their
 * adjusters and the starting group, and must run before any slider moves. onClick picks a panel by
 * view id, sets flag to the filter the slider drives, and sets Counter to the open panel.
 * onProgressChanged dispatches on flag, while the done button and back key read Counter to pick
 * the next panel or start SaveImageTask.
 */
package com.fendarex.instasquare;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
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

import com.facebook.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;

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
 * The activity is its own click and seek-bar listener. onCreate registers this one instance on
 * every menu item, on the apply button and on the slider, so every tap arrives in onClick and
 * every slider move arrives in onProgressChanged.
 */
public class CropActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener,
		GPUImageView.OnPictureSavedListener, View.OnClickListener {

	public static TextView textbubble;
	public static ImageView imgTextClose;

	LinearLayout MainMenuContainer;

	/**
	 * Records which panel is open. 0 is the main menu, 1 is after a one-tap effect, 2 is a slider
	 * opened from the filter menu, 3 is the filter menu again after that slider, 4 is a main-menu
	 * slider, 6 is the curve list and 7 is the filter menu. The field is static, so all instances
	 * share it.
	 */
	public static int Counter = 0;
	public static View MainMenu;
	/**
	 * Holds the most recently loaded fade. flyOut and flyIn overwrite it on every call, so their
	 * listeners act on the animation passed to them rather than on this field.
	 */
	private static Animation animation;

	/**
	 * Names the filter that onProgressChanged adjusts. An empty string matches no case there, so
	 * slider moves change nothing while it is empty.
	 */
	String flag = "";

	GPUImageBrightnessFilter brightnessFilter;
	GPUImageContrastFilter contrastFilter;
	GPUImageSharpenFilter sharpenFilter;
	GPUImageEmbossFilter embossFilter;
	GPUImageSepiaFilter sepiaFilter;
	GPUImageHueFilter hueFilter;
	/**
	 * The field is static and shared with the curve list's click listener. setFilters replaces the
	 * instance, and the listener reads the field at click time, so it always loads curves into the
	 * filter that the current group holds.
	 */
	static GPUImageToneCurveFilter curveFilter;
	/**
	 * A plain GPUImageFilter that passes its input through unchanged. It sits in the group between
	 * the vignette and the hue filter.
	 */
	static GPUImageFilter gpuImageFilter;
	GPUImageGammaFilter gammaFilter;
	GPUImageGrayscaleFilter grayscaleFilter;
	GPUImageSaturationFilter saturationFilter;
	GPUImageVignetteFilter vignetteFilter;
	GPUImageBilateralFilter bilateralFilter;
	GPUImageColorBalanceFilter colorBalanceFilter;
	/**
	 * The chain that gpuimage renders, where each filter's output feeds the next. setFilters
	 * creates a fresh group, and onClick appends effect filters to its end.
	 */
	static GPUImageFilterGroup filterGroup;

	/**
	 * Each Pre/Prev field remembers the last progress of one slider. onClick restores it into the
	 * seek bar when that slider reopens, and setFilters passes a few of them to adjusters. The
	 * starting values of PrevVignette (75) and PrePosterize (60) equal the maxima of their
	 * sliders, so those sliders open at the far end.
	 */
	int PrevCurve = 0;
	int PrevBrightness = 50;
	int PrevContrast = 50;
	int PrevSaturation = 50;
	int PrevVignette = 75;
	int PrevHue = 0;
	int PreGamma = 0;
	int PreSepia = 0;
	int PreSharpness = 0;
	int PreEmboss = 0;
	int PrePosterize = 60;
	int PreExposure = 50;
	int PreHighLight = 0;
	int PreMonoChrome = 0;
	int PreRGB = 0;
	int PreWhitebalance = 0;
	int PreBulgeDistortion = 50;
	int PreSwirl = 0;
	int PreLevelMins = 50;
	int PreGlassSphere = 100;
	int PreHaze = 0;
	int PreSphereRefraction = 50;
	int PreColorBalance = 0;
	int PreBilateralBlur = 0;
	int PrevCurvePosition = 0;

	// Filters
	GPUImageToonFilter toonFilter;
	GPUImageSketchFilter sketchFilter;
	GPUImageSmoothToonFilter smoothToonFilter;
	GPUImageLaplacianFilter laplacianFilter;
	GPUImageNonMaximumSuppressionFilter nonMaximumSuppressionFilter;
	GPUImageMonochromeFilter monochromeFilter;
	GPUImageOpacityFilter opacityFilter;
	GPUImageRGBFilter rgbFilter;
	GPUImageWhiteBalanceFilter whiteBalanceFilter;
	GPUImageBulgeDistortionFilter bulgeDistortionFilter;
	GPUImageGlassSphereFilter glassSphereFilter;
	GPUImageHazeFilter hazeFilter;
	GPUImageSphereRefractionFilter sphereRefractionFilter;
	GPUImageSwirlFilter swirlFilter;
	GPUImageFalseColorFilter falseColorFilter;
	GPUImageColorInvertFilter invertFilter;
	GPUImageSobelEdgeDetection sobelEdgeDetection;
	GPUImageWeakPixelInclusionFilter weakPixelInclusionFilter;
	GPUImageHighlightShadowFilter highlightShadowFilter;
	GPUImageExposureFilter exposureFilter;
	GPUImagePosterizeFilter posterizeFilter;
	GPUImageLevelsFilter levelsFilter;

	/**
	 * Each adjuster wraps one filter built in setFilters and turns the integer slider progress
	 * into that filter's parameter. onProgressChanged is their only caller for slider moves.
	 */
	private GPUImageFilterTools.FilterAdjuster mVignetteFilterAdjuster;
	private GPUImageFilterTools.FilterAdjuster mBrightnessFilterAdjuster;
	private GPUImageFilterTools.FilterAdjuster mContrastFilterAdjuster;
	private GPUImageFilterTools.FilterAdjuster mSaturationFilterAdjuster;
	private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
	private GPUImageFilterTools.FilterAdjuster mHueFilterAdjuster;
	private GPUImageFilterTools.FilterAdjuster mGammaFilterAdjuster;
	private GPUImageFilterTools.FilterAdjuster mSepiaFilterAdjuster;
	private GPUImageFilterTools.FilterAdjuster mSharpnessFilterAdjuster;
	private GPUImageFilterTools.FilterAdjuster mEmbossFilterAdjuster;
	private GPUImageFilterTools.FilterAdjuster mPosterizeFilterAdjuster;
	private GPUImageFilterTools.FilterAdjuster mExposureFilterAdjuster;
	private GPUImageFilterTools.FilterAdjuster mHighLightShadowFilterAdjuster;
	private GPUImageFilterTools.FilterAdjuster mMonoChromeFilterAdjuster;
	private GPUImageFilterTools.FilterAdjuster mRGBFilterAdjuster;
	private GPUImageFilterTools.FilterAdjuster mWhiteBalanceFilterAdjuster;
	private GPUImageFilterTools.FilterAdjuster mBulgeDistortionFilterAdjuster;
	private GPUImageFilterTools.FilterAdjuster mGlassSphereFilterAdjuster;
	private GPUImageFilterTools.FilterAdjuster mHazeFilterAdjuster;
	private GPUImageFilterTools.FilterAdjuster mSphereRefractionFilterAdjuster;
	private GPUImageFilterTools.FilterAdjuster mSwirlFilterAdjuster;
	private GPUImageFilterTools.FilterAdjuster mLevelMinsFilterAdjuster;
	private GPUImageFilterTools.FilterAdjuster mBilateralBlurFilterAdjuster;
	private GPUImageFilterTools.FilterAdjuster mColorBalanceFilterAdjuster;
	private GPUImageFilter mFilter;

	/**
	 * The curve presets, each supplying a raw resource id of a tone-curve file. onCreate loads
	 * them, and initCurveFilterToolBar loads them again.
	 */
	static List<FilterEffect> filters;
	/**
	 * Built again each time the curve panel opens. Its selected index decides which preset shows
	 * as chosen.
	 */
	static MyAdapter2 adapter;
	static LinearLayoutManager layoutManager;
	static List<FilterEffect1> filters1;

	/**
	 * The bitmap handed to the curve adapter. CurveImage sets it to the same image the preview
	 * shows.
	 */
	private static Bitmap smallImageBackground;

	private int DisplayWidth, DisplayHeight;
	private GPUImageView gpuimage;
	private HListView Filter_List;

	private StartAppAd startAppAd;
	private com.facebook.ads.InterstitialAd interstitialAd;
	private AdView adView;

	LinearLayout adContainer;

	public static RecyclerView top_recycler_view;
	public static RecyclerView Fonts_recycler_view;

	public static RelativeLayout MainContainerArea;
	public LinearLayout StickerCategory;

	public LinearLayout LL_MainMenu;
	public LinearLayout LL_FilterMenu;
	public LinearLayout LL_FilterMainMenu;
	LinearLayout LL_INVERT;
	LinearLayout LL_FILTER;
	LinearLayout LL_Curve;
	LinearLayout LL_Grayscale;
	LinearLayout LL_Brightness;
	LinearLayout LL_Contrast;
	LinearLayout LL_Saturation;
	LinearLayout LL_Vignette;
	LinearLayout LL_HUE;
	LinearLayout LL_Gamma;
	LinearLayout LL_Sepia;
	LinearLayout LL_Sharpness;
	LinearLayout LL_Emboss;
	LinearLayout LL_Posterrize;
	LinearLayout LL_Exposure;
	LinearLayout LL_HighlightShadow;
	LinearLayout LL_Monochrome;
	LinearLayout LL_RGB;
	LinearLayout LL_WhiteBalance;
	LinearLayout LL_BludgeDistortion;
	LinearLayout LL_GlassSphere;
	LinearLayout LL_Haze;
	LinearLayout LL_SphereRefraction;
	LinearLayout LL_Swirl;
	LinearLayout LL_LevelsMin;
	LinearLayout LL_BilateralBlur;
	LinearLayout LL_ColorBalance;
	LinearLayout LL_Toon;
	LinearLayout LL_Sketch;
	LinearLayout LL_SmoothToon;
	LinearLayout LL_Laplacian;
	LinearLayout LL_NonMaximumSuppression;
	LinearLayout LL_FalseColor;
	LinearLayout LL_SobelEdgeDetection;
	LinearLayout LL_WeakPixelInclusion;
	LinearLayout LL_Groupedfilters;
	public LinearLayout LL_Supplier;
	public LinearLayout LL_FilterSubMenu;
	public LinearLayout LL_TextMainLayout;

	RelativeLayout RL_Filter;
	RelativeLayout RL_Main;

	/**
	 * These views are static, so they hold the views of the most recently created instance.
	 * onClick and the dialog callbacks change their icon and visibility.
	 */
	public static ImageView imgReset;
	public static ImageView imgButtonImage;
	public static FrameLayout DownloadFragment;
	FrameLayout FrameLayoutText;
	/**
	 * Starts at 1 and grows by one on every click that reaches onClick. displayAds tests it.
	 */
	public static int AdCounter = 1;

	private RelativeLayout gpurelative;

	ImageView ic_clear;
	ImageView imgTemp;

	FontAdapter fontsAdapter;
	ArrayList<String> FontsArrayList;
	ArrayList<String> ColorArrayList;
	/**
	 * Created by showProgress for each save. saveImageToSD dismisses it after a successful write,
	 * and onPostExecute dismisses it if it is still showing.
	 */
	ProgressDialog dia;
	InterstitialAd AMinterstitial;

	AppCompatActivity activity;

	SeekBar seekbar;
	private HListView curveList;
	private Button btnApply;

	Boolean textflag = true;
	private final String TAG = CropActivity.class.getSimpleName();

	boolean flagimgtemp = true;

	/**
	 * Both flags start false. While neither is set, saveImageToSD opens finalActivity after saving
	 * instead of showing an interstitial.
	 */
	boolean fbFlag = false;
	boolean amFlag = false;
	boolean startFlag = false;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be inflated before the findViewById calls below, or they return null.
		setContentView(R.layout.newimage);
		activity = this;
		imgReset = (ImageView) findViewById(R.id.imgReset);
		imgButtonImage = (ImageView) findViewById(R.id.imgButtonImage);
		// The top-right button starts as the download icon, which is the icon of state 0. onClick
		// switches it to the done icon while a panel is open.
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

		// Loads the curve presets once at start. initCurveFilterToolBar loads them again and
		// builds its adapter from that list.
		filters = EffectService.getInst().getLocalFilters();

		this.setTitle("Filters");

		Display display = getWindowManager().getDefaultDisplay();
		DisplayWidth = display.getWidth();
		DisplayHeight = display.getHeight();

		// Uses the display width for both sides, so the preview container is square. For example,
		// a 1080-pixel-wide screen gives a 1080 by 1080 area, whatever the height.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DisplayWidth, DisplayWidth);

		gpurelative.setLayoutParams(lp);

		// The preview image comes from the static CommonUtilities.changed. The reset dialog
		// reloads the same bitmap.
		gpuimage.setImage(CommonUtilities.changed);
		// CurveImage runs first so the curve adapter has a thumbnail source. setFilters then
		// installs the filter group on the view that already holds the image.
		CurveImage();
		setFilters();

		displayAds();
	}

	/**
	 * Copies the preview bitmap into smallImageBackground for the curve list. No scaling happens
	 * here.
	 */
	public void CurveImage() {

			smallImageBackground = CommonUtilities.changed;
	}

	/**
	 * Only Pos 1 does anything. It rebuilds the preset list and adapter and installs a click
	 * listener, so each opening of the curve panel starts from a fresh adapter.
	 */
	public void initCurveFilterToolBar(final int Pos) {
		switch (Pos) {
		case  1:
			filters = EffectService.getInst().getLocalFilters();
			adapter = new MyAdapter2(this, filters, smallImageBackground);
			this.curveList.setAdapter(adapter);
			this.curveList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Both branches do the same work. They mark the tapped preset as selected,
					// load its curve file from raw resources into the shared curveFilter, and set
					// the group again so the view renders with the new curve. Tapping the selected
					// preset again reloads the same curve.
					if (adapter.getSelectFilter() != position) {
						adapter.setSelectFilter(position);
						curveFilter.setFromCurveFileInputStream(
								getResources().openRawResource(filters.get(position).getFilterfileRaw()));
						gpuimage.setFilter(filterGroup);
					} else {
						adapter.setSelectFilter(position);
						curveFilter.setFromCurveFileInputStream(
								getResources().openRawResource(filters.get(position).getFilterfileRaw()));
						gpuimage.setFilter(filterGroup);

					}
				}
			});
			break;
			default:
		}
	}

	// setting filters for image view
	private void setFilters() {
		curveFilter = new GPUImageToneCurveFilter();
		gpuImageFilter = new GPUImageFilter();

		// Contrast 1.0, brightness 0.0, saturation 1.0, hue 0.0 and gamma 1.0 are the library's
		// neutral settings, so these filters start without changing the image.
		contrastFilter = new GPUImageContrastFilter(1.0f);
		mContrastFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(contrastFilter);

		brightnessFilter = new GPUImageBrightnessFilter(0.0f);
		mBrightnessFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(brightnessFilter);

		saturationFilter = new GPUImageSaturationFilter(1.0f);
		mSaturationFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(saturationFilter);

		// Filters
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
		// Only sepia, posterize and vignette are pushed to their stored slider value here. The
		// other filters keep their constructor settings until their slider moves.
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

		// The vignette is centred at (0.5, 0.5) in normalised texture coordinates, with a black
		// colour, a start of 0.0 and an end of 1.0. The adjuster then moves it to PrevVignette.
		vignetteFilter = new GPUImageVignetteFilter(centerPoint, new float[] { 0.0f, 0.0f, 0.0f }, 0.0f, 1.0f);
		mVignetteFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(vignetteFilter);
		mVignetteFilterAdjuster.adjust(PrevVignette);

		// Order matters because each filter works on the previous one's output. The tone curve
		// runs first, and filters that onClick appends run after white balance.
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
		gpuimage.setFilter(filterGroup);

	}

	public static void displayAds() {
		if (AdCounter == 2) {
		}
		if (AdCounter % 7 == 0) {
		}
	}

	@Override
	public void onClick(final View v) {

		// Every click bumps AdCounter and shows the done icon. Branches that return to the main
		// menu or start a save switch the icon back to download.
		displayAds();
		AdCounter++;
		imgButtonImage.setImageResource(R.drawable.ic_done);

		// The adjustable cases call setProgress before setMax. SeekBar clamps progress to the max
		// in force at that moment, so while no slider shows, its range is widened under no effect
		// first; the restored value is then not limited by whatever max the previous effect left.
		if (this.seekbar.getVisibility() != View.VISIBLE) {
			this.flag = "";
			this.seekbar.setMax(100);
		}
		switch (v.getId()) {
		case R.id.LL_BilateralBlur:
			flyOut(this.LL_FilterMenu, this.seekbar);
			this.flag = "BilateralBlur";
			// The first tap appends this filter instance to the end of the group, after every
			// earlier filter; a later tap to fine-tune it leaves the group as it is. setFilter is
			// called again so the view rebuilds with the chain.
			if (!filterGroup.getFilters().contains(this.bilateralFilter)) filterGroup.addFilter(this.bilateralFilter);
			this.gpuimage.setFilter(filterGroup);
			this.seekbar.setProgress(PreBilateralBlur);
			this.seekbar.setMax(100);
			Counter = 2;

			break;
		case R.id.LL_BludgeDistortion:
			flyOut(this.LL_FilterMenu, this.seekbar);
			this.flag = "BulgeDistortion";
			if (!filterGroup.getFilters().contains(this.bulgeDistortionFilter)) filterGroup.addFilter(this.bulgeDistortionFilter);
			this.gpuimage.setFilter(filterGroup);
			this.seekbar.setProgress(PreBulgeDistortion);
			this.seekbar.setMax(100);
			Counter = 2;

			break;
		// Brightness, contrast, saturation and vignette are already in the group and open from the
		// main menu. They set Counter to 4, so the done button fades the slider straight back to
		// the main menu.
		case R.id.LL_Brightness:
			imgReset.setVisibility(View.VISIBLE);
			flyOut(this.LL_MainMenu, this.seekbar);
			this.flag = "Brightness";
			this.seekbar.setProgress(PrevBrightness);
			this.seekbar.setMax(100);
			Counter = 4;

			break;
		case R.id.LL_ColorBalance:
			flyOut(this.LL_FilterMenu, this.seekbar);
			this.flag = "ColorBalance";
			if (!filterGroup.getFilters().contains(this.colorBalanceFilter)) filterGroup.addFilter(this.colorBalanceFilter);
			this.gpuimage.setFilter(filterGroup);
			this.seekbar.setProgress(PreColorBalance);
			this.seekbar.setMax(100);
			Counter = 2;

			break;
		case R.id.LL_Contrast:
			imgReset.setVisibility(View.VISIBLE);
			flyOut(this.LL_MainMenu, this.seekbar);
			this.flag = "Contrast";
			this.seekbar.setProgress(PrevContrast);
			this.seekbar.setMax(100);
			Counter = 4;

			break;
		// The curve panel hides the reset button and swaps the done button for btnApply. Two
		// flyOut calls run at once here, and each uses its own animation.
		case R.id.LL_Curve:
			imgReset.setVisibility(View.INVISIBLE);
			flyOut(this.LL_MainMenu, this.curveList);
			flyOut(imgButtonImage, this.btnApply);
			Counter = 6;
			initCurveFilterToolBar(1);

			break;

		// Emboss, like gamma, hue, sepia, sharpness, posterize, exposure, highlight, RGB and white
		// balance, is already in the group from setFilters. Only the slider opens, with no add.
		case R.id.LL_Emboss:
			flyOut(this.LL_FilterMenu, this.seekbar);
			this.flag = "Emboss";
			this.seekbar.setProgress(PreEmboss);
			this.seekbar.setMax(100);
			Counter = 2;

			break;
		case R.id.LL_Exposure:
			flyOut(this.LL_FilterMenu, this.seekbar);
			this.flag = "Exposure";
			this.seekbar.setProgress(PreExposure);
			// Exposure, highlight, RGB and white balance cap the slider at 80. The widened range
			// set earlier lets a stored value such as 50 be restored before this max applies.
			this.seekbar.setMax(80);
			Counter = 2;

			break;
		// Opens the filter menu from the main menu. State 7 makes the done button and the back key
		// fade it back to the main menu.
		case R.id.LL_FILTER:
			imgReset.setVisibility(View.VISIBLE);
			flyOut(this.LL_MainMenu, this.LL_FilterMenu);
			Counter = 7;

			break;
		// One-tap effects have no slider and set Counter to 1. No contains check guards this add,
		// so each tap calls addFilter again with the same instance.
		case R.id.LL_FalseColor:
			filterGroup.addFilter(this.falseColorFilter);
			this.gpuimage.setFilter(filterGroup);
			Counter = 1;

			break;
		case R.id.LL_Gamma:
			flyOut(this.LL_FilterMenu, this.seekbar);
			this.flag = "Gamma";
			this.seekbar.setProgress(PreGamma);
			this.seekbar.setMax(100);
			Counter = 2;

			break;
		// Glass sphere starts at 100, which is also its max, so its first opening shows the slider
		// at the far end.
		case R.id.LL_GlassSphere:
			flyOut(this.LL_FilterMenu, this.seekbar);
			this.flag = "GlassSphere";
			if (!filterGroup.getFilters().contains(this.glassSphereFilter)) filterGroup.addFilter(this.glassSphereFilter);
			this.gpuimage.setFilter(filterGroup);
			this.seekbar.setProgress(PreGlassSphere);
			this.seekbar.setMax(100);
			Counter = 2;

			break;
		// Builds a new grayscale instance on every tap and appends it. Counter and the visible
		// panel stay unchanged, so the main menu remains in place.
		case R.id.LL_Grayscale:
			this.grayscaleFilter = new GPUImageGrayscaleFilter();
			filterGroup.addFilter(this.grayscaleFilter);
			this.gpuimage.setFilter(filterGroup);

			break;
		case R.id.LL_HUE:
			flyOut(this.LL_FilterMenu, this.seekbar);
			this.flag = "Hue";
			this.seekbar.setProgress(PrevHue);
			this.seekbar.setMax(100);
			Counter = 2;

			break;
		case R.id.LL_Haze:
			flyOut(this.LL_FilterMenu, this.seekbar);
			this.flag = "Haze";
			if (!filterGroup.getFilters().contains(this.hazeFilter)) filterGroup.addFilter(this.hazeFilter);
			this.gpuimage.setFilter(filterGroup);
			this.seekbar.setProgress(PreHaze);
			this.seekbar.setMax(100);
			Counter = 2;

			break;
		case R.id.LL_HighlightShadow:
			flyOut(this.LL_FilterMenu, this.seekbar);
			this.flag = "HighLight";
			this.seekbar.setProgress(PreHighLight);
			this.seekbar.setMax(80);
			Counter = 2;

			break;
		// Appends a fresh invert instance on each tap, so every tap adds one more stage to the
		// chain.
		case R.id.LL_INVERT:
			this.invertFilter = new GPUImageColorInvertFilter();
			filterGroup.addFilter(this.invertFilter);
			this.gpuimage.setFilter(filterGroup);
			Counter = 1;

			break;
		case R.id.LL_Laplacian:
			filterGroup.addFilter(this.laplacianFilter);
			this.gpuimage.setFilter(filterGroup);
			Counter = 1;

			break;
		case R.id.LL_LevelsMin:
			flyOut(this.LL_FilterMenu, this.seekbar);
			this.flag = "LevelMins";
			if (!filterGroup.getFilters().contains(this.levelsFilter)) filterGroup.addFilter(this.levelsFilter);
			this.gpuimage.setFilter(filterGroup);
			this.seekbar.setProgress(PreLevelMins);
			this.seekbar.setMax(100);
			Counter = 2;

			break;
		case R.id.LL_Monochrome:
			flyOut(this.LL_FilterMenu, this.seekbar);
			this.flag = "MonoChrome";
			if (!filterGroup.getFilters().contains(this.monochromeFilter)) filterGroup.addFilter(this.monochromeFilter);
			this.gpuimage.setFilter(filterGroup);
			this.seekbar.setProgress(PreMonoChrome);
			this.seekbar.setMax(100);
			Counter = 2;

			break;
		case R.id.LL_NonMaximumSuppression:
			filterGroup.addFilter(this.nonMaximumSuppressionFilter);
			this.gpuimage.setFilter(filterGroup);
			Counter = 1;

			break;
		case R.id.LL_Posterrize:
			flyOut(this.LL_FilterMenu, this.seekbar);
			this.flag = "Posterize";
			this.seekbar.setProgress(PrePosterize);
			// Posterize caps the slider at 60, the same as its starting value, so the restored
			// value 60 survives the new max.
			this.seekbar.setMax(60);
			Counter = 2;

			break;
		case R.id.LL_RGB:
			flyOut(this.LL_FilterMenu, this.seekbar);
			this.flag = "RGB";
			this.seekbar.setProgress(PreRGB);
			this.seekbar.setMax(80);
			Counter = 2;

			break;
		case R.id.LL_Saturation:
			imgReset.setVisibility(View.VISIBLE);
			flyOut(this.LL_MainMenu, this.seekbar);
			this.flag = "Saturation";
			this.seekbar.setProgress(PrevSaturation);
			this.seekbar.setMax(100);
			Counter = 4;

			break;
		case R.id.LL_Sepia:
			flyOut(this.LL_FilterMenu, this.seekbar);
			this.flag = "Sepia";
			this.seekbar.setProgress(PreSepia);
			this.seekbar.setMax(100);
			Counter = 2;

			break;
		case R.id.LL_Sharpness:
			flyOut(this.LL_FilterMenu, this.seekbar);
			this.flag = "Sharpness";
			this.seekbar.setProgress(PreSharpness);
			this.seekbar.setMax(100);
			Counter = 2;

			break;
		case R.id.LL_Sketch:
			filterGroup.addFilter(this.sketchFilter);
			this.gpuimage.setFilter(filterGroup);
			Counter = 1;

			break;
		case R.id.LL_SmoothToon:
			filterGroup.addFilter(this.smoothToonFilter);
			this.gpuimage.setFilter(filterGroup);
			Counter = 1;

			break;
		// Sobel edge detection is appended like the other one-tap effects but leaves Counter
		// unchanged.
		case R.id.LL_SobelEdgeDetection:
			filterGroup.addFilter(this.sobelEdgeDetection);
			this.gpuimage.setFilter(filterGroup);

			break;
		case R.id.LL_SphereRefraction:
			flyOut(this.LL_FilterMenu, this.seekbar);
			this.flag = "SphereRefraction";
			if (!filterGroup.getFilters().contains(this.sphereRefractionFilter)) filterGroup.addFilter(this.sphereRefractionFilter);
			this.gpuimage.setFilter(filterGroup);
			this.seekbar.setProgress(PreSphereRefraction);
			this.seekbar.setMax(100);
			Counter = 2;

			break;
		case R.id.LL_Swirl:
			flyOut(this.LL_FilterMenu, this.seekbar);
			this.flag = "Swirl";
			if (!filterGroup.getFilters().contains(this.swirlFilter)) filterGroup.addFilter(this.swirlFilter);
			this.gpuimage.setFilter(filterGroup);
			this.seekbar.setProgress(PreSwirl);
			this.seekbar.setMax(100);
			Counter = 2;

			break;
		case R.id.LL_Toon:
			filterGroup.addFilter(this.toonFilter);
			this.gpuimage.setFilter(filterGroup);
			Counter = 1;

			break;

		case R.id.LL_Vignette:
			imgReset.setVisibility(View.VISIBLE);
			flyOut(this.LL_MainMenu, this.seekbar);
			this.flag = "Vignette";
			this.seekbar.setProgress(this.PrevVignette);
			// Vignette's max is 75, equal to its starting value, so a first opening shows the
			// slider at its end.
			this.seekbar.setMax(75);
			Counter = 4;

			break;
		case R.id.LL_WhiteBalance:
			flyOut(this.LL_FilterMenu, this.seekbar);
			this.flag = "WhiteBalance";
			this.seekbar.setProgress(PreWhitebalance);
			this.seekbar.setMax(80);
			Counter = 2;

			break;

		// Only the curve state 6 reacts. The curve was already applied when it was tapped, so this
		// button only fades the list back to the main menu, restores the done button and shows
		// reset again.
		case R.id.btnApply:
			if (Counter != 0) {
				if (Counter == 6) {
					flyOut(this.curveList, this.LL_MainMenu);
					Counter = 0;
					flyOut(this.btnApply, imgButtonImage);
					imgReset.setVisibility(View.VISIBLE);
					imgButtonImage.setImageResource(R.drawable.ic_download);
				}

			}

			break;
		// Moves one step back from the open panel according to Counter. State 2 returns to the
		// filter menu as state 3, and states 1, 3, 4 and 7 return to the main menu as state 0. Any
		// other value, reached from the main menu, starts SaveImageTask.
		case R.id.imgButtonImage:
			if (Counter == 2) {
				flyOut(this.seekbar, this.LL_FilterMenu);
				Counter = 3;
				imgButtonImage.setImageResource(R.drawable.ic_done);
			} else if (Counter == 1) {
				flyOut(this.LL_FilterMenu, this.LL_MainMenu);
				imgButtonImage.setImageResource(R.drawable.ic_download);
				Counter = 0;
			} else if (Counter == 3) {
				flyOut(this.LL_FilterMenu, this.LL_MainMenu);
				imgButtonImage.setImageResource(R.drawable.ic_download);
				Counter = 0;
			} else if (Counter == 4) {
				flyOut(this.seekbar, this.LL_MainMenu);
				imgButtonImage.setImageResource(R.drawable.ic_download);
				Counter = 0;
			} else if (Counter == 7) {
				flyOut(this.LL_FilterMenu, this.LL_MainMenu);
				imgButtonImage.setImageResource(R.drawable.ic_download);
				Counter = 0;
			} else {
				imgButtonImage.setImageResource(R.drawable.ic_download);
				new SaveImageTask().execute();
			}

			break;
		// The dialog's Yes branch reloads the original image, writes fixed values back into the
		// stored slider fields, and rebuilds every filter through setFilters. That discards
		// appended effects and any loaded curve.
		case R.id.imgReset:
			if (Counter == 0) {
				imgButtonImage.setImageResource(R.drawable.ic_download);
			}
			new AlertDialog.Builder(this)
					.setMessage("Are you sure you want to Reset Changes?")
					.setCancelable(false)
					.setNegativeButton("No", null)
					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// Always fades from the filter menu to the main menu, whichever panel
							// is open when reset is confirmed.
							flyOut(CropActivity.this.LL_FilterMenu, CropActivity.this.LL_MainMenu);
							imgButtonImage.setImageResource(R.drawable.ic_download);
							gpuimage.setImage(CommonUtilities.changed);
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

							setFilters();
						}
					}).show();
			break;

		default:
			break;
		}
	}

	/**
	 * Runs for user drags and also for setProgress and setMax calls in onClick, because fromUser
	 * is not checked. Each case stores the progress first, so a reopened slider restores it. It
	 * then passes the progress to the adjuster and requests a redraw so the GL view shows the new
	 * parameter.
	 */
	@Override
	public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
		switch (flag) {
		case "Brightness":

			PrevBrightness = progress;
			// The adjusters are built in setFilters during onCreate, so this check passes for
			// every case once onCreate has finished.
			if (mBrightnessFilterAdjuster != null) {
				this.mBrightnessFilterAdjuster.adjust(PrevBrightness);
			}
			gpuimage.requestRender();

			break;

		case "Contrast":

			PrevContrast = progress;
			if (mContrastFilterAdjuster != null) {
				this.mContrastFilterAdjuster.adjust(PrevContrast);
			}
			gpuimage.requestRender();

			break;
		case "Saturation":

			PrevSaturation = progress;
			if (mSaturationFilterAdjuster != null) {
				this.mSaturationFilterAdjuster.adjust(PrevSaturation);
			}
			gpuimage.requestRender();

			break;
		case "Vignette":

			PrevVignette = progress;
			if (mVignetteFilterAdjuster != null) {
				this.mVignetteFilterAdjuster.adjust(this.PrevVignette);
			}
			gpuimage.requestRender();

			break;
		case "Hue":

			PrevHue = progress;
			if (mHueFilterAdjuster != null) {
				this.mHueFilterAdjuster.adjust(PrevHue);
			}
			gpuimage.requestRender();

			break;
		case "Gamma":

			this.PreGamma = progress;
			if (mGammaFilterAdjuster != null) {
				this.mGammaFilterAdjuster.adjust(this.PreGamma);
			}
			gpuimage.requestRender();

			break;
		case "Sepia":

			this.PreSepia = progress;
			if (mSepiaFilterAdjuster != null) {
				this.mSepiaFilterAdjuster.adjust(this.PreSepia);
			}
			gpuimage.requestRender();

			break;
		case "Sharpness":

			this.PreSharpness = progress;
			if (mSharpnessFilterAdjuster != null) {
				this.mSharpnessFilterAdjuster.adjust(this.PreSharpness);
			}
			gpuimage.requestRender();

			break;
		
		case "Emboss":

			this.PreEmboss = progress;
			if (mEmbossFilterAdjuster != null) {
				this.mEmbossFilterAdjuster.adjust(this.PreEmboss);
			}
			gpuimage.requestRender();
			break;
		case "Posterize":

			this.PrePosterize = progress;
			if (mPosterizeFilterAdjuster != null) {
				this.mPosterizeFilterAdjuster.adjust(this.PrePosterize);
			}
			gpuimage.requestRender();

			break;
		case "Exposure":

			this.PreExposure = progress;
			if (mExposureFilterAdjuster != null) {
				this.mExposureFilterAdjuster.adjust(this.PreExposure);
			}
			gpuimage.requestRender();

			break;
		case "HighLight":

			this.PreHighLight = progress;
			if (mHighLightShadowFilterAdjuster != null) {
				this.mHighLightShadowFilterAdjuster.adjust(this.PreHighLight);
			}
			gpuimage.requestRender();
			break;
		case "MonoChrome":

			this.PreMonoChrome = progress;
			if (mMonoChromeFilterAdjuster != null) {
				this.mMonoChromeFilterAdjuster.adjust(this.PreMonoChrome);
			}
			gpuimage.requestRender();

			break;
		case "RGB":

			this.PreRGB = progress;
			if (mRGBFilterAdjuster != null) {
				this.mRGBFilterAdjuster.adjust(this.PreRGB);
			}
			gpuimage.requestRender();

			break;
		case "WhiteBalance":

			this.PreWhitebalance = progress;
			if (mWhiteBalanceFilterAdjuster != null) {
				this.mWhiteBalanceFilterAdjuster.adjust(this.PreWhitebalance);
			}
			gpuimage.requestRender();

			break;
		case "BulgeDistortion":

			this.PreBulgeDistortion = progress;
			if (mBulgeDistortionFilterAdjuster != null) {
				this.mBulgeDistortionFilterAdjuster.adjust(this.PreBulgeDistortion);
			}
			gpuimage.requestRender();

			break;
		case "GlassSphere":

			this.PreGlassSphere = progress;
			if (mGlassSphereFilterAdjuster != null) {
				this.mGlassSphereFilterAdjuster.adjust(this.PreGlassSphere);
			}
			gpuimage.requestRender();

			break;
		case "Haze":

			this.PreHaze = progress;
			if (mHazeFilterAdjuster != null) {
				this.mHazeFilterAdjuster.adjust(this.PreHaze);
			}
			gpuimage.requestRender();

			break;
		case "SphereRefraction":

			this.PreSphereRefraction = progress;
			if (mSphereRefractionFilterAdjuster != null) {
				this.mSphereRefractionFilterAdjuster.adjust(this.PreSphereRefraction);
			}
			gpuimage.requestRender();

			break;
		case "Swirl":

			this.PreSwirl = progress;
			if (mSwirlFilterAdjuster != null) {
				this.mSwirlFilterAdjuster.adjust(this.PreSwirl);
			}
			gpuimage.requestRender();

			break;

		case "ColorBalance":

			this.PreColorBalance = progress;
			if (mColorBalanceFilterAdjuster != null) {
				this.mColorBalanceFilterAdjuster.adjust(this.PreColorBalance);
			}
			gpuimage.requestRender();

			break;
		case "LevelMins":

			this.PreLevelMins = progress;
			if (mLevelMinsFilterAdjuster != null) {
				this.mLevelMinsFilterAdjuster.adjust(this.PreLevelMins);
			}
			gpuimage.requestRender();

			break;
		case "BilateralBlur":

			this.PreBilateralBlur = progress;
			if (mBilateralBlurFilterAdjuster != null) {
				this.mBilateralBlurFilterAdjuster.adjust(this.PreBilateralBlur);
			}
			gpuimage.requestRender();

			break;
		default:
			break;
		}
	}

	@Override
	public void onStartTrackingTouch(final SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(final SeekBar seekBar) {

	}

	/**
	 * Returns a new ARGB_8888 bitmap the size of bitmapback. The background is drawn first, then
	 * bitmapmain on top at the origin. Any part of bitmapmain beyond the background's bounds is
	 * clipped.
	 */
	public static Bitmap merge(final Bitmap bitmapmain, final Bitmap bitmapback) {
		Bitmap bmOverlay = Bitmap.createBitmap(bitmapback.getWidth(), bitmapback.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmOverlay);
		canvas.drawBitmap(bitmapback, new Matrix(), null);
		canvas.drawBitmap(bitmapmain, 0, 0, null);
		Log.i("TAG", "Image Created");
		return bmOverlay;
	}

	@Override
	public void onPictureSaved(final Uri uri) {

	}

	/**
	 * Runs inside SaveImageTask.doInBackground, because capture waits for the render thread to
	 * read back the displayed frame. If capture is interrupted, finalbitmap keeps its previous
	 * value and that bitmap is saved.
	 */
	public void mergeAndSave() {
		try {
			CommonUtilities.finalbitmap = gpuimage.capture();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// The name is "photox_" plus a seven-digit number and ".jpg", for example
		// photox_2734019.jpg, written as a JPEG by saveImageToSD.
		saveImageToSD(CommonUtilities.finalbitmap, "photox_" + generateRandomName(1000000, 5000000) + ".jpg", Bitmap.CompressFormat.JPEG);
		Log.i("TAG", "Image Created");
	}

	private int generateRandomName(final int LowerLimit, final int UpperLimit) {
		Random r = new Random();
		// nextInt(n) returns 0 to n minus 1. With limits 1000000 and 5000000, n is 4000001, so
		// results cover 1000000 to 5000000 inclusive.
		return r.nextInt(UpperLimit - LowerLimit + 1) + LowerLimit;
	}

	/**
	 * The progress dialog opens in onPreExecute. doInBackground captures and saves off the UI
	 * thread. saveImageToSD closes the dialog, and onPostExecute does when the save failed.
	 */
	public class SaveImageTask extends AsyncTask<Object, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress();
		}

		@Override
		protected String doInBackground(final Object... params) {

			try {
				// Any exception from capture or save is printed and swallowed. doInBackground
				// always returns null, and onPostExecute ignores the result.
				CropActivity.this.mergeAndSave();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(final String result) {
			// The success path in saveImageToSD has already dismissed the dialog. This check
			// covers the paths that returned early.
			if (CropActivity.this.dia.isShowing()) {
				CropActivity.this.dia.dismiss();
			}
		}
	}

	/**
	 * The dialog cannot be dismissed by the user. Only the save task closes it.
	 */
	public void showProgress() {
		// Each call creates a new dialog and replaces the field, so dismiss calls reach only the
		// latest one.
		this.dia = new ProgressDialog(this);
		this.dia.setMessage("Loading ...");
		this.dia.setIndeterminate(false);
		this.dia.setCancelable(false);
		this.dia.setCanceledOnTouchOutside(false);
		this.dia.show();
	}

	/**
	 * Returns the saved file's path, or "" when a NullPointerException, write error or
	 * ParseException is caught. Open errors are only printed; the write then fails.
	 */
	public String saveImageToSD(final Bitmap bmp, final String filename, final Bitmap.CompressFormat format) {
		File imageFile;
		FileOutputStream fos;
		ByteArrayOutputStream bytes;
		String rootPath;
		try {
			rootPath = Environment.getExternalStorageDirectory().toString();
			fos = null;
			bytes = new ByteArrayOutputStream();
			// Compresses at quality 100 into memory before any file is opened. A null bitmap
			// throws here and is caught below, returning "".
			bmp.compress(format, 100, bytes);
			// Creates the gallery folder and any missing parents under the external storage root.
			File galleryDir = new File(rootPath + "/InstaSquarePhotoArt/Gallery/");
			if (!galleryDir.exists()) {
				galleryDir.mkdirs();
			}
			imageFile = new File(galleryDir, filename);
		} catch (NullPointerException e) {
			Log.e("error", "SAve to disk");
			return "";
		}

		try {
			try {
				imageFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				fos = new FileOutputStream(imageFile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

			try {
				// If the open above failed, fos is null here. The resulting NullPointerException
				// is caught by the outer handler and "" is returned; the task closes the dialog.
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

			// This is reached only after the bytes were written and the stream closed, so the
			// dialog closes on success here.
			if (this.dia.isShowing()) {
				this.dia.dismiss();
			}
			CommonUtilities.finalbitmap = bmp;

			// The ad flags are tested first. Only when both are false does the next screen open,
			// with the full file path in the "FinalURI" extra. For example, that is the root path,
			// then /InstaSquarePhotoArt/Gallery/, then the photox name.
			if (this.fbFlag) {
				this.interstitialAd.show();
			} else if (this.amFlag) {
				AMinterstitial.show();
			} else {
				Intent intent = new Intent(this, finalActivity.class);
				intent.putExtra("FinalURI", rootPath + "/InstaSquarePhotoArt/Gallery/" + filename);
				startActivity(intent);
			}

			// The next screen has already started before the media row is built, and it gets the
			// path from the extra rather than from the media store.
			ContentValues image = new ContentValues();
			String dateStr = "09/12/2018";
			// Parses a fixed date string with the pattern dd/MM/yyyy and formats it as MMMM dd,
			// yyyy. That text is stored as DATE_ADDED. A ParseException skips the insert and ends
			// at the final return of "".
			SimpleDateFormat curFormater = new SimpleDateFormat("dd/MM/yyyy");
			Date dateObj = curFormater.parse(dateStr);
			SimpleDateFormat postFormater = new SimpleDateFormat("MMMM dd, yyyy");
			String newDateStr = postFormater.format(dateObj);

			image.put(MediaStore.Images.Media.TITLE, filename);
			image.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
			image.put(MediaStore.Images.Media.DESCRIPTION, filename);
			image.put(MediaStore.Images.Media.DATE_ADDED, newDateStr);
			image.put(MediaStore.Images.Media.DATE_TAKEN, "");
			image.put(MediaStore.Images.Media.DATE_MODIFIED, "");
			image.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
			image.put(MediaStore.Images.Media.ORIENTATION, 0);
			File parent = imageFile.getParentFile();
			String path = parent.toString().toLowerCase();
			String name = parent.getName().toLowerCase();
			// The bucket id is the hash code of the lower-cased parent path, and the bucket name
			// is the lower-cased folder name, so a folder named Gallery gives "gallery".
			image.put(MediaStore.Images.ImageColumns.BUCKET_ID, path.hashCode());
			image.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, name);
			// The file length is read after the write and close, so it equals the number of
			// compressed bytes written.
			image.put(MediaStore.Images.Media.SIZE, imageFile.length());
			image.put("_data", imageFile.getAbsolutePath());
			CropActivity.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
			return imageFile.getPath();
		} catch (NullPointerException e) {
			Log.e("error", "SAve to disk");
			return "";
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		return "";
	}

	/**
	 * Fades view out, and when the fade ends, hides it with GONE and fades viewFlyIn in. The swap
	 * happens in the end callback, so the outgoing view stays on screen for the whole fade.
	 */
	public void flyOut(final View view, final View viewFlyIn) {
		CropActivity.animation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
		view.startAnimation(CropActivity.animation);
		CropActivity.animation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(final Animation animation) {
			}

			public void onAnimationRepeat(final Animation animation) {
			}

			public void onAnimationEnd(final Animation animation) {
				// The listener is detached from this fade itself, not from the shared field, which a
				// second flyOut may already have reassigned, so its swap still runs.
				animation.setAnimationListener(null);
				view.clearAnimation();
				view.setVisibility(View.GONE);
				CropActivity.this.flyIn(viewFlyIn);
				// The incoming view is made visible right after its fade-in starts, so the fade-in
				// is what shows it.
				viewFlyIn.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Plays the fade-in on a view whose visibility its caller sets. The end callback detaches
	 * itself and clears the finished animation.
	 */
	private void flyIn(final View view) {
		CropActivity.animation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		view.startAnimation(CropActivity.animation);
		CropActivity.animation.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(final Animation animation) {
			}

			public void onAnimationRepeat(final Animation animation) {
			}

			public void onAnimationEnd(final Animation animation) {
				animation.setAnimationListener(null);
				view.clearAnimation();
			}
		});

	}

	@Override
	public void onBackPressed() {

		// This checks the main menu's visibility rather than Counter. From the main menu, a
		// confirmed Yes starts SecondActivity. super.onBackPressed is never called, so the back
		// key itself never closes this screen.
		if (LL_MainMenu.getVisibility() == View.VISIBLE) {
			new AlertDialog.Builder(this)
					.setMessage("Are you sure you want to Reset Changes?")
					.setCancelable(false)
					.setNegativeButton("No", null)
					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog, final int id) {

							Intent intent = new Intent(CropActivity.this, SecondActivity.class);
							startActivity(intent);

						}
					}).show();
		} else {
			// Repeats the done button's steps for states 1, 2, 3, 4 and 7, and handles state 6
			// like btnApply. When Counter is 0 but the main menu is not visible, for example
			// during a fade, nothing happens.
			if (Counter == 2) {
				flyOut(this.seekbar, this.LL_FilterMenu);
				Counter = 3;
				imgButtonImage.setImageResource(R.drawable.ic_done);
			} else if (Counter == 1) {
				flyOut(this.LL_FilterMenu, this.LL_MainMenu);
				imgButtonImage.setImageResource(R.drawable.ic_download);
				Counter = 0;
			} else if (Counter == 3) {
				flyOut(this.LL_FilterMenu, this.LL_MainMenu);
				imgButtonImage.setImageResource(R.drawable.ic_download);
				Counter = 0;
			} else if (Counter == 4) {
				flyOut(this.seekbar, this.LL_MainMenu);
				imgButtonImage.setImageResource(R.drawable.ic_download);
				Counter = 0;
			} else if (Counter == 6) {
				flyOut(this.curveList, this.LL_MainMenu);
				Counter = 0;
				flyOut(this.btnApply, imgButtonImage);
				imgButtonImage.setImageResource(R.drawable.ic_download);
				imgReset.setVisibility(View.VISIBLE);
			}

			else if (Counter == 7) {
				flyOut(this.LL_FilterMenu, this.LL_MainMenu);
				imgButtonImage.setImageResource(R.drawable.ic_download);
				Counter = 0;
			}

		}
	}

}
