/*
 * Finish screen with two text options. The main option asks interstitialAds to launch
 * MainActivity, and the exit option calls finish directly. The back key does not leave the screen;
 * it asks interstitialAds to launch FulfilmentConfirmActivity instead. onCreate runs initAds
 * before bindViews, so interstitialAds exists before the listeners that use it are set. onDestroy
 * releases both ad objects and sets them to null.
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

public class FulfilmentActivity extends Activity implements View.OnClickListener {
    private TextView mainOption, exitOption;
    /* -----------------------Advertisements------------------- */
    private final String innerKey = "finishInner";
    private NativeAdLoader innerAds = null;
    private final String interstitialKey = "finishInt";
    private AdLauncher interstitialAds = null;

    private void bindViews() {
        mainOption = (TextView) findViewById(R.id.a7);
        exitOption = (TextView) findViewById(R.id.ab);

        mainOption.setOnClickListener(this);
        exitOption.setOnClickListener(this);
    }

    protected void initAds() {
        interstitialAds = new AdLauncher(this, interstitialKey);
        innerAds = new NativeAdLoader((ViewGroup) findViewById(R.id.a6), innerKey, AdConfig.AdMode.FINISH);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a7:
                interstitialAds.launch(MainActivity.class, true);
                break;
            case R.id.ab:
                finish();
                break;
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a9);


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
                interstitialAds.launch(FulfilmentConfirmActivity.class, true);
                // Returning false without calling super keeps the default back behaviour from
                // running for this key.
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

}
