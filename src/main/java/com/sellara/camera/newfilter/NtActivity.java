package com.sellara.camera.newfilter;

import android.app.Activity;
import android.os.Bundle;

import unnamed.ActivityLifecycleHooks;

public class NtActivity extends Activity {
		public void startAdTracking() {
				ActivityLifecycleHooks.onActivityStopped(this);
		}
		
		public void stopAdTracking() {
				ActivityLifecycleHooks.onActivityDestroyed(this);
		}
		
		@Override
		public void finish() {
				super.finish();
				ActivityLifecycleHooks.onActivityStarted(this);
		}
		
		@Override
		public void onBackPressed() {
				// Back only proceeds when canShowAd returns true; otherwise the press is
				// swallowed.
				if (ActivityLifecycleHooks.canShowAd(this)) {
						super.onBackPressed();
				}
		}
	    @Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
				setContentView(R.layout.av);

				// savedInstanceState is null on first launch and is passed through as is.
				ActivityLifecycleHooks.onActivitySaveState(this, savedInstanceState);
		}

		@Override
		public void onDestroy() {
				super.onDestroy();

				ActivityLifecycleHooks.onActivityResumed(this);
		}
		
		@Override
		public void onResume() {
				super.onResume();
		
				ActivityLifecycleHooks.onActivityPaused(this);
		}
}
