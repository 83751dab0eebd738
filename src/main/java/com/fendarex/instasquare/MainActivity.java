/*
 * Runs a full-screen home screen that sends taps to other screens or store pages, shows banner and
 * native ads, and on back press opens an exit dialog carrying a large native ad. On each resume
 * the dialog ad is requested through a fallback chain: the Facebook native ad first, AdMob unified
 * native on its error, then StartApp native on AdMob failure. Each successful load stores its ad
 * in a field and sets its load flag. exitDialog reads those flags in the same order and fills the
 * dialog from the first one set. The ads and flags (other than dialogLargeNativeAd) are static, so
 * they are shared with later instances of this activity.
 */
package com.fendarex.instasquare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fendarex.instasquare.AdClass.ANAMInterstitial;
import com.fendarex.instasquare.AdClass.CommonBanner;
import com.fendarex.instasquare.AdClass.CommonNative;
import com.fendarex.instasquare.AdClass.ConnectionDetector;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {
	//Ad Declaration
	final Context context = this;
	/**
	 * Set by the AdMob load callback and read by exitDialog only while amLoadFlag is true; being
	 * static, it outlives the activity that loaded it.
	 */
	public static UnifiedNativeAd unifiedDialogNativeAd;
	/**
	 * Holds the first StartApp ad of the last non-empty result list; exitDialog uses it when
	 * startLoadFlag is the first flag set.
	 */
	public static NativeAdDetails startBigNativeAd = null;
	/**
	 * Per-instance Facebook ad, destroyed and replaced on each exitDialogInitialize call, so each
	 * resume starts a fresh request.
	 */
	public NativeAd dialogLargeNativeAd;
	/**
	 * The three load flags are static. fbLoadFlag is cleared with each new Facebook request; the
	 * other two, once set, stay set for later instances of this activity.
	 */
	public static boolean amLoadFlag;
	public static boolean fbLoadFlag;
	public static boolean startLoadFlag;
	private ImageView start,mywork,rate,more;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView on Android, so these window
		// settings precede the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The StartApp SDK is initialised here, before any StartApp native request made later in
		// the fallback chain.
		StartAppSDK.init(this, com.fendarex.instasquare.AdClass.CommonUtilities.startAppKey, true);
		setContentView(R.layout.activity_main);
		
		
		//initiate
		start = (ImageView)findViewById(R.id.start);
		mywork = (ImageView)findViewById(R.id.mywork);
		rate = (ImageView)findViewById(R.id.rate);
		more = (ImageView)findViewById(R.id.more);
		
		
		// The start and mywork taps both record the tapped view's id in the shared static passId,
		// and callSecond branches on that id.
		start.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CommonUtilities.passId = v.getId();
				callSecond();
			}
		});
		mywork.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CommonUtilities.passId = v.getId();
				callSecond();
			}
		});
		// Opens this app's own store page through a market URI.
		rate.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("market://details?id=com.fendarex.instasquare");
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(goToMarket);
			}
		});
		more.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio");
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(goToMarket);
			}
		});
		//ad call
		
		//banner
		LinearLayout banner = (LinearLayout) this.findViewById(R.id.banner);
		// The banner and native helpers are built with this activity and their containers; the
		// instances themselves are not kept.
		new CommonBanner(this, banner);
		FrameLayout nativeContainer = (FrameLayout) findViewById(R.id.BannerContainer);
		new CommonNative(this,nativeContainer);

		// The interstitial load is only attempted while the connection check passes; any exception
		// is printed and onCreate still completes.
		try {
					
					ConnectionDetector cd=new ConnectionDetector(MainActivity.this);
					
					if(cd.isConnectingToInternet())	
					{
						ANAMInterstitial.loadANAMInterstitialAdLoaded(MainActivity.this,MainActivity.this, MainActivity.class,"Fail");
					}
				}catch (Exception e) {
					e.printStackTrace();
				}

	}

	//call from button click
	private void callSecond()
	{
		switch (CommonUtilities.passId) {
			case R.id.start:						
						if (ANAMInterstitial.RequestFlag != true) {
							ANAMInterstitial.loadANAMInterstitialAd(MainActivity.this,
								MainActivity.this, SecondActivity.class,"True");
						} else {
							Intent intent = new Intent(MainActivity.this,SecondActivity.class);
							startActivity(intent);
							finish();
							overridePendingTransition(R.anim.right_in, R.anim.left_out);
						}
				break;
			case R.id.mywork:
				if (ANAMInterstitial.RequestFlag != true) {
					ANAMInterstitial.loadANAMInterstitialAd(MainActivity.this,
						MainActivity.this, MyWorkActivity.class,"True");
				} else {
					Intent intent = new Intent(MainActivity.this,MyWorkActivity.class);
					startActivity(intent);
					finish();
					overridePendingTransition(R.anim.right_in, R.anim.left_out);
				}
				break;
		
			// Any other id, such as rate or more, does nothing here.
			default:
				break;
	  }
	}
	
	/**
	 * Begins the dialog-ad fallback chain; onResume calls it, so a back press usually finds a
	 * request already under way.
	 */
	private void exitDialogInitialize() {
		try {
			// The previous request's ad is released and its flag cleared, so only this one is shown.
			if (dialogLargeNativeAd != null) dialogLargeNativeAd.destroy();
			fbLoadFlag = false;
			dialogLargeNativeAd = new NativeAd(MainActivity.this, com.fendarex.instasquare.AdClass.CommonUtilities.BG_Native_KEY);
			dialogLargeNativeAd.setAdListener(new NativeAdListener() {
				@Override
				public void onMediaDownloaded(Ad ad) {
				}

				@Override
				public void onError(Ad ad, AdError adError) {
					Log.e("FbError", adError.getErrorMessage());
					loadAdmobNativeAd(MainActivity.this);
				}

				@Override
				public void onAdLoaded(Ad ad) {
					// The view returned here is not kept; exitDialog renders a new view from the
					// same ad when it opens.
					NativeAdView.render(MainActivity.this, dialogLargeNativeAd, NativeAdView.Type.HEIGHT_300);
					Log.e("Native Ad", "Loaded");
					// The flag is only set once the ad has loaded, so exitDialog never renders a
					// Facebook ad that has not arrived.
					fbLoadFlag = true;
				}

				@Override
				public void onAdClicked(Ad ad) {
				}

				@Override
				public void onLoggingImpression(Ad ad) {
				}
			});
			// If anything before this call throws, the empty catch leaves every flag unchanged and
			// no request is made.
			dialogLargeNativeAd.loadAd();
		} catch (Exception e) {
		}
	}

	/**
	 * Static, so the activity is passed in. Success stores the ad and sets amLoadFlag;
	 * onAdFailedToLoad moves the chain on to StartApp. Because fbLoadFlag was cleared at the start
	 * of the chain, a loaded AdMob ad becomes the first choice in exitDialog.
	 */
	private static void loadAdmobNativeAd(final Activity context)
	{
		AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(context, com.fendarex.instasquare.AdClass.CommonUtilities.AM_NATIVE_BIG_HOME);
		adLoaderBuilder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
			@Override
			public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
				amLoadFlag=true;
				unifiedDialogNativeAd=unifiedNativeAd;
			}
		});

		AdLoader adLoader = adLoaderBuilder.withAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				// The StartApp request starts before the AdMob error code is logged.
				loadStartAppNativeAd(context);
				Log.e("AmError", String.valueOf(errorCode));
			}
		}).build();
		adLoader.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Requests two StartApp native ads with their bitmaps downloaded automatically, but only the
	 * first one is kept.
	 */
	private static void loadStartAppNativeAd(final Context context)
	{
		final StartAppNativeAd startAppNativeAd = new StartAppNativeAd(context);
		startAppNativeAd.loadAd(new NativeAdPreferences()
						.setAdsNumber(2)
						.setAutoBitmapDownload(true)
						.setPrimaryImageSize(2), new AdEventListener() {
					@Override
					public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
						// The flag is set even when the list comes back empty, and in that case
						// startBigNativeAd keeps its previous value.
						startLoadFlag=true;
						ArrayList<NativeAdDetails> nativeAdsList = startAppNativeAd.getNativeAds();
						if (nativeAdsList.size() > 0) {
							startBigNativeAd = nativeAdsList.get(0);
						}
					}

					@Override
					public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
					}
				});
	}

	/**
	 * Inflates the exit layout and fills its ad container from the first set flag, in the order
	 * Facebook, AdMob, StartApp. Any exception while filling the container is printed, and the
	 * dialog is still built and shown, with no ad or a partly filled one.
	 */
	private void exitDialog() {

		LayoutInflater factory = LayoutInflater.from(this);
		final View alertDialogView = factory.inflate(R.layout.custom_exit_dialog,null);

		Button btnYes = (Button) alertDialogView.findViewById(R.id.btnYes);
		Button btnNo = (Button) alertDialogView.findViewById(R.id.btnNo);
		final FrameLayout nativeAdContainer=(FrameLayout) alertDialogView.findViewById(R.id.nativeAddContainer);
		ImageView imgRateBg=(ImageView)alertDialogView.findViewById(R.id.imgFree);
		try
		{
			if (fbLoadFlag) {
				// Builds a fresh 300-high view from dialogLargeNativeAd; the view made in
				// onAdLoaded is not used here.
				View largeNativeAdView=NativeAdView.render(this, dialogLargeNativeAd, NativeAdView.Type.HEIGHT_300);
				nativeAdContainer.addView(largeNativeAdView);
			}
			else if (amLoadFlag) {
				// The image view is used and the media view is hidden. images.get(0) below throws
				// on an empty list; the catch below then leaves the dialog without an ad.
				UnifiedNativeAdView unifiedAdView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.admob_lasge_native_ads, null);
				MediaView adMobMediaView = (MediaView) unifiedAdView.findViewById(R.id.ad_media);
				ImageView adMobMainImageView = (ImageView) unifiedAdView.findViewById(R.id.ad_image);
				unifiedAdView.setImageView(adMobMainImageView);
				adMobMediaView.setVisibility(View.GONE);
				adMobMainImageView.setVisibility(View.VISIBLE);
				List<com.google.android.gms.ads.formats.NativeAd.Image> images = unifiedDialogNativeAd.getImages();
				adMobMainImageView.setImageDrawable(images.get(0).getDrawable());

				// Each asset view is registered with the UnifiedNativeAdView before its content is
				// set.
				unifiedAdView.setHeadlineView(unifiedAdView.findViewById(R.id.ad_headline));
				unifiedAdView.setBodyView(unifiedAdView.findViewById(R.id.ad_body));
				unifiedAdView.setCallToActionView(unifiedAdView.findViewById(R.id.ad_call_to_action));
				unifiedAdView.setIconView(unifiedAdView.findViewById(R.id.ad_app_icon));
				unifiedAdView.setPriceView(unifiedAdView.findViewById(R.id.ad_price));
				unifiedAdView.setStarRatingView(unifiedAdView.findViewById(R.id.ad_stars));
				unifiedAdView.setStoreView(unifiedAdView.findViewById(R.id.ad_store));
				unifiedAdView.setAdvertiserView(unifiedAdView.findViewById(R.id.ad_advertiser));

				((TextView) unifiedAdView.getHeadlineView()).setText(unifiedDialogNativeAd.getHeadline());
				((TextView) unifiedAdView.getBodyView()).setText(unifiedDialogNativeAd.getBody());
				((Button) unifiedAdView.getCallToActionView()).setText(unifiedDialogNativeAd.getCallToAction());
				// A missing icon is hidden with GONE and takes no space, while missing price,
				// store, rating and advertiser use INVISIBLE and keep their space in the layout.
				if (unifiedDialogNativeAd.getIcon() == null) {
					unifiedAdView.getIconView().setVisibility(View.GONE);
				} else {
					((ImageView) unifiedAdView.getIconView()).setImageDrawable(unifiedDialogNativeAd.getIcon().getDrawable());
					unifiedAdView.getIconView().setVisibility(View.VISIBLE);
				}
				if (unifiedDialogNativeAd.getPrice() == null) {
					unifiedAdView.getPriceView().setVisibility(View.INVISIBLE);
				} else {
					unifiedAdView.getPriceView().setVisibility(View.VISIBLE);
					((TextView) unifiedAdView.getPriceView()).setText(unifiedDialogNativeAd.getPrice());
				}

				if (unifiedDialogNativeAd.getStore() == null) {
					unifiedAdView.getStoreView().setVisibility(View.INVISIBLE);
				} else {
					unifiedAdView.getStoreView().setVisibility(View.VISIBLE);
					((TextView) unifiedAdView.getStoreView()).setText(unifiedDialogNativeAd.getStore());
				}
				if (unifiedDialogNativeAd.getStarRating() == null) {
					unifiedAdView.getStarRatingView().setVisibility(View.INVISIBLE);
				} else {
					((RatingBar) unifiedAdView.getStarRatingView()).setRating(unifiedDialogNativeAd.getStarRating().floatValue());
					unifiedAdView.getStarRatingView().setVisibility(View.VISIBLE);
				}
				if (unifiedDialogNativeAd.getAdvertiser() == null) {
					unifiedAdView.getAdvertiserView().setVisibility(View.INVISIBLE);
				} else {
					((TextView) unifiedAdView.getAdvertiserView()).setText(unifiedDialogNativeAd.getAdvertiser());
					unifiedAdView.getAdvertiserView().setVisibility(View.VISIBLE);
				}
				// The ad is attached only after all of its assets are registered and filled.
				unifiedAdView.setNativeAd(unifiedDialogNativeAd);
				// Clears the container first so only this AdMob view remains in it.
				nativeAdContainer.removeAllViews();
				nativeAdContainer.addView(unifiedAdView);
			}
			else if (startLoadFlag){
				LayoutInflater inflater = LayoutInflater.from(this);
				// Inflating against the container gives the view its layout params; attachToRoot
				// is false because the view is added on the next line.
				LinearLayout startAppAdView = (LinearLayout) inflater.inflate(R.layout.startapp_large_native_ads, nativeAdContainer,
						false);
				nativeAdContainer.addView(startAppAdView);
				// The impression is sent as soon as the view is added, before its fields are
				// filled.
				startBigNativeAd.sendImpression(this);

				ImageView startAppNativeAdIcon = (ImageView) startAppAdView.findViewById(R.id.imgFreeApp);
				TextView startAppNativeAdTitle = (TextView) startAppAdView.findViewById(R.id.txtFreeApp);
				TextView startAppNativeAdSocialContext = (TextView) startAppAdView.findViewById(R.id.txtDesc);
				Button nativeAdCallToAction = (Button) startAppAdView.findViewById(R.id.native_ad_call_to_action);
				startAppNativeAdIcon.setEnabled(true);
				startAppNativeAdTitle.setEnabled(true);
				startAppNativeAdIcon.setImageBitmap(startBigNativeAd.getImageBitmap());
				startAppNativeAdTitle.setText(startBigNativeAd.getTitle());
				startAppNativeAdSocialContext.setText(startBigNativeAd.getDescription());
				// The listener captures a final copy, so a later load that replaces the static
				// startBigNativeAd does not change the package this button opens.
				final NativeAdDetails nativeAdDetails = startBigNativeAd;
				nativeAdCallToAction.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent goToMarket = new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + nativeAdDetails.getPackacgeName()));
						startActivity(goToMarket);
					}
				});
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		//Create alert dialog object via builder
		 final AlertDialog exitDialog = new AlertDialog.Builder(MainActivity.this).create();
		exitDialog.setView(alertDialogView);

		// Yes opens ThankyouActivity and finishes this one; this is the only path in this screen
		// that ends it from the dialog.
		btnYes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, ThankyouActivity.class);
				startActivity(intent);
				finish();
			}
		});
		// No only dismisses the dialog and leaves the activity running.
		btnNo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				exitDialog.dismiss();
			}
		});

		//Display the dialog
		exitDialog.show();

	}

	@Override
	public void onBackPressed() {

		// super is not called, so the back key never closes the activity directly and always shows
		// the dialog.
		exitDialog();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Runs on every resume, so returning from a store page or another app discards the
		// previous Facebook ad and requests a new one.
		exitDialogInitialize();
	}
}
