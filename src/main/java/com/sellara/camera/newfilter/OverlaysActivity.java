/*
 * Lets the user pick one of thirty overlay images, blend it over the photo held in
 * PhotoEditor.currentBitmap at an adjustable alpha, and write the blend back to that static field
 * on confirm. onCreate reads the photo, wires each overlay button to decode its drawable and call
 * blendOverlay, and starts OverlayLoadTask, which builds small previews in the background and sets
 * them as the buttons' backgrounds. Four fields are the shared state: baseBitmap, overlayBitmap
 * and overlayOpacity feed every blend, and every button tap or slider move replaces resultBitmap
 * with a new one. A hold-to-compare button swaps the preview between baseBitmap and resultBitmap,
 * and confirm, the close view and the back key each call adHelper.launch.
 */
package com.sellara.camera.newfilter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import unnamed.AdConfig;
import unnamed.AdLauncher;
import unnamed.NativeAdLoader;

/**
 * Runs full screen with no title bar. Every view lookup and listener hookup happens once in
 * onCreate. After that, all work happens in listeners on the main thread, apart from
 * OverlayLoadTask.doInBackground, which reads overlayOpacity and the task's own scaled photo from
 * a background thread.
 */
public class OverlaysActivity extends Activity {
    /**
     * Created in onCreate with the string "overlaysInt". The confirm button and the close view
     * call launch(null, false) on it; the back key calls launch(null, true).
     */
    private AdLauncher adHelper;
    /**
     * Built once in onCreate over a container view from the inflated layout, in
     * AdConfig.AdMode.INNER mode.
     */
    private NativeAdLoader innerAdHelper;
    RelativeLayout rootLayout, overlayContainer;
    /**
     * overlayBitmap is the last chosen overlay at its decoded size and is null until a button is
     * tapped. baseBitmap is the photo as received and is only ever read, never drawn on.
     * resultBitmap is the latest blend; until the first blend it is the very same object as
     * baseBitmap.
     */
    Bitmap overlayBitmap, baseBitmap, resultBitmap;
    /**
     * Shows either baseBitmap or resultBitmap. The two are swapped by the overlay buttons, the
     * slider and the hold-to-compare button.
     */
    ImageView previewImage;
    /**
     * Thirty overlay buttons, each tied to one drawable in its click listener and to one preview
     * bitmap in OverlayLoadTask. The numbers in the names do not follow the order in which the
     * views are looked up, wired or given previews, so match them by name, not by position.
     */
    Button confirmButton, touchPreviewButton, overlayButton01, overlayButton02, overlayButton03, overlayButton04,
            overlayButton05, overlayButton06, overlayButton07, overlayButton08, overlayButton09, overlayButton10,
            overlayButton11, overlayButton12, overlayButton13, overlayButton14, overlayButton15, overlayButton16,
            overlayButton17, overlayButton18, overlayButton19, overlayButton20, overlayButton21, overlayButton22,
            overlayButton23, overlayButton24, overlayButton25, overlayButton26, overlayButton27, overlayButton28,
            overlayButton29, overlayButton30;
    /**
     * Its range is set to 0–255 in onCreate so that its progress can be passed straight to
     * Drawable.setAlpha inside blendOverlay.
     */
    SeekBar opacitySeekBar;
    TextView titleText;
    RelativeLayout panelLayout;
    /**
     * Both are loaded from animation resources in onCreate. The slide-in one is started on
     * panelLayout as the screen opens.
     */
    Animation slideInAnimation, slideOutAnimation;
    /**
     * Overlay alpha on the 0–255 scale that Drawable.setAlpha uses. The starting 80 draws the
     * overlay at 80/255, about 31% strength, over the photo. The same value sets the slider's
     * first position and the strength of the button previews built by OverlayLoadTask.
     */
    int overlayOpacity = 80;
    /**
     * The app's default shared preferences, fetched in onCreate and read again in onResume.
     */
    SharedPreferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why the title and
        // full-screen setup come first; requesting a feature after the content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Every findViewById below depends on this layout having been inflated first.
        setContentView(R.layout.ad);

        // The ad helpers are built right after setContentView, because the inner one needs a view
        // group from the inflated layout.
        adHelper = new AdLauncher(this, "overlaysInt");
        innerAdHelper = new NativeAdLoader((ViewGroup)this.findViewById(R.id.i7), "overlaysInner", AdConfig.AdMode.INNER);
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // Each lookup is cast to the widget type that the code below relies on. If the layout gave
        // one of these ids a different view type, the cast would throw here, before the try block
        // further down.
        rootLayout = (RelativeLayout) findViewById(R.id.er);
        overlayContainer = (RelativeLayout) findViewById(R.id.iv);
        panelLayout = (RelativeLayout) findViewById(R.id.ee);
        // The panel is hidden here and shown again just before the slide-in animation starts, so
        // that it first appears through the animation.
        panelLayout.setVisibility(View.INVISIBLE);
        previewImage = (ImageView) findViewById(R.id.f4);
        confirmButton = (Button) findViewById(R.id.d2);
        opacitySeekBar = (SeekBar) findViewById(R.id.jo);
        titleText = (TextView) findViewById(R.id.eu);
        touchPreviewButton = (Button) findViewById(R.id.ck);

