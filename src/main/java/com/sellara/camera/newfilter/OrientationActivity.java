/*
 * Rotate-and-flip editor. Each of the four transform buttons builds a fresh Matrix, runs
 * Bitmap.createBitmap over the whole of workingBitmap with it, and replaces workingBitmap with the
 * result, so edits compound in click order. workingBitmap starts as the very bitmap held in
 * PhotoEditor.currentBitmap, and every transform produces a new bitmap rather than drawing into
 * it. Save and close both go through interstitialAds.launch before finishing.
 */
package com.sellara.camera.newfilter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import unnamed.AdConfig;
import unnamed.AdLauncher;
import unnamed.NativeAdLoader;

/**
 * Rotate and flip tool for PhotoEditor.currentBitmap. Changes accumulate on workingBitmap and are
 * published only on save.
 */
public class OrientationActivity extends Activity {
    Button rotateRightButton, rotateLeftButton, flipVerticalButton, flipHorizontalButton, saveButton;
    /**
     * Holds the current edited image; it is reassigned after every transform and published on
     * save.
     */
    Bitmap workingBitmap;
    ImageView imagePreview;
    RelativeLayout headerLayout, contentLayout;
    LinearLayout panelLayout;

    TextView titleText;
    Animation fadeInAnimation, fadeOutAnimation;
    SharedPreferences prefs;

    
    /* -----------------------Advertisements------------------- */
    private NativeAdLoader innerAds;
    private AdLauncher interstitialAds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ac);

    
    
        // The ad objects are created before the handlers below are wired, because the save and
        // close handlers call interstitialAds.
        interstitialAds = new AdLauncher(OrientationActivity.this, "orientationInt");
        innerAds = new NativeAdLoader((ViewGroup) findViewById(R.id.i5), "orientationInner", AdConfig.AdMode.EDITOR);
        
    
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        headerLayout = (RelativeLayout) findViewById(R.id.er);
        panelLayout = (LinearLayout) findViewById(R.id.ee);
        panelLayout.setVisibility(View.INVISIBLE);

        contentLayout = (RelativeLayout) findViewById(R.id.iv);
        imagePreview = (ImageView) findViewById(R.id.f4);
        rotateRightButton = (Button) findViewById(R.id.gc);
        rotateLeftButton = (Button) findViewById(R.id.j4);
        flipVerticalButton = (Button) findViewById(R.id.ls);
        flipHorizontalButton = (Button) findViewById(R.id.ey);
        saveButton = (Button) findViewById(R.id.d2);
        titleText = (TextView) findViewById(R.id.eu);
        fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.p);
        fadeOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.o);
        // The panel was hidden during setup, and it is made visible just before fadeInAnimation
        // starts on it.
        panelLayout.setVisibility(View.VISIBLE);
        panelLayout.startAnimation(fadeInAnimation);
        // A null PhotoEditor.currentBitmap throws here and lands in the catch below, which shows a
        // message and closes the screen.
        try {
            workingBitmap = PhotoEditor.currentBitmap;
            if (workingBitmap == null)
                throw new NullPointerException("Bitmap is Null");

            imagePreview.setImageBitmap(workingBitmap);
            rotateRightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Matrix matrix = new Matrix();
                    // Rotating 90 degrees clockwise swaps the dimensions, so an 800x600 bitmap
                    // becomes 600x800.
                    matrix.postRotate(90);
                    // The true filter flag smooths pixels during the transform, and createBitmap
                    // translates the rotated result so it starts at the origin.
                    workingBitmap = Bitmap.createBitmap(workingBitmap, 0, 0, workingBitmap.getWidth(), workingBitmap.getHeight(), matrix, true);
                    imagePreview.setImageBitmap(workingBitmap);

                }
            });


            rotateLeftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Matrix matrix = new Matrix();
                    // A 270 degree clockwise turn equals 90 degrees counter-clockwise, and it
                    // swaps width and height as well.
                    matrix.postRotate(270);
                    workingBitmap = Bitmap.createBitmap(workingBitmap, 0, 0, workingBitmap.getWidth(), workingBitmap.getHeight(), matrix, true);
                    imagePreview.setImageBitmap(workingBitmap);
                }
            });

            flipVerticalButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Matrix matrix = new Matrix();
                    // Scaling y by -1 mirrors the image top to bottom while width and height stay
                    // the same.
                    matrix.preScale(1.0f, -1.0f);
                    workingBitmap = Bitmap.createBitmap(workingBitmap, 0, 0, workingBitmap.getWidth(), workingBitmap.getHeight(), matrix, true);
                    imagePreview.setImageBitmap(workingBitmap);
                }
            });
            flipHorizontalButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Matrix matrix = new Matrix();
                    // Scaling x by -1 mirrors the image left to right while width and height stay
                    // the same.
                    matrix.preScale(-1.0f, 1.0f);
                    workingBitmap = Bitmap.createBitmap(workingBitmap, 0, 0, workingBitmap.getWidth(), workingBitmap.getHeight(), matrix, true);
                    imagePreview.setImageBitmap(workingBitmap);
                }
            });

            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If no transform button was pressed, this writes back the same bitmap that
                    // was read at startup.
                    PhotoEditor.currentBitmap = workingBitmap;
    
                    interstitialAds.launch(null, false);
    
                    finish();
                }
            });

            // Closing leaves PhotoEditor.currentBitmap untouched, so all rotations and flips made
            // here are dropped.
            findViewById(R.id.b3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    interstitialAds.launch(null, false);
                    finish();
                    finish();
                }
            });
        } catch (Error | Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.an).toString(), Toast.LENGTH_SHORT).show();
            finish();
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        prefs.getBoolean("isAdsDisabled", false);
    }
}
