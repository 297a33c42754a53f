/*
 * Launch screen. After AdSplashActivity.splashDelay milliseconds it asks AdSplashManager to start
 * MainActivity from this activity, passing true.
 */
package com.sellara.camera.newfilter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import unnamed.AdSplashManager;

/**
 * Launcher. Shows the splash layout, then goes on to MainActivity and closes itself.
 */
public class SplashActivity extends Activity {

	/**
	 * Interstitial unit ids that win over the built-in ones where set; null unless set.
	 */
	public static final AdIds adConfig = new AdIds();

	/**
	 * Holds the two ids; both fields stay null until some code assigns them.
	 */
	public static class AdIds {
		public String facebookInterstitialId;
		public String admobInterstitialId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.au);

		new Handler().postDelayed(new Runnable() {
			public void run() {
				AdSplashManager.getInstance().launchTarget(SplashActivity.this, MainActivity.class, true);
			}
		}, AdSplashActivity.splashDelay);
	}
}