        // Overlay buttons are looked up in an order unrelated to their numbers; what matters is
        // that each field gets the id whose listener and preview are set up for it below.
        overlayButton01 = (Button) findViewById(R.id.h8);
        overlayButton12 = (Button) findViewById(R.id.hi);
        overlayButton23 = (Button) findViewById(R.id.ht);
        overlayButton25 = (Button) findViewById(R.id.hv);
        overlayButton26 = (Button) findViewById(R.id.hw);
        overlayButton27 = (Button) findViewById(R.id.hx);
        overlayButton28 = (Button) findViewById(R.id.hy);
        overlayButton29 = (Button) findViewById(R.id.hz);
        overlayButton30 = (Button) findViewById(R.id.i0);
        overlayButton02 = (Button) findViewById(R.id.h9);
        overlayButton03 = (Button) findViewById(R.id.h_);
        overlayButton04 = (Button) findViewById(R.id.ha);
        overlayButton05 = (Button) findViewById(R.id.hb);
        overlayButton06 = (Button) findViewById(R.id.hc);
        overlayButton07 = (Button) findViewById(R.id.hd);
        overlayButton08 = (Button) findViewById(R.id.he);
        overlayButton09 = (Button) findViewById(R.id.hf);
        overlayButton10 = (Button) findViewById(R.id.hg);
        overlayButton11 = (Button) findViewById(R.id.hh);
        overlayButton13 = (Button) findViewById(R.id.hj);
        overlayButton14 = (Button) findViewById(R.id.hk);
        overlayButton15 = (Button) findViewById(R.id.hl);
        overlayButton16 = (Button) findViewById(R.id.hm);
        overlayButton17 = (Button) findViewById(R.id.hn);
        overlayButton18 = (Button) findViewById(R.id.ho);
        overlayButton19 = (Button) findViewById(R.id.hp);
        overlayButton20 = (Button) findViewById(R.id.hq);
        overlayButton21 = (Button) findViewById(R.id.hr);
        overlayButton22 = (Button) findViewById(R.id.hs);
        overlayButton24 = (Button) findViewById(R.id.hu);

