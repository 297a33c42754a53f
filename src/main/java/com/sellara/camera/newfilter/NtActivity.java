/*
 * Activity using layout R.layout.av that forwards each lifecycle step it overrides, plus finish,
 * to ActivityLifecycleHooks after the framework's own handling, and lets those hooks veto a back
 * press.
 */
package com.sellara.camera.newfilter;

import android.app.Activity;
import android.os.Bundle;

import unnamed.ActivityLifecycleHooks;

public class NtActivity extends Activity {
		/**
		 * These public entry points let callers start or stop ad tracking for this activity
		 * through ActivityLifecycleHooks.
		 */
		public void startAdTracking() {
				ActivityLifecycleHooks.startAdTracking(this);
		}
		
		public void stopAdTracking() {
				ActivityLifecycleHooks.stopAdTracking(this);
		}
		
		@Override
		public void finish() {
				super.finish();
				// The hook runs after super.finish, so the activity is already marked as finishing
				// when the hook is notified.
				ActivityLifecycleHooks.onActivityFinished(this);
		}
		
		@Override
		public void onBackPressed() {
				// Back only proceeds when canGoBack returns true; otherwise the press is
				// swallowed.
				if (ActivityLifecycleHooks.canGoBack(this)) {
						super.onBackPressed();
				}
		}
	    @Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
				setContentView(R.layout.av);

				// This is called after setContentView, so the hook sees the inflated layout.
				ActivityLifecycleHooks.onActivityCreated(this, savedInstanceState);
		}

		@Override
		public void onDestroy() {
				super.onDestroy();

				ActivityLifecycleHooks.onActivityDestroyed(this);
		}
		
		@Override
		public void onResume() {
				super.onResume();
		
				ActivityLifecycleHooks.onActivityResumed(this);
		}
}
