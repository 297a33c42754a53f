/*
 * A horizontal RecyclerView lists thirty frame drawables. A tap passes the chosen resource id to
 * composeBitmaps, which layers that frame over originalBitmap and puts the result in framedBitmap
 * and imagePreview. Both bitmap fields start as references to PhotoEditor.currentBitmap, so
 * applying without picking a frame hands back that same bitmap. The apply button, the close button
 * and the back key each go through interstitialAds.launch. A compare button toggles the preview
 * between the two bitmaps while it is held.
 */
package com.sellara.camera.newfilter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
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
import unnamed.StickerAdapter;

/**
 * Frame picker for the shared image in PhotoEditor.currentBitmap. It previews frames over a local
 * copy and writes the result back only when apply is pressed.
 */
public class FramesActivity extends Activity {
    Button applyButton;
    RecyclerView recyclerView;
    /**
     * The array is handed to StickerAdapter as its items, and onItemClick receives a resource id
     * to decode.
     */
    private int[] frameResIds = {
            R.drawable.ii,
            R.drawable.it,
            R.drawable.j4,
            R.drawable.j6,
            R.drawable.j7,
            R.drawable.j8,
            R.drawable.j9,
            R.drawable.j_,
            R.drawable.ja,
            R.drawable.ij,
            R.drawable.ik,
            R.drawable.il,
            R.drawable.im,
            R.drawable.in,
            R.drawable.io,
            R.drawable.ip,
            R.drawable.iq,
            R.drawable.ir,
            R.drawable.is,
            R.drawable.iu,
            R.drawable.iv,
            R.drawable.iw,
            R.drawable.ix,
            R.drawable.iy,
            R.drawable.iz,
            R.drawable.j0,
            R.drawable.j1,
            R.drawable.j2,
            R.drawable.j3,
            R.drawable.j5
    };
    Button compareButton;
    /**
     * This is the untouched source image, and every frame preview and the compare button draw from
     * it.
     */
    Bitmap originalBitmap;
    ImageView imagePreview;
    RelativeLayout headerLayout, bottomPanel, contentLayout;
    TextView titleText;
    Animation fadeInAnimation, fadeOutAnimation;
    SeekBar seekBar;
    SharedPreferences prefs;
    
    private NativeAdLoader innerAds;
    private AdLauncher interstitialAds;
    
    
    /**
     * Holds the latest composed preview and is what apply publishes; until a frame is picked it is
     * the same object as originalBitmap.
     */
    Bitmap framedBitmap;

    // Draws the second bitmap over the first one, sized to the first.
    public Bitmap composeBitmaps(Bitmap bitmap1, Bitmap bitmap2) {
        // A fresh ARGB_8888 bitmap is allocated on each call and only that bitmap is drawn into,
        // so neither input is modified.
        Bitmap composedBitmap = Bitmap.createBitmap(bitmap1.getWidth(), bitmap1.getHeight(), Bitmap.Config.ARGB_8888);
        BitmapDrawable drawable1 = new BitmapDrawable(bitmap1);
        BitmapDrawable drawable2 = new BitmapDrawable(bitmap2);
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{drawable1, drawable2});
        Canvas canvas = new Canvas(composedBitmap);
        // Both layers get the full canvas bounds, so a frame of another size is stretched: a
        // 500x500 frame over a 1080x1920 photo is drawn at 1080x1920.
        layerDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        layerDrawable.draw(canvas);
        return composedBitmap;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.a8);
    
    
        // The ad objects are created before the click handlers below are wired, because those
        // handlers call interstitialAds.
        interstitialAds = new AdLauncher(FramesActivity.this, "framesInt");
        innerAds = new NativeAdLoader((ViewGroup) findViewById(R.id.ej), "framesInner", AdConfig.AdMode.EDITOR);
        
        
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        headerLayout = (RelativeLayout) findViewById(R.id.er);
        contentLayout = (RelativeLayout) findViewById(R.id.iv);
        bottomPanel = (RelativeLayout) findViewById(R.id.ee);
        bottomPanel.setVisibility(View.INVISIBLE);
        imagePreview = (ImageView) findViewById(R.id.f4);
        applyButton = (Button) findViewById(R.id.d2);

        seekBar = (SeekBar) findViewById(R.id.jo);
        titleText = (TextView) findViewById(R.id.eu);

        compareButton = (Button) findViewById(R.id.ck);
        recyclerView = (RecyclerView) findViewById(R.id.b_);
        // Fixed size lets the RecyclerView skip relaying out its own bounds when the item contents
        // change.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager horizontalLayoutManagaer
                = new LinearLayoutManager(this);
        horizontalLayoutManagaer.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(horizontalLayoutManagaer);
        StickerAdapter stickerAdapter = new StickerAdapter(this, frameResIds, false);
        recyclerView.setAdapter(stickerAdapter);
        stickerAdapter.setListener(new StickerAdapter.StickerAdapterListener() {
            @Override
            public void onItemClick(int position, int resId) {
                // Each tap decodes the frame afresh and composes it over originalBitmap, never
                // over the previous framedBitmap, so a second pick replaces the first frame
                // instead of stacking on it.
                Bitmap frameBitmap = BitmapFactory.decodeResource(getResources(), resId);
                framedBitmap = composeBitmaps(originalBitmap, frameBitmap);
                imagePreview.setImageBitmap(framedBitmap);
            }
        });

        fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.p);
        fadeOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.o);
        // The panel was hidden during setup, and it is made visible just before fadeInAnimation
        // starts on it.
        bottomPanel.setVisibility(View.VISIBLE);
        bottomPanel.startAnimation(fadeInAnimation);
        // A null PhotoEditor.currentBitmap throws here and lands in the catch below, which shows a
        // message and closes the screen.
        try {
            originalBitmap = PhotoEditor.currentBitmap;
            if (originalBitmap == null)
                throw new NullPointerException("Bitmap is Null");
            // Assigning the same object as originalBitmap means framedBitmap is never null when
            // apply or compare run before any frame is tapped.
            framedBitmap = PhotoEditor.currentBitmap;
            if (framedBitmap == null)
                throw new NullPointerException("Bitmap is Null");
            imagePreview.setImageBitmap(originalBitmap);

            applyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The result is published to PhotoEditor.currentBitmap before finish so the
                    // calling screen sees the framed image.
                    PhotoEditor.currentBitmap = framedBitmap;
                    interstitialAds.launch(null, false);
                    finish();

                }
            });

            // Closing leaves PhotoEditor.currentBitmap untouched, so any previewed frame is
            // discarded.
            findViewById(R.id.b3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
    
                    interstitialAds.launch(null, false);
    
                    finish();
                }
            });


            // Shows the original photo while the button is held down.
            compareButton.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    // ACTION_DOWN shows the original and ACTION_UP restores framedBitmap. Other
                    // actions, ACTION_CANCEL among them, leave whichever image is already on
                    // screen.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            imagePreview.setImageBitmap(originalBitmap);
                            break;
                        case MotionEvent.ACTION_UP:
                            imagePreview.setImageBitmap(framedBitmap);

                    }
                    // Returning true consumes the gesture, so the listener keeps receiving events
                    // through to ACTION_UP.
                    return true;
                }
            });
        } catch (Error | Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.an).toString(), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        // The back key asks interstitialAds to launch with true and returns false without calling
        // super, so the default back handling does not run here.
        case KeyEvent.KEYCODE_BACK:
            interstitialAds.launch(null, true);
            return false;
        default:
            return super.onKeyDown(keyCode, event);
    }}
    

    @Override
    public void onResume() {
        super.onResume();
        prefs.getBoolean("isAdsDisabled", false);
    }
}
