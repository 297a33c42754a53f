/*
 * Full-screen placeholder screen that loads an interstitial ad and closes itself once the ad is
 * shown. onCreate paints the background from an intent color and starts a thread that queues
 * messages to the main-thread handler. Only message 2 acts, and it calls loadAd. loadAd tries an
 * AdMob interstitial first and, only if that fails to load, a Facebook interstitial with this
 * activity as its listener. The one that loads is shown, and closeActivity finishes the screen and
 * clears queued messages; if both fail, the screen stays until back is pressed.
 */
package com.sellara.camera.newfilter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.EnumSet;
import java.util.Random;

public class AdSnowActivity extends Activity implements InterstitialAdListener {

	Random random = new Random();
	int screenWidth = 0;
	private RelativeLayout backgroundLayout;
	private String appKey = "";
	private String adKey = "";

	/**
	 * Intent extra keys read in onCreate. The color extra goes straight to Color.parseColor, so it
	 * must be present and in a form that method accepts.
	 */
	public static String appKeyExtra = "getappkey";
	public static String adKeyExtra = "getadkey";
	public static String colorExtra = "getcolor";
	public static String facebookAdKeyExtra = "getfacebookadkey";

	private com.google.android.gms.ads.InterstitialAd adMobAd;
	private InterstitialAd facebookAd;
	private static final String TAG = AdSnowActivity.class.getSimpleName();

	public void loadAd() {

		String adMobKey = getString(R.string.admob_interstitial_ad_unit_id);
		String facebookUnitId = getString(R.string.facebook_interstitial_ad_unit_id);

		// This local shadows the adKey field filled from the intent, so the unit id comes only
		// from resources or SplashActivity.adConfig.
		String adKey = adMobKey;
		String facebookPlacementId = facebookUnitId;

		// A non-empty id from the shared ad config overrides the resource default; null or empty
		// keeps the default.
		if (!TextUtils.isEmpty(SplashActivity.adConfig.admobInterstitialId))
			adKey = SplashActivity.adConfig.admobInterstitialId;
		if (!TextUtils.isEmpty(SplashActivity.adConfig.facebookInterstitialId))
			facebookPlacementId = SplashActivity.adConfig.facebookInterstitialId;

		adMobAd = new com.google.android.gms.ads.InterstitialAd(this);
		adMobAd.setAdUnitId(adKey);
		// Held in a final local so the anonymous listener can capture it for the fallback below.
		final String facebookAdKey = facebookPlacementId;
		adMobAd.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() {
				super.onAdClosed();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.e(TAG, "Interstitial ad failed to load: " + errorCode);
				super.onAdFailedToLoad(errorCode);

				// Fall back to the Facebook interstitial
				facebookAd = new InterstitialAd(AdSnowActivity.this, facebookAdKey);
				// This activity's onAdLoaded(Ad) and onError receive the fallback's callbacks.
				facebookAd.setAdListener(AdSnowActivity.this);
				facebookAd.loadAd(EnumSet.of(CacheFlag.VIDEO));

			}

			@Override
			public void onAdLoaded() {

				Log.e(TAG, "Ad loaded. Click show to present!");

				super.onAdLoaded();

				// The ad is shown and the screen finished in the same callback, so nothing here
				// waits for the ad to be dismissed.
				adMobAd.show();

				closeActivity();

			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
			}

		});

		AdRequest adRequest = new AdRequest.Builder().addTestDevice("26D9D534C87D371DFDC7BA3054512E91")
				.build();

		adMobAd.loadAd(adRequest);

	}

	// 接受消息
	public Handler handler = new Handler() {
		// Runs on the main thread because the handler is created with the activity; messages 0 and
		// 1 fall through with no effect.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// 处理消息

			if (msg.what == 2) {
				loadAd();
			}
		};
	};

	public void closeActivity() {

		finish();
		// Clearing the queue after finish stops a still-pending message 2 from calling loadAd a
		// second time.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onAdClicked(Ad ad) {

	}

	@Override
	public void onAdLoaded(Ad ad) {
		// Identity check against the current fallback ad; callbacks for any other Ad are ignored.
		if (ad == facebookAd) {
			Log.e(TAG, "Ad loaded. Click show to present!");
			facebookAd.show();
			closeActivity();
		}
	}

	@Override
	public void onError(Ad ad, AdError error) {
		if (ad == facebookAd) {
			Log.e(TAG, "Interstitial ad failed to load: " + error.getErrorMessage());
		}
	}

	@Override
	public void onInterstitialDismissed(Ad ad) {
		// Nulling after destroy lets onDestroy skip a second destroy.
		facebookAd.destroy();
		facebookAd = null;
	}

	@Override
	public void onInterstitialDisplayed(Ad ad) {

	}

	@Override
	public void onLoggingImpression(Ad ad) {
		Log.d(TAG, "onLoggingImpression");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy() {
		// facebookAd exists only after an AdMob failure and is nulled on dismissal, hence the null
		// check.
		if (facebookAd != null) {
			facebookAd.destroy();
			facebookAd = null;
		}
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	public void onBackPressed() {
		closeActivity();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setNavigationBarColor(0xFF000000);
		}

		setContentView(R.layout.a2);

		Intent receivedIntent = getIntent();
		appKey = receivedIntent.getStringExtra(AdSnowActivity.appKeyExtra);
		adKey = receivedIntent.getStringExtra(AdSnowActivity.adKeyExtra);
		String bkColor = receivedIntent.getStringExtra(AdSnowActivity.colorExtra);

		Display display = getWindow().getWindowManager().getDefaultDisplay();
		android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
		// The window is sized to the full display dimensions; the width is also kept in
		// screenWidth.
		int width = display.getWidth();
		int height = display.getHeight();
		lp.width = width;
		lp.height = height;
		getWindow().setAttributes(lp);

		screenWidth = width;
		backgroundLayout = (RelativeLayout) findViewById(R.id.j7);
		// A null or unparseable color extra throws here, and onCreate fails before the ad thread
		// starts.
		backgroundLayout.setBackgroundColor(Color.parseColor(bkColor));

		// Queues messages 2, 0 and 1 about 5 ms apart; only the first, which triggers loadAd, is
		// handled, so loading starts on the main thread shortly after creation.
		new Thread()

		{
			@Override
			public void run() {
				super.run();
				try {
					Message msg1 = Message.obtain(); // 获得消息
					msg1.what = 2;
					handler.sendMessage(msg1); // 发送消息

					sleep(5);

					Message msg0 = Message.obtain(); // 获得消息
					msg0.what = 0;
					handler.sendMessage(msg0); // 发送消息

					sleep(5);

					Message msg = Message.obtain(); // 获得消息
					msg.what = 1;
					handler.sendMessage(msg); // 发送消息

				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}.start();
	}

}
