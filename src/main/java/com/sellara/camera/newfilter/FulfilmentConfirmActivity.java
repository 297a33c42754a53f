/*
 * Counterpart to FulfilmentActivity. The home option launches MainActivity, while both the back
 * option and the back key launch FulfilmentActivity, each through interstitialAds.launch with
 * true. messageText is bound but gets no listener. Ads are created before the views are wired, and
 * onDestroy releases and clears both ad objects.
 */
package com.sellara.camera.newfilter;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import unnamed.AdConfig;
import unnamed.AdLauncher;
import unnamed.NativeAdLoader;

public class FulfilmentConfirmActivity extends Activity implements View.OnClickListener {
    private TextView messageText, backButton, homeButton;
    
    
    /* -----------------------Advertisements------------------- */
    private final String innerKey = "finishConfirmInner";
    private NativeAdLoader innerAds = null;
    private final String interstitialKey = "finishConfirmInt";
    private AdLauncher interstitialAds = null;
    

    private void bindViews() {
        messageText = (TextView) findViewById(R.id.a_);
        backButton = (TextView) findViewById(R.id.aa);
        homeButton = (TextView) findViewById(R.id.a9);

        backButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
    }
    
    protected void initAds() {
        interstitialAds = new AdLauncher(this, interstitialKey);
        innerAds = new NativeAdLoader((ViewGroup) findViewById(R.id.a8), innerKey, AdConfig.AdMode.FINISH);
    }

    @Override
    public void onClick(View v) {
        // Only the home and back options are registered with this listener, so these two cases
        // cover every click it receives.
        switch (v.getId()) {
            case R.id.a9:
                interstitialAds.launch(MainActivity.class, true);
                break;
            case R.id.aa:
                interstitialAds.launch(FulfilmentActivity.class, true);
                break;
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_);


        initAds();
        bindViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks let onDestroy complete even if the fields were never assigned by
        // initAds.
        if (innerAds != null) {
            innerAds.release();
            innerAds = null;
        }
        if (interstitialAds != null) {
            interstitialAds.release();
            interstitialAds = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                interstitialAds.launch(FulfilmentActivity.class, true);
                // Returning false without calling super keeps the default back handling from
                // running, so the key acts the same as the back option.
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