        // Loaded with the application context from animation resources.
        slideInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.p);
        slideOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.o);
        panelLayout.setVisibility(View.VISIBLE);
        // Started once here; nothing else in this class runs an animation on the panel.
        panelLayout.startAnimation(slideInAnimation);

        // Everything from reading the photo to wiring the listeners runs inside this try. A
        // missing photo, or any error during setup (including an Error such as running out of
        // memory), shows a message and closes the screen. The listener bodies run later, outside
        // this try, so a failure inside a click or slider callback is not caught here.
        try {
            // The photo comes from the static PhotoEditor.currentBitmap. This screen reads it here
            // and writes to it only in the confirm handler.
            baseBitmap = PhotoEditor.currentBitmap;
            if (baseBitmap == null) {
                // Throwing here jumps straight to the catch below, which shows a toast and
                // finishes, rather than failing later in createScaledBitmap or blendOverlay.
                throw new NullPointerException("Bitmap is Null");
            }
            // Starts as the same object as baseBitmap, so confirming before any overlay is chosen
            // writes the unchanged photo back.
            resultBitmap = PhotoEditor.currentBitmap;
            if (resultBitmap == null) {
                throw new NullPointerException("Bitmap is Null");
            }
            // The untouched photo is shown first; no overlay is applied until a button is tapped.
            previewImage.setImageBitmap(baseBitmap);
            // setProgress runs before the change listener is attached further down. So this first
            // value of 80 does not set off a blend while overlayBitmap is still null.
            opacitySeekBar.setMax(255);
            opacitySeekBar.setProgress(overlayOpacity);

            // Previews are built off the main thread. The buttons already work before the task
            // finishes; they just keep their background from the layout until onPostExecute
            // replaces it.
            new OverlayLoadTask().execute();

            // Every overlay button follows the same steps: decode its drawable at full size into
            // overlayBitmap, blend it over baseBitmap at the current overlayOpacity, show the
            // result and make sure the slider is visible. For example, at opacity 80 a tap here
            // draws drawable jn over the photo at 80/255 alpha. Choosing another overlay replaces
            // the previous one rather than stacking on it, because each blend starts again from
            // baseBitmap.
            overlayButton01.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Decoded again on every tap, at the drawable's full size. The 200x200 copy
                    // made in OverlayLoadTask is a separate bitmap used only for the button's
                    // preview.
                    overlayBitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.jn);
                    // Each call allocates a new ARGB_8888 bitmap the size of the photo. The
                    // previous resultBitmap is no longer referenced once this assignment runs.
                    resultBitmap = blendOverlay(baseBitmap, overlayBitmap,
                            overlayOpacity);
                    previewImage.setImageBitmap(resultBitmap);
                    // Shows the slider once an overlay is in place, so that opacity changes always
                    // have an overlay to act on from here on.
                    opacitySeekBar.setVisibility(View.VISIBLE);
                }
            });
            // Same steps as the first button, with drawable jy; its preview is built through
            // thumbnail17 and then thumbnail48. If the drawable here changes, the matching decode
            // in OverlayLoadTask must change too, or the preview will show a different overlay
            // from the one a tap applies.
            overlayButton12.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    overlayBitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.jy);
                    resultBitmap = blendOverlay(baseBitmap, overlayBitmap,
                            overlayOpacity);
                    previewImage.setImageBitmap(resultBitmap);
                    opacitySeekBar.setVisibility(View.VISIBLE);
                }
            });
            // Uses drawable k9; OverlayLoadTask previews it through thumbnail29 and then
            // thumbnail59.
            overlayButton23.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    overlayBitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.k9);
                    resultBitmap = blendOverlay(baseBitmap, overlayBitmap,
                            overlayOpacity);
                    previewImage.setImageBitmap(resultBitmap);
                    opacitySeekBar.setVisibility(View.VISIBLE);
                }
            });
            // Uses drawable ka; OverlayLoadTask previews it through thumbnail31 and then
            // thumbnail61.
            overlayButton25.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    overlayBitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.ka);
                    resultBitmap = blendOverlay(baseBitmap, overlayBitmap,
                            overlayOpacity);
                    previewImage.setImageBitmap(resultBitmap);
                    opacitySeekBar.setVisibility(View.VISIBLE);
                }
            });
            overlayButton26.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    overlayBitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.kb);
                    resultBitmap = blendOverlay(baseBitmap, overlayBitmap,
                            overlayOpacity);
                    previewImage.setImageBitmap(resultBitmap);
                    opacitySeekBar.setVisibility(View.VISIBLE);
                }
            });
            overlayButton27.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    overlayBitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.kc);
                    resultBitmap = blendOverlay(baseBitmap, overlayBitmap,
                            overlayOpacity);
                    previewImage.setImageBitmap(resultBitmap);
                    opacitySeekBar.setVisibility(View.VISIBLE);
                }
            });
            overlayButton28.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    overlayBitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.kd);
                    resultBitmap = blendOverlay(baseBitmap, overlayBitmap,
                            overlayOpacity);
                    previewImage.setImageBitmap(resultBitmap);
                    opacitySeekBar.setVisibility(View.VISIBLE);
                }
            });
            overlayButton29.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    overlayBitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.ke);
                    resultBitmap = blendOverlay(baseBitmap, overlayBitmap,
                            overlayOpacity);
                    previewImage.setImageBitmap(resultBitmap);
                    opacitySeekBar.setVisibility(View.VISIBLE);
                }
            });
            // Uses drawable kf; its preview goes through thumbnail36 and lands in thumbnail5.
            overlayButton30.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    overlayBitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.kf);
                    resultBitmap = blendOverlay(baseBitmap, overlayBitmap,
                            overlayOpacity);
                    previewImage.setImageBitmap(resultBitmap);
                    opacitySeekBar.setVisibility(View.VISIBLE);
                }
            });
            // Uses drawable jo; its preview goes through thumbnail7 and then thumbnail38.
            overlayButton02.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    overlayBitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.jo);
                    resultBitmap = blendOverlay(baseBitmap, overlayBitmap,
                            overlayOpacity);
                    previewImage.setImageBitmap(resultBitmap);
                    opacitySeekBar.setVisibility(View.VISIBLE);
                }
            });
            overlayButton03.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    overlayBitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.jp);
                    resultBitmap = blendOverlay(baseBitmap, overlayBitmap,
                            overlayOpacity);
                    previewImage.setImageBitmap(resultBitmap);
                    opacitySeekBar.setVisibility(View.VISIBLE);
                }
            });
            overlayButton04.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    overlayBitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.jq);
                    resultBitmap = blendOverlay(baseBitmap, overlayBitmap,
                            overlayOpacity);
                    previewImage.setImageBitmap(resultBitmap);
                    opacitySeekBar.setVisibility(View.VISIBLE);
                }
            });
            overlayButton05.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    overlayBitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.jr);
                    resultBitmap = blendOverlay(baseBitmap, overlayBitmap,
                            overlayOpacity);
                    previewImage.setImageBitmap(resultBitmap);
                    opacitySeekBar.setVisibility(View.VISIBLE);
                }
            });
            // Uses drawable js; its preview goes through thumbnail11 and then thumbnail42.
            overlayButton06.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    overlayBitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.js);
                    resultBitmap = blendOverlay(baseBitmap, overlayBitmap,
                            overlayOpacity);
                    previewImage.setImageBitmap(resultBitmap);
                    opacitySeekBar.setVisibility(View.VISIBLE);
                }
            });
            overlayButton07.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    overlayBitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.jt);
                    resultBitmap = blendOverlay(baseBitmap, overlayBitmap,
                            overlayOpacity);
                    previewImage.setImageBitmap(resultBitmap);
                    opacitySeekBar.setVisibility(View.VISIBLE);
                }
            });
            overlayButton08.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    overlayBitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.ju);
                    resultBitmap = blendOverlay(baseBitmap, overlayBitmap,
                            overlayOpacity);
                    previewImage.setImageBitmap(resultBitmap);
                    opacitySeekBar.setVisibility(View.VISIBLE);
                }
            });
            overlayButton09.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    overlayBitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.jv);
                    resultBitmap = blendOverlay(baseBitmap, overlayBitmap,
                            overlayOpacity);
                    previewImage.setImageBitmap(resultBitmap);
                    opacitySeekBar.setVisibility(View.VISIBLE);
                }
            });
            overlayButton10.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    overlayBitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.jw);
                    resultBitmap = blendOverlay(baseBitmap, overlayBitmap,
                            overlayOpacity);
                    previewImage.setImageBitmap(resultBitmap);
                    opacitySeekBar.setVisibility(View.VISIBLE);
                }
            });
            overlayButton11.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    overlayBitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.jx);
                    resultBitmap = blendOverlay(baseBitmap, overlayBitmap,
                            overlayOpacity);
                    previewImage.setImageBitmap(resultBitmap);
                    opacitySeekBar.setVisibility(View.VISIBLE);
                }
            });
            overlayButton13.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    overlayBitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.jz);
                    resultBitmap = blendOverlay(baseBitmap, overlayBitmap,
                            overlayOpacity);
                    previewImage.setImageBitmap(resultBitmap);
                    opacitySeekBar.setVisibility(View.VISIBLE);
                }
            });
            overlayButton14.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    overlayBitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.k0);
                    resultBitmap = blendOverlay(baseBitmap, overlayBitmap,
                            overlayOpacity);
                    previewImage.setImageBitmap(resultBitmap);
                    opacitySeekBar.setVisibility(View.VISIBLE);
                }
            });
            overlayButton15.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    overlayBitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.k1);
                    resultBitmap = blendOverlay(baseBitmap, overlayBitmap,
                            overlayOpacity);
                    previewImage.setImageBitmap(resultBitmap);
                    opacitySeekBar.setVisibility(View.VISIBLE);
                }
            });
            overlayButton16.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    overlayBitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.k2);
                    resultBitmap = blendOverlay(baseBitmap, overlayBitmap,
                            overlayOpacity);
                    previewImage.setImageBitmap(resultBitmap);
                    opacitySeekBar.setVisibility(View.VISIBLE);
                }
            });
            // Uses drawable k3; its preview goes through thumbnail22 and then thumbnail53.
            overlayButton17.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    overlayBitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.k3);
                    resultBitmap = blendOverlay(baseBitmap, overlayBitmap,
                            overlayOpacity);
                    previewImage.setImageBitmap(resultBitmap);
                    opacitySeekBar.setVisibility(View.VISIBLE);
                }
            });
            overlayButton18.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    overlayBitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.k4);
                    resultBitmap = blendOverlay(baseBitmap, overlayBitmap,
                            overlayOpacity);
                    previewImage.setImageBitmap(resultBitmap);
                    opacitySeekBar.setVisibility(View.VISIBLE);
                }
            });
            overlayButton19.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    overlayBitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.k5);
                    resultBitmap = blendOverlay(baseBitmap, overlayBitmap,
                            overlayOpacity);
                    previewImage.setImageBitmap(resultBitmap);
                    opacitySeekBar.setVisibility(View.VISIBLE);
                }
            });
            overlayButton20.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    overlayBitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.k6);
                    resultBitmap = blendOverlay(baseBitmap, overlayBitmap,
                            overlayOpacity);
                    previewImage.setImageBitmap(resultBitmap);
                    opacitySeekBar.setVisibility(View.VISIBLE);
                }
            });
            overlayButton21.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    overlayBitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.k7);
                    resultBitmap = blendOverlay(baseBitmap, overlayBitmap,
                            overlayOpacity);
                    previewImage.setImageBitmap(resultBitmap);
                    opacitySeekBar.setVisibility(View.VISIBLE);
                }
            });
            overlayButton22.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    overlayBitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.k8);
                    resultBitmap = blendOverlay(baseBitmap, overlayBitmap,
                            overlayOpacity);
                    previewImage.setImageBitmap(resultBitmap);
                    opacitySeekBar.setVisibility(View.VISIBLE);
                }
            });
            // Uses drawable k_; its preview goes through thumbnail28 and then thumbnail60.
            overlayButton24.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    overlayBitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.k_);
                    resultBitmap = blendOverlay(baseBitmap, overlayBitmap,
                            overlayOpacity);
                    previewImage.setImageBitmap(resultBitmap);
                    opacitySeekBar.setVisibility(View.VISIBLE);
                }
            });
            // Dragging re-blends the full-size photo on every progress change, on the main thread,
            // so the cost of each step grows with the photo's pixel count.
            opacitySeekBar
                    .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        // Only onProgressChanged does any work. Starting or ending a drag needs
                        // nothing extra, because each step of the drag has already produced a new
                        // blend.
                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        // fromUser is not checked, so any setProgress call made after this
                        // listener is attached re-blends as well. For example, dragging to 255
                        // draws the overlay at its own full alpha, while 0 shows only the photo,
                        // drawn into a new bitmap rather than reusing baseBitmap.
                        @Override
                        public void onProgressChanged(SeekBar seekBar,
                                                      int progress, boolean fromUser) {
                            // Stored in the field so that the next overlay button tap uses the
                            // slider's current strength instead of the starting 80.
                            overlayOpacity = progress;
                            // Reuses the last chosen overlayBitmap, so moving the slider changes
                            // the strength of the current overlay without decoding it again.
                            resultBitmap = blendOverlay(baseBitmap,
                                    overlayBitmap, overlayOpacity);
                            previewImage.setImageBitmap(resultBitmap);
                        }
                    });
            confirmButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Writes the current blend back into the static field this screen read on
                    // entry. The same bitmap object shown in the preview is stored, not a copy
                    // made here.
                    PhotoEditor.currentBitmap = resultBitmap;
                    // Called before finish, with false as the second argument, as on the close
                    // view. The back key passes true instead.
                    adHelper.launch(null, false);
                    finish();
                }
            });
            (findViewById(R.id.b3)).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The close view leaves without writing anything back, so
                    // PhotoEditor.currentBitmap keeps the photo it held on entry.
                    adHelper.launch(null, false);
                    finish();
                }
            });
            // Hold to compare: pressing shows the untouched photo, and releasing shows the current
            // blend again. Because the listener returns true for every event, the button's own
            // touch handling never runs.
            touchPreviewButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // getAction is compared directly with the down and up constants. Other
                    // actions, such as a move, leave whatever is currently shown.
                    final int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            previewImage.setImageBitmap(baseBitmap);
                            break;
                        case MotionEvent.ACTION_UP:
                            // Shows resultBitmap as it stands at release. Before any overlay is
                            // chosen, that is the same object as baseBitmap, so nothing visibly
                            // changes.
                            previewImage.setImageBitmap(resultBitmap);
                            break;
                    }
                    // Consuming the down event is what lets this view go on receiving the matching
                    // up event.
                    return true;
                }
            });
        } catch (Error | Exception e) {
            // Reached only from setup code inside the try: the missing-photo checks, view wiring
            // or task start.
            e.printStackTrace();
            // Shows a message from a string resource, then closes the screen before a half-wired
            // interface can be used.
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.an).toString(), Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    /**
     * Draws baseBitmap, then overlayBitmap at alpha opacity, into a new ARGB_8888 bitmap the size
     * of baseBitmap; both inputs are only read. Both layers get the same bounds, so an overlay of
     * another size is stretched to fit. For example, a 720x720 overlay over a 1080x1440 photo is
     * drawn at 1080x1440, and over a 200x200 photo the result is 200x200. opacity runs from 0
     * (overlay invisible) to 255 (overlay at its own alpha).
     */
    public Bitmap blendOverlay(Bitmap baseBitmap, Bitmap overlayBitmap,
                               int opacity) {
        // The output size comes from baseBitmap alone, so the overlay's own size never changes the
        // result's size.
        Bitmap resultBitmap = Bitmap.createBitmap(baseBitmap.getWidth(),
                baseBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Drawable[] layers = new Drawable[2];
        // Layer 0 is drawn first and so sits underneath.
        layers[0] = new BitmapDrawable(baseBitmap);
        layers[1] = new BitmapDrawable(overlayBitmap);
        // Alpha is set only on the top layer, so the photo below is always drawn fully opaque.
        layers[1].setAlpha(opacity);
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        // The canvas draws into resultBitmap, so its width and height equal the photo's.
        Canvas canvas = new Canvas(resultBitmap);
        // Bounds must be set before draw; a LayerDrawable's bounds start empty, and with empty
        // bounds nothing would be drawn.
        layerDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        layerDrawable.draw(canvas);
        return resultBitmap;
    }

    /**
     * Returns a new bitmap borderSize pixels larger on every side, filled with borderColor, with
     * bmp drawn at offset (borderSize, borderSize). For example, a 200x200 preview with borderSize
     * 3 becomes 206x206, and the image covers pixels 3 through 202 on each axis. The new bitmap
     * takes bmp's config.
     */
    public Bitmap addBorder(Bitmap bmp, int borderSize, int borderColor) {
        Bitmap bmpWithBorder = Bitmap.createBitmap(bmp.getWidth() + borderSize * 2, bmp.getHeight() + borderSize * 2, bmp.getConfig());
        Canvas canvas = new Canvas(bmpWithBorder);
        // Fills the whole canvas first. Once bmp is drawn over the middle, only the uncovered edge
        // keeps borderColor, along with any place where bmp is transparent.
        canvas.drawColor(borderColor);
        canvas.drawBitmap(bmp, borderSize, borderSize, null);
        return bmpWithBorder;
    }

    /**
     * Builds one bordered preview per overlay button. onPreExecute shrinks the photo on the main
     * thread; doInBackground decodes, shrinks, blends and frames each overlay; and onPostExecute,
     * back on the main thread, sets each result as a button background. The phases hand results to
     * each other through this task's fields, not through AsyncTask's parameters or result.
     */
    class OverlayLoadTask extends AsyncTask<Void, Void, Void> {
        /**
         * Each overlay passes through two fields: first the scaled overlay, then the framed
         * preview. For example, drawable jn becomes thumbnail6, then thumbnail37, which ends up
         * behind overlayButton01. scaledBase is the photo squeezed to 200x200.
         */
        Bitmap thumbnail1, thumbnail2, thumbnail3, thumbnail4, thumbnail5, thumbnail6, thumbnail7, thumbnail8, thumbnail9, thumbnail10, thumbnail11, thumbnail12, thumbnail13, thumbnail14,
                thumbnail15, thumbnail16, thumbnail17, thumbnail18, thumbnail19, thumbnail20, thumbnail21, thumbnail22, thumbnail23, thumbnail24, thumbnail25, thumbnail26,
                thumbnail27, thumbnail28, thumbnail29, thumbnail30, thumbnail31, thumbnail32, thumbnail33, thumbnail34, thumbnail35, thumbnail36, thumbnail37, thumbnail38,
                thumbnail39, thumbnail40, thumbnail41, thumbnail42, thumbnail43, thumbnail44, thumbnail45, thumbnail46, thumbnail47, thumbnail48, thumbnail49, thumbnail50,
                thumbnail51, thumbnail52, thumbnail53, thumbnail54, thumbnail55, thumbnail56, thumbnail57, thumbnail58, thumbnail59, thumbnail60, thumbnail61, scaledBase;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground. createScaledBitmap ignores aspect
            // ratio, and with filter set to false it samples without smoothing. So a 1080x1440
            // photo becomes a square 200x200 image.
            scaledBase = Bitmap.createScaledBitmap(baseBitmap, 200, 200, false);
        }

        @Override
        public Void doInBackground(Void... params) {
            // Overlays are scaled to the same 200x200 as scaledBase, so each blend lines up pixel
            // for pixel without any further stretching.
            int thumbnailWidth = 200;
            int thumbnailHeight = 200;

            // Each full-size decode is replaced in the same field by its scaled copy, so the large
            // decoded bitmap is no longer referenced once the next line runs.
            thumbnail6 = BitmapFactory.decodeResource(getResources(),
                    R.drawable.jn);
            thumbnail6 = Bitmap.createScaledBitmap(thumbnail6, thumbnailWidth, thumbnailHeight, false);
            thumbnail17 = BitmapFactory.decodeResource(getResources(),
                    R.drawable.jy);
            thumbnail17 = Bitmap.createScaledBitmap(thumbnail17, thumbnailWidth, thumbnailHeight, false);
            thumbnail29 = BitmapFactory.decodeResource(getResources(),
                    R.drawable.k9);
            thumbnail29 = Bitmap.createScaledBitmap(thumbnail29, thumbnailWidth, thumbnailHeight, false);
            thumbnail31 = BitmapFactory.decodeResource(getResources(),
                    R.drawable.ka);
            thumbnail31 = Bitmap.createScaledBitmap(thumbnail31, thumbnailWidth, thumbnailHeight, false);
            thumbnail32 = BitmapFactory.decodeResource(getResources(),
                    R.drawable.kb);
            thumbnail32 = Bitmap.createScaledBitmap(thumbnail32, thumbnailWidth, thumbnailHeight, false);
            thumbnail33 = BitmapFactory.decodeResource(getResources(),
                    R.drawable.kc);
            thumbnail33 = Bitmap.createScaledBitmap(thumbnail33, thumbnailWidth, thumbnailHeight, false);
            thumbnail34 = BitmapFactory.decodeResource(getResources(),
                    R.drawable.kd);
            thumbnail34 = Bitmap.createScaledBitmap(thumbnail34, thumbnailWidth, thumbnailHeight, false);
            thumbnail35 = BitmapFactory.decodeResource(getResources(),
                    R.drawable.ke);
            thumbnail35 = Bitmap.createScaledBitmap(thumbnail35, thumbnailWidth, thumbnailHeight, false);
            thumbnail36 = BitmapFactory.decodeResource(getResources(),
                    R.drawable.kf);
            thumbnail36 = Bitmap.createScaledBitmap(thumbnail36, thumbnailWidth, thumbnailHeight, false);
            // The decodes run in the same order as the listeners in onCreate, which makes it
            // easier to check each button's drawable against its preview.
            thumbnail7 = BitmapFactory.decodeResource(getResources(),
                    R.drawable.jo);
            thumbnail7 = Bitmap.createScaledBitmap(thumbnail7, thumbnailWidth, thumbnailHeight, false);
            thumbnail8 = BitmapFactory.decodeResource(getResources(),
                    R.drawable.jp);
            thumbnail8 = Bitmap.createScaledBitmap(thumbnail8, thumbnailWidth, thumbnailHeight, false);
            thumbnail9 = BitmapFactory.decodeResource(getResources(),
                    R.drawable.jq);
            thumbnail9 = Bitmap.createScaledBitmap(thumbnail9, thumbnailWidth, thumbnailHeight, false);
            thumbnail10 = BitmapFactory.decodeResource(getResources(),
                    R.drawable.jr);
            thumbnail10 = Bitmap.createScaledBitmap(thumbnail10, thumbnailWidth, thumbnailHeight, false);
            thumbnail11 = BitmapFactory.decodeResource(getResources(),
                    R.drawable.js);
            thumbnail11 = Bitmap.createScaledBitmap(thumbnail11, thumbnailWidth, thumbnailHeight, false);
            thumbnail12 = BitmapFactory.decodeResource(getResources(),
                    R.drawable.jt);
            thumbnail12 = Bitmap.createScaledBitmap(thumbnail12, thumbnailWidth, thumbnailHeight, false);
            thumbnail13 = BitmapFactory.decodeResource(getResources(),
                    R.drawable.ju);
            thumbnail13 = Bitmap.createScaledBitmap(thumbnail13, thumbnailWidth, thumbnailHeight, false);
            thumbnail14 = BitmapFactory.decodeResource(getResources(),
                    R.drawable.jv);
            thumbnail14 = Bitmap.createScaledBitmap(thumbnail14, thumbnailWidth, thumbnailHeight, false);
            thumbnail15 = BitmapFactory.decodeResource(getResources(),
                    R.drawable.jw);
            thumbnail15 = Bitmap.createScaledBitmap(thumbnail15, thumbnailWidth, thumbnailHeight, false);
            thumbnail16 = BitmapFactory.decodeResource(getResources(),
                    R.drawable.jx);
            thumbnail16 = Bitmap.createScaledBitmap(thumbnail16, thumbnailWidth, thumbnailHeight, false);
            thumbnail18 = BitmapFactory.decodeResource(getResources(),
                    R.drawable.jz);
            thumbnail18 = Bitmap.createScaledBitmap(thumbnail18, thumbnailWidth, thumbnailHeight, false);
            thumbnail19 = BitmapFactory.decodeResource(getResources(),
                    R.drawable.k0);
            thumbnail19 = Bitmap.createScaledBitmap(thumbnail19, thumbnailWidth, thumbnailHeight, false);
            thumbnail20 = BitmapFactory.decodeResource(getResources(),
                    R.drawable.k1);
            thumbnail20 = Bitmap.createScaledBitmap(thumbnail20, thumbnailWidth, thumbnailHeight, false);
            thumbnail21 = BitmapFactory.decodeResource(getResources(),
                    R.drawable.k2);
            thumbnail21 = Bitmap.createScaledBitmap(thumbnail21, thumbnailWidth, thumbnailHeight, false);
            thumbnail22 = BitmapFactory.decodeResource(getResources(),
                    R.drawable.k3);
            thumbnail22 = Bitmap.createScaledBitmap(thumbnail22, thumbnailWidth, thumbnailHeight, false);
            thumbnail23 = BitmapFactory.decodeResource(getResources(),
                    R.drawable.k4);
            thumbnail23 = Bitmap.createScaledBitmap(thumbnail23, thumbnailWidth, thumbnailHeight, false);
            thumbnail24 = BitmapFactory.decodeResource(getResources(),
                    R.drawable.k5);
            thumbnail24 = Bitmap.createScaledBitmap(thumbnail24, thumbnailWidth, thumbnailHeight, false);
            thumbnail25 = BitmapFactory.decodeResource(getResources(),
                    R.drawable.k6);
            thumbnail25 = Bitmap.createScaledBitmap(thumbnail25, thumbnailWidth, thumbnailHeight, false);
            thumbnail26 = BitmapFactory.decodeResource(getResources(),
                    R.drawable.k7);
            thumbnail26 = Bitmap.createScaledBitmap(thumbnail26, thumbnailWidth, thumbnailHeight, false);
            thumbnail27 = BitmapFactory.decodeResource(getResources(),
                    R.drawable.k8);
            thumbnail27 = Bitmap.createScaledBitmap(thumbnail27, thumbnailWidth, thumbnailHeight, false);
            thumbnail28 = BitmapFactory.decodeResource(getResources(),
                    R.drawable.k_);
            thumbnail28 = Bitmap.createScaledBitmap(thumbnail28, thumbnailWidth, thumbnailHeight, false);

            // overlayOpacity is read when this line runs, so the previews use 80 unless the slider
            // has already moved. Later slider changes do not redraw the previews.
            thumbnail37 = blendOverlay(scaledBase, thumbnail6, overlayOpacity);
            // Adds a 3-pixel white frame, taking each preview from 200x200 to 206x206.
            thumbnail37 = addBorder(thumbnail37, 3, Color.WHITE);
            thumbnail48 = blendOverlay(scaledBase, thumbnail17, overlayOpacity);
            thumbnail48 = addBorder(thumbnail48, 3, Color.WHITE);
            thumbnail59 = blendOverlay(scaledBase, thumbnail29, overlayOpacity);
            thumbnail59 = addBorder(thumbnail59, 3, Color.WHITE);
            thumbnail61 = blendOverlay(scaledBase, thumbnail31, overlayOpacity);
            thumbnail61 = addBorder(thumbnail61, 3, Color.WHITE);
            // thumbnail1 through thumbnail5 hold the previews for overlayButton26 through
            // overlayButton30, whose scaled overlays are thumbnail32 through thumbnail36.
            thumbnail1 = blendOverlay(scaledBase, thumbnail32, overlayOpacity);
            thumbnail1 = addBorder(thumbnail1, 3, Color.WHITE);
            thumbnail2 = blendOverlay(scaledBase, thumbnail33, overlayOpacity);
            thumbnail2 = addBorder(thumbnail2, 3, Color.WHITE);
            thumbnail3 = blendOverlay(scaledBase, thumbnail34, overlayOpacity);
            thumbnail3 = addBorder(thumbnail3, 3, Color.WHITE);
            thumbnail4 = blendOverlay(scaledBase, thumbnail35, overlayOpacity);
            thumbnail4 = addBorder(thumbnail4, 3, Color.WHITE);
            thumbnail5 = blendOverlay(scaledBase, thumbnail36, overlayOpacity);
            thumbnail5 = addBorder(thumbnail5, 3, Color.WHITE);
            thumbnail38 = blendOverlay(scaledBase, thumbnail7, overlayOpacity);
            thumbnail38 = addBorder(thumbnail38, 3, Color.WHITE);
            thumbnail39 = blendOverlay(scaledBase, thumbnail8, overlayOpacity);
            thumbnail39 = addBorder(thumbnail39, 3, Color.WHITE);
            thumbnail40 = blendOverlay(scaledBase, thumbnail9, overlayOpacity);
            thumbnail40 = addBorder(thumbnail40, 3, Color.WHITE);
            thumbnail41 = blendOverlay(scaledBase, thumbnail10, overlayOpacity);
            thumbnail41 = addBorder(thumbnail41, 3, Color.WHITE);
            thumbnail42 = blendOverlay(scaledBase, thumbnail11, overlayOpacity);
            thumbnail42 = addBorder(thumbnail42, 3, Color.WHITE);
            thumbnail43 = blendOverlay(scaledBase, thumbnail12, overlayOpacity);
            thumbnail43 = addBorder(thumbnail43, 3, Color.WHITE);
            thumbnail44 = blendOverlay(scaledBase, thumbnail13, overlayOpacity);
            thumbnail44 = addBorder(thumbnail44, 3, Color.WHITE);
            thumbnail45 = blendOverlay(scaledBase, thumbnail14, overlayOpacity);
            thumbnail45 = addBorder(thumbnail45, 3, Color.WHITE);
            thumbnail46 = blendOverlay(scaledBase, thumbnail15, overlayOpacity);
            thumbnail46 = addBorder(thumbnail46, 3, Color.WHITE);
            thumbnail47 = blendOverlay(scaledBase, thumbnail16, overlayOpacity);
            thumbnail47 = addBorder(thumbnail47, 3, Color.WHITE);
            thumbnail49 = blendOverlay(scaledBase, thumbnail18, overlayOpacity);
            thumbnail49 = addBorder(thumbnail49, 3, Color.WHITE);
            thumbnail50 = blendOverlay(scaledBase, thumbnail19, overlayOpacity);
            thumbnail50 = addBorder(thumbnail50, 3, Color.WHITE);
            thumbnail51 = blendOverlay(scaledBase, thumbnail20, overlayOpacity);
            thumbnail51 = addBorder(thumbnail51, 3, Color.WHITE);
            thumbnail52 = blendOverlay(scaledBase, thumbnail21, overlayOpacity);
            thumbnail52 = addBorder(thumbnail52, 3, Color.WHITE);
            thumbnail53 = blendOverlay(scaledBase, thumbnail22, overlayOpacity);
            thumbnail53 = addBorder(thumbnail53, 3, Color.WHITE);
            thumbnail54 = blendOverlay(scaledBase, thumbnail23, overlayOpacity);
            thumbnail54 = addBorder(thumbnail54, 3, Color.WHITE);
            thumbnail55 = blendOverlay(scaledBase, thumbnail24, overlayOpacity);
            thumbnail55 = addBorder(thumbnail55, 3, Color.WHITE);
            thumbnail56 = blendOverlay(scaledBase, thumbnail25, overlayOpacity);
            thumbnail56 = addBorder(thumbnail56, 3, Color.WHITE);
            thumbnail57 = blendOverlay(scaledBase, thumbnail26, overlayOpacity);
            thumbnail57 = addBorder(thumbnail57, 3, Color.WHITE);
            thumbnail58 = blendOverlay(scaledBase, thumbnail27, overlayOpacity);
            thumbnail58 = addBorder(thumbnail58, 3, Color.WHITE);
            thumbnail60 = blendOverlay(scaledBase, thumbnail28, overlayOpacity);
            thumbnail60 = addBorder(thumbnail60, 3, Color.WHITE);
            // Returns null because all results are passed through the task's fields.
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // setBackground exists only from API 16 (JELLY_BEAN), so older devices use
            // setBackgroundDrawable. Both branches give the same preview to the same button.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                // Each BitmapDrawable is built with the activity's resources, so its target
                // density follows the screen.
                overlayButton01.setBackgroundDrawable(new BitmapDrawable(
                        getResources(), thumbnail37));
                overlayButton12.setBackgroundDrawable(new BitmapDrawable(
                        getResources(), thumbnail48));
                overlayButton23.setBackgroundDrawable(new BitmapDrawable(
                        getResources(), thumbnail59));
                overlayButton25.setBackgroundDrawable(new BitmapDrawable(
                        getResources(), thumbnail61));
                overlayButton26.setBackgroundDrawable(new BitmapDrawable(
                        getResources(), thumbnail1));
                overlayButton27.setBackgroundDrawable(new BitmapDrawable(
                        getResources(), thumbnail2));
                overlayButton28.setBackgroundDrawable(new BitmapDrawable(
                        getResources(), thumbnail3));
                overlayButton29.setBackgroundDrawable(new BitmapDrawable(
                        getResources(), thumbnail4));
                overlayButton30.setBackgroundDrawable(new BitmapDrawable(
                        getResources(), thumbnail5));
                overlayButton02.setBackgroundDrawable(new BitmapDrawable(
                        getResources(), thumbnail38));
                overlayButton03.setBackgroundDrawable(new BitmapDrawable(
                        getResources(), thumbnail39));
                overlayButton04.setBackgroundDrawable(new BitmapDrawable(
                        getResources(), thumbnail40));
                overlayButton05.setBackgroundDrawable(new BitmapDrawable(
                        getResources(), thumbnail41));
                overlayButton06.setBackgroundDrawable(new BitmapDrawable(
                        getResources(), thumbnail42));
                overlayButton07.setBackgroundDrawable(new BitmapDrawable(
                        getResources(), thumbnail43));
                overlayButton08.setBackgroundDrawable(new BitmapDrawable(
                        getResources(), thumbnail44));
                overlayButton09.setBackgroundDrawable(new BitmapDrawable(
                        getResources(), thumbnail45));
                overlayButton10.setBackgroundDrawable(new BitmapDrawable(
                        getResources(), thumbnail46));
                overlayButton11.setBackgroundDrawable(new BitmapDrawable(
                        getResources(), thumbnail47));
                overlayButton13.setBackgroundDrawable(new BitmapDrawable(
                        getResources(), thumbnail49));
                overlayButton14.setBackgroundDrawable(new BitmapDrawable(
                        getResources(), thumbnail50));
                overlayButton15.setBackgroundDrawable(new BitmapDrawable(
                        getResources(), thumbnail51));
                overlayButton16.setBackgroundDrawable(new BitmapDrawable(
                        getResources(), thumbnail52));
                overlayButton17.setBackgroundDrawable(new BitmapDrawable(
                        getResources(), thumbnail53));
                overlayButton18.setBackgroundDrawable(new BitmapDrawable(
                        getResources(), thumbnail54));
                overlayButton19.setBackgroundDrawable(new BitmapDrawable(
                        getResources(), thumbnail55));
                overlayButton20.setBackgroundDrawable(new BitmapDrawable(
                        getResources(), thumbnail56));
                overlayButton21.setBackgroundDrawable(new BitmapDrawable(
                        getResources(), thumbnail57));
                overlayButton22.setBackgroundDrawable(new BitmapDrawable(
                        getResources(), thumbnail58));
                overlayButton24.setBackgroundDrawable(new BitmapDrawable(
                        getResources(), thumbnail60));
            } else {
                // Same button-to-preview pairs as the older-API branch above; any change to one
                // branch must be made in the other as well.
                overlayButton01.setBackground(new BitmapDrawable(
                        getResources(), thumbnail37));
                overlayButton12.setBackground(new BitmapDrawable(
                        getResources(), thumbnail48));
                overlayButton23.setBackground(new BitmapDrawable(
                        getResources(), thumbnail59));
                overlayButton25.setBackground(new BitmapDrawable(
                        getResources(), thumbnail61));
                overlayButton26.setBackground(new BitmapDrawable(
                        getResources(), thumbnail1));
                overlayButton27.setBackground(new BitmapDrawable(
                        getResources(), thumbnail2));
                overlayButton28.setBackground(new BitmapDrawable(
                        getResources(), thumbnail3));
                overlayButton29.setBackground(new BitmapDrawable(
                        getResources(), thumbnail4));
                overlayButton30.setBackground(new BitmapDrawable(
                        getResources(), thumbnail5));
                overlayButton02.setBackground(new BitmapDrawable(
                        getResources(), thumbnail38));
                overlayButton03.setBackground(new BitmapDrawable(
                        getResources(), thumbnail39));
                overlayButton04.setBackground(new BitmapDrawable(
                        getResources(), thumbnail40));
                overlayButton05.setBackground(new BitmapDrawable(
                        getResources(), thumbnail41));
                overlayButton06.setBackground(new BitmapDrawable(
                        getResources(), thumbnail42));
                overlayButton07.setBackground(new BitmapDrawable(
                        getResources(), thumbnail43));
                overlayButton08.setBackground(new BitmapDrawable(
                        getResources(), thumbnail44));
                overlayButton09.setBackground(new BitmapDrawable(
                        getResources(), thumbnail45));
                overlayButton10.setBackground(new BitmapDrawable(
                        getResources(), thumbnail46));
                overlayButton11.setBackground(new BitmapDrawable(
                        getResources(), thumbnail47));
                overlayButton13.setBackground(new BitmapDrawable(
                        getResources(), thumbnail49));
                overlayButton14.setBackground(new BitmapDrawable(
                        getResources(), thumbnail50));
                overlayButton15.setBackground(new BitmapDrawable(
                        getResources(), thumbnail51));
                overlayButton16.setBackground(new BitmapDrawable(
                        getResources(), thumbnail52));
                overlayButton17.setBackground(new BitmapDrawable(
                        getResources(), thumbnail53));
                overlayButton18.setBackground(new BitmapDrawable(
                        getResources(), thumbnail54));
                overlayButton19.setBackground(new BitmapDrawable(
                        getResources(), thumbnail55));
                overlayButton20.setBackground(new BitmapDrawable(
                        getResources(), thumbnail56));
                overlayButton21.setBackground(new BitmapDrawable(
                        getResources(), thumbnail57));
                overlayButton22.setBackground(new BitmapDrawable(
                        getResources(), thumbnail58));
                overlayButton24.setBackground(new BitmapDrawable(
                        getResources(), thumbnail60));
            }
        }
    }

    /**
     * The back key calls the ad helper with true and returns false without calling super, so the
     * base Activity's back handling does not run from this method. Any other key goes to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Unlike confirm, this path writes nothing back to PhotoEditor.currentBitmap.
                adHelper.launch(null, true);
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onResume() {
        // The base call must come first; Activity requires super.onResume to be called.
        super.onResume();
        // Reads the isAdsDisabled flag, which counts as false when the key has never been written.
        preferences.getBoolean("isAdsDisabled", false);
    }


}
