// Stand-in for the Google Mobile Ads SDK (not served here): no ad ever fills.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(final int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
