/*
 * Shows a full-screen, untitled layout and finishes itself after delayMillis, 800 ms by default;
 * back presses are ignored, so the timer is the only exit.
 */
package com.sellara.camera.newfilter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

public class AdSplashActivity extends Activity {

	public static int shortDelay = 300;
	public static int splashDelay = 800;
	int delayMillis = AdSplashActivity.splashDelay;

	@Override
	public void onBackPressed() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		Window window = getWindow();
		// requestFeature must run before setContentView, which is why it precedes both
		// super.onCreate and the layout.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.au);

		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				AdSplashActivity.this.finish();
			}
		}, delayMillis);

	}
}
