/*
 * Runs the main editing screen of a photo-blending app. The user picks a background: a bundled
 * drawable, a solid colour, a camera shot, a gallery image or an image path returned by another
 * activity. The user then adds cut-out photo layers whose edges are feathered by a blur mask and
 * whose opacity, blur and brush settings are tuned with seek bars. Camera and gallery images are
 * first downscaled into MUS.png and sent to CropActivity1; onActivityResult turns request codes
 * 1–4 into that crop step and reads the cropped bitmap back under code 5 (new layer) or 6 (new
 * background). Many views and flags are static fields shared by the static updateTutorialStep and
 * the listeners built in onCreate, so onCreate must run before any of them is touched, while a
 * step counter stored under "tut" in the default preferences drives a guided tutorial that shows
 * hints and enables or disables buttons.
 */
package com.sellara.camera.newfilter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.demo.view.TabHost;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.mmk.libs.cmpconsenttool.CMPConsentToolActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import unnamed.AdConfig;
import unnamed.AdLauncher;
import unnamed.AppContext;
import unnamed.BackgroundStore;
import unnamed.BaseActivity;
import unnamed.ConsentCallback;
import unnamed.ConsentSettings;
import unnamed.ConsentStorage;
import unnamed.DensityUtils;
import unnamed.DrawerFragment;
import unnamed.GdprStatus;
import unnamed.LayerTouchListener;
import unnamed.NativeAdLoader;
import unnamed.OverlayImageView;
import unnamed.StickerAdapter;
import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Acts as its own listener for the interstitial ad created in onCreate; the ad callbacks at the
 * bottom only log or do nothing.
 */
public class MainActivity extends BaseActivity implements AdListener, InterstitialAdListener {
    /**
     * True while the brush panel is closed, so the next tap on brushButton opens it; every path in
     * this class that hides the panel sets it back to true.
     */
    public static Boolean brushEnabled = true;
    /**
     * True while the filter panel is closed, so the next tap on filterButton opens it; closing the
     * panel from any handler resets it to true.
     */
    public static Boolean filterEnabled = true;
    public static TextView filterHintText;
    public static Button filterButton;
    public static Button brushButton;
    static Button editButton;
    public static Button deleteButton;
    static Button newPhotoButton;
    static Button resetButton;
    static Button undoButton;
    static Button redoButton;
    public static Button applyButton;
    /**
     * Layer currently driven by the alpha, blur and brush sliders, undo, redo, delete and apply;
     * null when no layer is selected, in which case apply and brush only show a toast.
     */
    public static OverlayImageView overlayView;
    public static SeekBar radiusSeekBar;
    public static SeekBar opacitySeekBar;
    public static SeekBar flowSeekBar;
    public static SeekBar alphaSeekBar;
    public static SeekBar blurSeekBar;
    public static BrushView brushView;
    public static RelativeLayout brushPanel;
    public static RelativeLayout filterPanel;
    public static TextView tipText2;
    /**
     * Default preferences holding the tutorial step under "tut" and the first-run flag; static so
     * updateTutorialStep can read and write it without an instance.
     */
    public static SharedPreferences tutorialPrefs;
    public static TextView tipText6;
    static TextView tipText9;
    /**
     * Source image for the blur slider: seekBarListener re-masks this bitmap on every change and
     * puts the result on overlayView.
     */
    public static Bitmap sourceBitmap;
    /**
     * Snapshot of the whole canvas taken by the edit button and scaled to the screen just before
     * PhotoEditor is started; it is handed over through this static field, not the intent.
     */
    static Bitmap resultBitmap;
    static TextView backHintText;
    static RelativeLayout editorLayout;
    static RelativeLayout tutorialOverlay;
    static RelativeLayout tutorialOverlayTwo;
    static TextView tipText1;
    static TextView tipText7;
    static TextView tipText3;
    static TextView tipText4;
    static TextView tipText5;
    static TextView cropHintText;
    /**
     * Last colour chosen in the picker; it seeds the next picker dialog.
     */
    int selectedColor = Color.WHITE;
    /**
     * Holds the background; its size follows the background image, and the edit button snapshots
     * it through its drawing cache.
     */
    RelativeLayout canvasLayout;
    /**
     * Holds one RelativeLayout per layer; adjustStickerMargins, cropToCanvas, delete and reset all
     * work on its children.
     */
    RelativeLayout stickerContainer;
    RelativeLayout homeLayout;
    RecyclerView colorRecycler;
    RecyclerView toolRecycler;
    SharedPreferences prefsAux;
    SharedPreferences appPrefs;
    SharedPreferences defaultPrefsAux;
    TextView titleText;
    Button menuButton;
    RelativeLayout layoutA;
    RelativeLayout layoutB;
    LinearLayout toolbarLayout;
    FrameLayout drawerFrame;
    ArrayList<String> folderNames;
    /**
     * Suffixes counted by countBackgroundImages; matching is case-sensitive and has no dot, so
     * each spelling is listed on its own.
     */
    String[] imageExtensions = {"png", "jpg", "jpeg", "JPG", "JPEG"};
    /**
     * Shows the background bitmap; set to null when a solid colour or a reset replaces it.
     */
    ImageView previewImage;
    public static RelativeLayout panelLayout;
    Button backButton;
    String selectedFolder;
    Bitmap currentBitmap;
    Bitmap cropResult;
    /**
     * Items of the horizontal tool strip. The tap handler gives positions 0, 1 and 2 special
     * meaning (colour picker, camera, gallery); at any other position the tapped drawable is
     * loaded as the background.
     */
    private int[] colorResIds = {R.drawable.hm, R.drawable.hj, R.drawable.jc, R.drawable.gm,
            R.drawable.h4, R.drawable.h5, R.drawable.h6, R.drawable.h7,
            R.drawable.h9, R.drawable.h_, R.drawable.gx, R.drawable.h8,
            R.drawable.ha, R.drawable.hb, R.drawable.hc, R.drawable.hd,
            R.drawable.he, R.drawable.hf, R.drawable.gn, R.drawable.go,
            R.drawable.gp, R.drawable.gq, R.drawable.gr, R.drawable.gs,
            R.drawable.gt, R.drawable.gu, R.drawable.gv, R.drawable.gw,
            R.drawable.gy, R.drawable.gz, R.drawable.h0, R.drawable.h1,
            R.drawable.h2, R.drawable.h3};
    private AdLauncher interstitialHelper;
    /**
     * Camera output file; set just before a capture intent is sent and read again by
     * handleCameraResult when the result arrives.
     */
    public File cameraFile = null;
    int scaleFactor = 1;
    SeekBar.OnSeekBarChangeListener seekBarListener;
    /**
     * Key forwarded to PhotoEditor by the edit button; read from the launch intent in onCreate and
     * cleared whenever a new background replaces the canvas.
     */
    public String postKey = null;
    SharedPreferences defaultPrefs;
    Animation slideInAnim;
    Animation zoomInAnim;
    /**
     * Current blur-mask radius in pixels and the starting blurSeekBar progress; addBrushLayer
     * resets it to half the slider range for each new layer.
     */
    int brushRadius = 150;
    /**
     * Screen size in pixels, filled in onCreate; the larger of the two is the target size for
     * images saved before cropping.
     */
    int screenHeight = 0;
    int screenWidth = 0;
    /**
     * Inline ads under R.id.gl; released as soon as a background image is shown.
     */
    private NativeAdLoader bannerAds;
    /**
     * Interstitial loaded in onCreate and shown by showInterstitialAd from onResume.
     */
    private InterstitialAd interstitialAd;

    // Last tutorial step: shows the final hints and unlocks the buttons on the next touch.
    public static void updateTutorialStep() {
        // Acts only at step 4, and step 5 is written at the end before any touch happens, so the
        // hints are set up once and later calls do nothing.
        if (tutorialPrefs.getInt("tut", 0) == 4) {
            tipText1.setVisibility(View.GONE);
            tipText7.setVisibility(View.GONE);
            tipText2.setVisibility(View.GONE);
            tipText6.setVisibility(View.GONE);
            filterHintText.setVisibility(View.GONE);
            tipText3.setVisibility(View.GONE);
            tipText9.setVisibility(View.GONE);
            backHintText.setVisibility(View.VISIBLE);
            tipText5.setVisibility(View.VISIBLE);
            tipText4.setVisibility(View.VISIBLE);
            // Every button except applyButton is disabled while the final hints are shown;
            // applyButton keeps whatever state the apply handler left it in.
            filterButton.setEnabled(false);
            newPhotoButton.setEnabled(false);
            brushButton.setEnabled(false);
            resetButton.setEnabled(false);
            deleteButton.setEnabled(false);
            editButton.setEnabled(false);
            // The first touch on the overlay re-enables all buttons, applyButton included, clears
            // every hint and hands over to the second overlay with cropHintText.
            tutorialOverlay.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    filterButton.setEnabled(true);
                    newPhotoButton.setEnabled(true);
                    brushButton.setEnabled(true);
                    applyButton.setEnabled(true);
                    resetButton.setEnabled(true);
                    deleteButton.setEnabled(true);
                    editButton.setEnabled(true);

                    tipText1.setVisibility(View.GONE);
                    tipText7.setVisibility(View.GONE);
                    tipText2.setVisibility(View.GONE);
                    tipText6.setVisibility(View.GONE);
                    backHintText.setVisibility(View.GONE);
                    tipText5.setVisibility(View.GONE);
                    tipText4.setVisibility(View.GONE);
                    filterHintText.setVisibility(View.GONE);
                    tipText9.setVisibility(View.GONE);

                    tutorialOverlay.setVisibility(View.GONE);
                    tutorialOverlayTwo.setVisibility(View.VISIBLE);
                    cropHintText.setVisibility(View.VISIBLE);
                    // A touch on the second overlay only hides it; returning true keeps that touch
                    // from reaching the views underneath.
                    tutorialOverlayTwo.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            tutorialOverlayTwo.setVisibility(View.GONE);
                            return true;
                        }
                    });
                    return true;
                }
            });
            // commit writes synchronously, so step 5 is stored before the method returns and a
            // second call finds a step other than 4.
            SharedPreferences.Editor x = tutorialPrefs.edit();
            x.putInt("tut", 5);
            x.commit();
        }
    }

    /**
     * Turns the file the camera wrote into a downscaled copy and opens the cropper. reqCd decides
     * how the crop comes back: 5 adds a layer and 6 sets the background.
     */
    private void handleCameraResult(int resultCd, Intent i, int reqCd) {
        try {
            // cameraFile is the file named in the capture intent's EXTRA_OUTPUT, so the photo is
            // found without reading the result Intent.
            imageUri = Uri.fromFile(cameraFile);
            String savePath = Environment.getExternalStorageDirectory() + "/MUS.png";
            // The long side of the saved copy targets the larger screen dimension, e.g. 1920 on a
            // 1080 x 1920 display. A failure here is only printed, and the cropper still opens on
            // whatever MUS.png then holds.
            try {
                DensityUtils.saveScaledImage(getRealPathFromUri(imageUri),
                        savePath, screenWidth > screenHeight ? screenWidth : screenHeight);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The cropper is started with reqCd as its own request code, which is how
            // onActivityResult later tells a layer crop (5) from a background crop (6).
            Intent fa = new Intent(MainActivity.this, CropActivity1.class);
            fa.putExtra("uri", savePath);
            startActivityForResult(fa, reqCd);

        } catch (Error ex) {
            ex.printStackTrace();
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.an).toString(), Toast.LENGTH_SHORT).show();

        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.an).toString(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Drawer fragment created in onCreate and bound to stickerContainer, menuButton and
     * drawerFrame; the menu button opens it with setOpen(true).
     */
    DrawerFragment drawerController;
    /**
     * Puts the fragment into the drawer container R.id.fv, replacing whatever fragment is already
     * there.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.fv, fragment, "fragment");
        ft.commit();
    }

    /**
     * Gallery counterpart of handleCameraResult: the picked content URI is resolved to a file
     * path, downscaled into MUS.png and sent to the cropper with reqCd.
     */
    private void handleGalleryResult(int resultCd, Intent i, int reqCd) {
        try {
            // A null result Intent makes this line throw, which lands in the catch below and shows
            // the toast.
            imageUri = i.getData();
            String savePath = Environment.getExternalStorageDirectory() + "/MUS.png";

            try {
                DensityUtils.saveScaledImage(getRealPathFromUri(imageUri),
                        savePath, screenWidth > screenHeight ? screenWidth : screenHeight);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Intent fa = new Intent(MainActivity.this, CropActivity1.class);
            fa.putExtra("uri", savePath);
            startActivityForResult(fa, reqCd);

        } catch (Error ex) {
            ex.printStackTrace();
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.an).toString(), Toast.LENGTH_SHORT).show();

        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.an).toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True only when the category path under DCIM/Blend Camera/.Background is a directory with at
     * least one entry, file or subfolder; onResume uses it to skip empty categories.
     */
    private boolean hasBackgroundFolder(String categ) {
        boolean isAvailable = false;
        String pth = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM).toString();
        File folder = new File(pth, "Blend Camera/.Background/" + categ);

        if ((folder.isDirectory()) && (folder.listFiles().length > 0)) {
            isAvailable = true;
        }
        return isAvailable;
    }

    /**
     * Appends tab labels to folderNames: first the R.string.bk label, then the name of each entry
     * in the background folder. The label is added before the folder is read, so a missing folder
     * still leaves index 0 filled for onResume.
     */
    private void loadBackgroundList() {
        try {
            String pth = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM).toString();
            File folder = new File(pth, "Blend Camera/.Background/");
            folderNames.add(getResources().getString(R.string.bk));

            if (folder.exists()) {
                File[] listFile = folder.listFiles();

                if (listFile.length > 0) {
                    // Entries follow listFiles order, which is not guaranteed to be sorted. Files
                    // as well as folders become labels here; onResume later drops those that are
                    // not non-empty folders.
                    for (File file : listFile) {
                        String categoryName = file.getName();
                        folderNames.add(categoryName);
                    }
                }
            }
        } catch (Resources.NotFoundException ex) {
            ex.printStackTrace();
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets up two horizontal strips, but only toolRecycler gets an adapter here. Its tap handler
     * chooses the background source by position: 0 opens the colour picker, 1 the camera with
     * request 4, 2 the gallery with request 3, and any other position loads the tapped drawable.
     * Requests 3 and 4 lead to crop request 6, so every choice here replaces the background rather
     * than adding a layer.
     */
    private void setupRecyclers() {
        colorRecycler = (RecyclerView) findViewById(R.id.kj);
        colorRecycler.setHasFixedSize(true);
        colorRecycler.setLayoutManager(createHorizontalLayoutManager());

        toolRecycler = (RecyclerView) findViewById(R.id.b_);
        toolRecycler.setHasFixedSize(true);
        toolRecycler.setLayoutManager(createHorizontalLayoutManager());
        StickerAdapter stickerShopStickerAdapter = new StickerAdapter(
                MainActivity.this, colorResIds, true);
        toolRecycler.setAdapter(stickerShopStickerAdapter);
        stickerShopStickerAdapter
                .setListener(new StickerAdapter.StickerAdapterListener() {
                    @Override
                    public void onItemClick(int position, int resId) {
                        if (position == 0) {
                            new AmbilWarnaDialog(
                                    MainActivity.this,
                                    selectedColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                                @Override
                                public void onCancel(AmbilWarnaDialog dialog) {
                                }

                                @Override
                                public void onOk(AmbilWarnaDialog dialog, int color) {
                                    // A colour background fills the whole canvas, so the canvas
                                    // switches to MATCH_PARENT. The layers are then re-clamped
                                    // against the usable area, which is the screen less 2 dp in
                                    // width and 102 dp in height, the same insets scaleToScreen
                                    // uses.
                                    canvasLayout.setBackgroundColor(color);
                                    selectedColor = color;

                                    canvasLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                                            RelativeLayout.LayoutParams.MATCH_PARENT,
                                            RelativeLayout.LayoutParams.MATCH_PARENT));

                                    DisplayMetrics metrics = new DisplayMetrics();
                                    getWindowManager().getDefaultDisplay().getMetrics(metrics);

                                    int actualWidth = metrics.widthPixels - DensityUtils.dpToPx(getApplicationContext(), 2);
                                    int actualHeight = metrics.heightPixels - DensityUtils.dpToPx(getApplicationContext(), 102);
                                    adjustStickerMargins(actualWidth, actualHeight);
                                    // Clearing the preview image lets the colour show through;
                                    // both tool panels are then closed and their flags reset.
                                    previewImage.setImageBitmap(null);

                                    brushPanel.setVisibility(View.GONE);
                                    brushEnabled = true;
                                    brushButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.gk, 0, 0);

                                    filterPanel.setVisibility(View.GONE);
                                    filterEnabled = true;
                                    filterButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hg, 0, 0);

                                    // Same step 0 to step 1 change as advanceTutorial, without the
                                    // filter icon reset.
                                    int tut1 = tutorialPrefs.getInt("tut", 0);
                                    if (tut1 == 0) {
                                        filterPanel.setVisibility(View.GONE);
                                        filterEnabled = true;
                                        tipText1.setVisibility(View.GONE);
                                        tipText7.setVisibility(View.VISIBLE);
                                        filterButton.setEnabled(false);
                                        newPhotoButton.setEnabled(true);
                                        brushButton.setEnabled(false);
                                        applyButton.setEnabled(false);
                                        resetButton.setEnabled(false);
                                        deleteButton.setEnabled(false);
                                        editButton.setEnabled(false);
                                        SharedPreferences.Editor x = tutorialPrefs.edit();
                                        x.putInt("tut", 1);
                                        x.commit();
                                    }
                                    // A solid colour is a new background, so the forwarded postKey
                                    // no longer applies.
                                    postKey = null;
                                }
                            }).show();
                        } else if (position == 1) {
                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // The capture writes to .UPM.jpg in the external storage root; the
                            // field keeps the file so handleCameraResult can find it.
                            cameraFile = new File(Environment.getExternalStorageDirectory(), ".UPM.jpg");
                            // getUriForFile throws IllegalArgumentException unless a FileProvider
                            // with the authority packageName + ".provider" covers this path.
                            Uri imageUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", cameraFile);

                            // Grants read and write on the URI to every activity that can handle
                            // the capture intent, so whichever camera app is chosen can write the
                            // photo.
                            List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
                            for (ResolveInfo resolveInfo : resInfoList) {
                                String packageName = resolveInfo.activityInfo.packageName;
                                grantUriPermission(packageName, imageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            }
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                            startActivityForResult(cameraIntent, 4);

                        } else if (position == 2) {
                            try {
                                // Removes leftovers of earlier picks before the gallery opens:
                                // MUS.png, .UPM.jpg and DCIM/share.png. For each file, a failed
                                // File.delete is retried through the canonical path and then
                                // through Context.deleteFile with the bare name, which only looks
                                // in the app's private files directory; deleteMediaFile then drops
                                // any MediaStore row for the path.
                                File saveFile = new File(Uri.parse(Environment.getExternalStorageDirectory() +
                                        "/MUS.png").getPath());
                                saveFile.delete();

                                if (saveFile.exists()) {

                                    saveFile.getCanonicalFile().delete();

                                    if (saveFile.exists()) {
                                        getApplicationContext().deleteFile(saveFile.getName());
                                    }
                                }

                                deleteMediaFile(saveFile);
                                File saveFile2 = new File(Uri.parse(Environment.getExternalStorageDirectory() +
                                        "/.UPM.jpg").getPath());
                                saveFile2.delete();

                                if (saveFile2.exists()) {

                                    saveFile2.getCanonicalFile().delete();

                                    if (saveFile2.exists()) {
                                        getApplicationContext().deleteFile(saveFile2.getName());
                                    }

                                }

                                deleteMediaFile(saveFile2);

                                File shareFile = new File(Uri.parse("file:///sdcard/DCIM/share.png").getPath());
                                shareFile.delete();

                                if (shareFile.exists()) {

                                    shareFile.getCanonicalFile().delete();

                                    if (shareFile.exists()) {
                                        getApplicationContext().deleteFile(shareFile.getName());
                                    }

                                }

                                deleteMediaFile(shareFile);

                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }

                            // The picker opens only when external storage is mounted; otherwise
                            // the tap ends with nothing shown.
                            if (Environment.getExternalStorageState()
                                    .equals(Environment.MEDIA_MOUNTED)) {
                                Intent i = new Intent();
                                i.setType("image/*");
                                i.setAction(Intent.ACTION_PICK);
                                startActivityForResult(Intent.createChooser(
                                        i,
                                        getApplicationContext().getString(
                                                R.string.dh)), 3);
                            }
                        } else {
                            // Positions past 2 are plain background drawables from colorResIds.
                            loadBackgroundResource(resId);
                        }
                    }
                });
    }

    /**
     * Each strip gets its own manager, since a LayoutManager can be attached to only one
     * RecyclerView at a time.
     */
    private LinearLayoutManager createHorizontalLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        return linearLayoutManager;
    }

    /**
     * Shows the interstitial only once it has loaded. The field is then nulled, so this ad
     * instance is shown at most once and later calls do nothing.
     */
    private void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
            this.interstitialAd = null;
        }

    }

    /**
     * Feathers the edges of a layer. An opaque rectangle inset by sz on every side is drawn with a
     * blur of radius sz, and the bitmap is then drawn with SRC_IN so it keeps only the pixels
     * under that soft mask, with alpha falling off toward the border. For a 600 x 400 bitmap and
     * sz 50, the solid core runs from (50,50) to (550,350) and fades across about 50 px around it.
     * On any Exception or Error, such as running out of memory for the copy, the unmasked input is
     * returned.
     */
    public Bitmap applyBlurMask(Bitmap bitmap, int sz) {
        try {
            Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setMaskFilter(new BlurMaskFilter(sz, BlurMaskFilter.Blur.NORMAL));
            Path path = new Path();
            path.moveTo(sz, sz);
            path.lineTo(canvas.getWidth() - sz, sz);
            path.lineTo(canvas.getWidth() - sz, canvas.getHeight() - sz);
            path.lineTo(sz, canvas.getHeight() - sz);
            path.lineTo(sz, sz);
            path.close();
            canvas.drawPath(path, paint);
            // SRC_IN keeps source pixels only where the destination already has alpha, so the path
            // has to be drawn before the bitmap for it to act as the mask.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, 0, 0, paint);
            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Error ex) {
            ex.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Finds the file path behind a content URI by reading the "_data" column of the first row.
     * When the resolver returns no cursor, the URI's own path is returned. When the query or the
     * read fails, for example on an empty cursor, the exception is printed and null is returned.
     */
    public String getRealPathFromUri(Uri contentUri) {
        String imagePath = null;
        Cursor cursor = null;

        try {
            cursor = getContentResolver().query(contentUri, null, null, null, null);

            if (cursor != null) {
                cursor.moveToFirst();
                int idx = cursor.getColumnIndex("_data");
                imagePath = cursor.getString(idx);
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            } else {
                return contentUri.getPath();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
        }

        return imagePath;
    }

    /**
     * Pulls oversized layers back into an area whose size is given by the parameters, not by the
     * fields of the same names. A child wider than screenWidth gets leftMargin = screenWidth -
     * width, so a 1200 px layer in a 1000 px area gets -200; height works the same way with
     * topMargin. Layers that fit keep their existing margins. Every child must be a RelativeLayout
     * with RelativeLayout.LayoutParams, as addBrushLayer creates, or the casts fail.
     */
    public void adjustStickerMargins(int screenWidth, int screenHeight) {
        for (int i = 0; i < stickerContainer.getChildCount(); i++) {
            RelativeLayout child = (RelativeLayout) stickerContainer.getChildAt(i);
            int width = child.getLayoutParams().width;
            int height = child.getLayoutParams().height;
            int leftMargin = 0;
            int topMargin = 0;

            if (width > screenWidth) {
                leftMargin = (screenWidth - width);
                ((RelativeLayout.LayoutParams) child.getLayoutParams())
                        .leftMargin = leftMargin;
            }

            if (height > screenHeight) {
                topMargin = (screenHeight - height);
                ((RelativeLayout.LayoutParams) child.getLayoutParams())
                        .topMargin = topMargin;
            }
        }
    }

    /**
     * Wraps a cropped image in a new layer and adds it to stickerContainer. The bitmap is first
     * fitted to the container, and the layer then holds an invisible copy of the plain bitmap
     * under a visible copy feathered by applyBlurMask. The blur slider range is reset to a third
     * of the shorter side with progress at half of that: a 900 x 600 bitmap gives max 200,
     * progress 100 and a radius of 100.
     */
    public void addBrushLayer(Bitmap resultBitmap) {
        resultBitmap = cropToCanvas(resultBitmap);

        RelativeLayout subContainer = new RelativeLayout(
                getApplicationContext());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                resultBitmap.getWidth(), resultBitmap.getHeight());
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        subContainer.setLayoutParams(params);
        // The container is tagged "Unlocked" through its content description.
        subContainer.setContentDescription("Unlocked");

        OverlayImageView overlay1 = new OverlayImageView(
                getApplicationContext());
        overlay1.setBitmap(resultBitmap);
        overlay1.setVisibility(View.INVISIBLE);
        subContainer.addView(overlay1);

        OverlayImageView overlay2 = new OverlayImageView(
                getApplicationContext());
        // The blur listener is detached while max and progress change, so seekBarListener does not
        // re-mask overlayView for these programmatic updates; it is attached again further down.
        blurSeekBar
                .setOnSeekBarChangeListener(null);

        if (resultBitmap.getHeight() < resultBitmap.getWidth()) {
            int seekBarMax = (resultBitmap.getHeight()) / 3;
            blurSeekBar.setMax(seekBarMax);
            int barValue = seekBarMax / 2;
            blurSeekBar.setProgress(barValue);
            brushRadius = barValue;
        } else {
            int seekBarMax = resultBitmap.getWidth() / 3;
            blurSeekBar.setMax(seekBarMax);
            int barValue = seekBarMax / 2;
            blurSeekBar.setProgress(barValue);
            brushRadius = barValue;
        }

        overlay2.setBitmap(applyBlurMask(resultBitmap, brushRadius));
        // The radius used for this mask is kept on the view as a string content description.
        overlay2.setContentDescription(brushRadius + "");

        // setImageAlpha was added in API 16; at or below that level the older setAlpha(int) sets
        // the same 0–255 image alpha, here about half.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            overlay2.setAlpha(125);
        } else {
            overlay2.setImageAlpha(125);
        }

        overlay2.setBrushView(brushView);
        subContainer.addView(overlay2);
        // The new layer takes the values currently shown on the radius, opacity and flow sliders.
        overlay2.setBrush(
                radiusSeekBar.getProgress(),
                opacitySeekBar.getProgress(),
                flowSeekBar.getProgress());
        blurSeekBar
                .setOnSeekBarChangeListener(seekBarListener);
        // Each layer gets its own LayerTouchListener for touches on its container. This method
        // does not set overlayView or sourceBitmap, which the slider listeners in onCreate act on.
        subContainer.setOnTouchListener(new LayerTouchListener());
        stickerContainer.addView(subContainer);
    }

    /**
     * Removes MediaStore rows whose DATA column equals the file's path, so the gallery stops
     * listing a file already deleted from disk; failures are only printed.
     */
    public void deleteMediaFile(File fdelete) {
        try {
            getContentResolver().delete(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.MediaColumns.DATA + "=?", new String[]{fdelete.getPath()});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows or hides the layer tool panel, swaps the apply icon to match and puts the selected
     * layer, if any, in or out of edit mode; the apply handler reads isEditMode to decide which
     * way to toggle.
     */
    public void setToolsVisible(boolean flag) {
        if (flag) {
            applyButton.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.ji, 0, 0);
            panelLayout.setVisibility(View.VISIBLE);

            if (overlayView != null)
                overlayView.setEditMode(true);

        } else {
            applyButton.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.jh, 0, 0);
            panelLayout.setVisibility(View.INVISIBLE);

            if (overlayView != null)
                overlayView.setEditMode(false);
        }
    }

    /**
     * Shows a one-button message dialog. When finishApp is true, pressing OK also finishes the
     * activity, but dismissing the dialog with back does not, because it is cancelable.
     */
    public void showErrorDialog(final boolean finishApp, String errorMessage) {
        final Dialog dialog = new Dialog(MainActivity.this,
                android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        dialog.setContentView(R.layout.b2);
        dialog.setCancelable(true);
        TextView ok = (TextView) dialog
                .findViewById(R.id.h1);
        Resources res = getResources();
        TextView title = (TextView) dialog
                .findViewById(R.id.et);
        title.setText(res
                .getString(R.string.cj));
        TextView message = (TextView) dialog
                .findViewById(R.id.gq);
        message.setText(errorMessage);
        ok.setText(res
                .getString(R.string.cl));
        TextView cancel = (TextView) dialog
                .findViewById(R.id.m0);
        // The layout's second button is hidden, leaving only OK.
        cancel.setVisibility(View.GONE);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (finishApp)
                    finish();
            }
        });
        dialog.show();

    }

    /**
     * Counts files in a background category whose path ends with one of imageExtensions;
     * subfolders are skipped. A name can match at most one entry, so no file is counted twice:
     * "a.jpeg" matches only "jpeg" and "a.JPG" only "JPG". A path that is not a directory gives 0.
     */
    public int countBackgroundImages(String categ) {
        File folder = new File(Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                .toString(), "Blend Camera/.Background/" + categ);
        if (folder.isDirectory()) {
            int count = 0;
            File[] fArray = folder.listFiles();
            for (File f : fArray) {
                if (f.isDirectory()) {
                    continue;
                }
                for (String extension : imageExtensions) {
                    if (f.getAbsolutePath().endsWith(extension)) {
                        count = count + 1;
                    }
                }
            }
            return count;
        } else {
            return 0;
        }
    }

    /**
     * Scales a bitmap to fill the usable area, which is the display less 2 dp in width and 102 dp
     * in height, keeping its aspect ratio; smaller images are enlarged the same way. In a 1078 x
     * 1818 px area, a 2000 x 1000 image (ratio 2) is 539 px tall at full width, which fits, so it
     * becomes 1078 x 539. A 1000 x 3000 image would be 3234 px tall at full width, so it takes the
     * full height instead and becomes 606 x 1818. Any failure returns the input unchanged.
     */
    public Bitmap scaleToScreen(Bitmap b1) {
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            float screenWidth = metrics.widthPixels -
                    DensityUtils.dpToPx(getApplicationContext(), 2);
            float screenHeight = metrics.heightPixels -
                    DensityUtils.dpToPx(getApplicationContext(), 102);
            // Float division keeps the fractional ratio; integer division would turn 1000 / 3000
            // into 0.
            float aspectRatio = b1.getWidth() / (float) b1.getHeight();
            float heightAtFullWidth = screenWidth / aspectRatio;
            float widthAtFullHeight = screenHeight * aspectRatio;
            int height;
            int width;

            // fit to the width first, else to the height
            if (screenWidth <= screenWidth && heightAtFullWidth <= screenHeight) {
                width = (int) screenWidth;
                height = (int) heightAtFullWidth;
            } else if (!(widthAtFullHeight > screenWidth) && !(screenHeight > screenHeight)) {
                width = (int) widthAtFullHeight;
                height = (int) screenHeight;
            } else {
                width = 0;
                height = 0;
            }
            return Bitmap.createScaledBitmap(b1, width, height, true);
        } catch (Error err) {
            err.printStackTrace();
            return b1;
        } catch (Exception ex) {
            ex.printStackTrace();
            return b1;
        }
    }

    /**
     * Fits the bitmap to stickerContainer's current laid-out size through DensityUtils.fitBitmap;
     * the display metrics read here do not enter the result.
     */
    public Bitmap cropToCanvas(Bitmap b1) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        return DensityUtils.fitBitmap(MainActivity.this,
                b1, stickerContainer.getWidth(), stickerContainer.getHeight());
    }

    /**
     * Loads a bundled drawable as the background. It decodes and scales the image, releases the
     * inline ads, shows the image and resizes the canvas to it, then re-clamps the layers to that
     * size. Afterwards it advances the tutorial from step 0 and clears postKey. Decoding or
     * scaling failures, out-of-memory Errors included, show the R.string.ai toast.
     */
    public void loadBackgroundResource(int resid) {
        try {
            currentBitmap = BitmapFactory.decodeResource(getResources(),
                    resid);
            currentBitmap = scaleToScreen(currentBitmap);

            bannerAds.release();
            previewImage.setImageBitmap(currentBitmap);
            canvasLayout
                    .setLayoutParams(new RelativeLayout.LayoutParams(
                            currentBitmap.getWidth(),
                            currentBitmap.getHeight()));

            adjustStickerMargins(
                    currentBitmap.getWidth(),
                    currentBitmap.getHeight());
            canvasLayout.setBackgroundColor(Color.TRANSPARENT);

            advanceTutorial();
            postKey = null;

        } catch (Error ex) {
            ex.printStackTrace();
            Toast.makeText(MainActivity.this,
                    getResources().getString(R.string.ai), Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(MainActivity.this,
                    getResources().getString(R.string.ai), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets BackgroundStore's title and text fonts and its flag, then opens it with this package
     * name and tabIndex; the tab listener passes 7.
     */
    public void setupFonts(int tabIndex) {
        BackgroundStore.setTitleFont("PICOWA__.ttf");
        BackgroundStore.setTextFont("kalinga.ttf");
        BackgroundStore.setFlag(false);
        BackgroundStore.open(MainActivity.this, getPackageName(), tabIndex);
    }

    /**
     * Builds the screen: a full-screen window without a title, the layout, interstitial and inline
     * ads, every view field, the tutorial state and all listeners. Several static fields are
     * assigned here and read by static code and listeners, so nothing that uses them can run
     * before this method.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        {
            setContentView(R.layout.ab);
            // Asks the ad SDK for test ads of a fixed type; the interstitial then starts loading
            // with video caching, and its callbacks come back to this activity.
            AdSettings.setTestAdType(AdSettings.TestAdType.VIDEO_HD_16_9_15S_APP_INSTALL);
            interstitialAd = new InterstitialAd(this, getString(R.string.facebook_interstitial_ad_unit_id));
            interstitialAd.setAdListener(this);
            interstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));

            // The launcher and the native loader are keyed by placement names. interstitialHelper
            // is used by reset and back, and bannerAds is released once a background image is
            // shown.
            this.interstitialHelper = new AdLauncher(this, "mainInt", true);

            this.bannerAds = new NativeAdLoader((ViewGroup) findViewById(R.id.gl), "mainInner", AdConfig.AdMode.INLINE);
        }

        appPrefs = getSharedPreferences(
                "MY_PREFS_NAME", MODE_PRIVATE);
        defaultPrefsAux = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());

        titleText
                = (TextView) findViewById(R.id.az);
        previewImage
                = (ImageView) findViewById(R.id.f4);
        brushView
                = (BrushView) findViewById(R.id.bj);
        newPhotoButton
                = (Button) findViewById(R.id.br);
        filterButton
                = (Button) findViewById(R.id.b7);
        brushButton
                = (Button) findViewById(R.id.i3);
        editButton
                = (Button) findViewById(R.id.d2);
        deleteButton
                = (Button) findViewById(R.id.d0);
        resetButton
                = (Button) findViewById(R.id.kf);
        undoButton
                = (Button) findViewById(R.id.lo);
        redoButton
                = (Button) findViewById(R.id.iu);
        filterPanel
                = (RelativeLayout) findViewById(R.id.ku);
        homeLayout
                = (RelativeLayout) findViewById(R.id.kh);
        backButton
                = (Button) findViewById(R.id.bk);
        tabHost
                = (TabHost) findViewById(R.id.kt);
        // setupRecyclers runs before several views below are looked up; its handlers only touch
        // those views when tapped, by which time onCreate has finished.
        setupRecyclers();
        radiusSeekBar
                = (SeekBar) findViewById(R.id.c0);
        opacitySeekBar
                = (SeekBar) findViewById(R.id.bc);
        flowSeekBar
                = (SeekBar) findViewById(R.id.i1);
        // Brush radius slider: range 0–60, starting at 15.
        radiusSeekBar.setMax(60);
        radiusSeekBar.setProgress(15);
        layoutA
                = (RelativeLayout) findViewById(R.id.ef);
        layoutB
                = (RelativeLayout) findViewById(R.id.er);
        toolbarLayout
                = (LinearLayout) findViewById(R.id.ee);
        toolbarLayout.setVisibility(View.INVISIBLE);
        alphaSeekBar
                = (SeekBar) findViewById(R.id.jo);
        // Layer alpha slider: range 0–255, starting at 125; its listener maps the value inversely
        // onto the layer's image alpha.
        alphaSeekBar.setMax(255);
        alphaSeekBar.setProgress(125);
        blurSeekBar
                = (SeekBar) findViewById(R.id.k5);
        // The blur slider starts with range 0–300 and brushRadius 150; addBrushLayer changes both
        // for each new layer.
        blurSeekBar.setMax(300);
        blurSeekBar.setProgress(brushRadius);
        canvasLayout
                = (RelativeLayout) findViewById(R.id.iv);
        stickerContainer
                = (RelativeLayout) findViewById(R.id.iw);
        editorLayout
                = (RelativeLayout) findViewById(R.id.b8);
        brushPanel
                = (RelativeLayout) findViewById(R.id.js);
        applyButton
                = (Button) findViewById(R.id.bm);
        tutorialOverlay
                = (RelativeLayout) findViewById(R.id.lf);
        tutorialOverlayTwo
                = (RelativeLayout) findViewById(R.id.lg);
        panelLayout
                = (RelativeLayout) findViewById(R.id.bz);
        tipText1
                = (TextView) findViewById(R.id.c3);
        tipText7
                = (TextView) findViewById(R.id.c8);
        cropHintText
                = (TextView) findViewById(R.id.c9);
        tipText2
                = (TextView) findViewById(R.id.c2);
        tipText3
                = (TextView) findViewById(R.id.c4);
        tipText9
                = (TextView) findViewById(R.id.le);
        backHintText
                = (TextView) findViewById(R.id.ca);
        tipText4
                = (TextView) findViewById(R.id.c5);
        tipText5
                = (TextView) findViewById(R.id.c6);
        tipText6
                = (TextView) findViewById(R.id.c7);
        filterHintText
                = (TextView) findViewById(R.id.c_);

        drawerFrame
                = (FrameLayout) findViewById(R.id.fv);
        menuButton
                = (Button) findViewById(R.id.bn);

        slideInAnim = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.p);
        zoomInAnim = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.o);

        // toolbarLayout was hidden above and is shown again here with the slide-in animation.
        toolbarLayout.setVisibility(View.VISIBLE);
        toolbarLayout.startAnimation(slideInAnim);

        prefsAux = PreferenceManager.getDefaultSharedPreferences(this);
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        // On API 23 and later, any missing camera or storage permission brings up the explanation
        // dialog, which requests all three.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                showPermissionDialog();
            }
        }

        tutorialPrefs = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());

        boolean isFirstTime = tutorialPrefs.getBoolean(
                "firsttime", true);

        // First run only: grants 10 coins under "coins" and clears the flag so this is not
        // repeated.
        if (isFirstTime) {
            SharedPreferences.Editor x = tutorialPrefs.edit();
            x.putInt("coins", 10);

            x.putBoolean("firsttime", false);
            x.commit();
        }

        int tut1 = tutorialPrefs.getInt("tut", 0);

        // Restores the button state for the early tutorial steps: at step 0 only the filter button
        // is usable, at step 1 only the new-photo button. Later steps keep the layout defaults.
        if (tut1 == 0) {
            tipText1.setVisibility(View.VISIBLE);
            filterButton.setEnabled(true);
            newPhotoButton.setEnabled(false);
            brushButton.setEnabled(false);
            applyButton.setEnabled(false);
            resetButton.setEnabled(false);
            deleteButton.setEnabled(false);
            editButton.setEnabled(false);
        } else if (tut1 == 1) {
            tipText7.setVisibility(View.VISIBLE);
            filterButton.setEnabled(false);
            newPhotoButton.setEnabled(true);
            brushButton.setEnabled(false);
            applyButton.setEnabled(false);
            resetButton.setEnabled(false);
            deleteButton.setEnabled(false);
            editButton.setEnabled(false);
        }
        // Full display size in pixels, without the insets that scaleToScreen subtracts.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        menuButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opening the drawer first deselects the current layer and closes the brush panel,
                // then slides the drawer in over 200 ms.
                if (drawerFrame.getVisibility() == View.GONE) {

                    if (overlayView != null) {
                        setToolsVisible(false);
                        overlayView = null;
                        deleteButton.setVisibility(View.INVISIBLE);
                        brushPanel.setVisibility(View.GONE);
                        brushEnabled = true;
                        brushButton.setCompoundDrawablesWithIntrinsicBounds(0,
                                R.drawable.gk, 0, 0);
                    }
                    drawerController.setOpen(true);

                    drawerFrame.setVisibility(View.VISIBLE);
                    menuButton.setVisibility(View.GONE);
                    drawerFrame
                            .animate()
                            .translationX(
                                    drawerFrame
                                            .getLeft())
                            .setDuration(200)
                            .setInterpolator(
                                    new DecelerateInterpolator())
                            .start();

                } else {

                    // Closing slides the drawer left by its right edge. The view is hidden and the
                    // menu button restored after 200 ms, the animation's length, so the drawer
                    // stays visible while it moves.
                    drawerFrame
                            .animate()
                            .translationX(
                                    -drawerFrame
                                            .getRight())
                            .setDuration(200)
                            .setInterpolator(
                                    new android.view.animation.AccelerateInterpolator())
                            .start();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            drawerFrame
                                    .setVisibility(View.GONE);
                            menuButton
                                    .setVisibility(View.VISIBLE);
                        }
                    }, 200);
                }

            }
        });

        // Created after the menu listener, which only reads drawerController on click, after this
        // assignment.
        drawerController = new DrawerFragment();
        drawerController.bindViews(stickerContainer, menuButton,
                drawerFrame);
        showFragment(drawerController);

        // Tab 0 switches from the home layout to the editor; tab 1 opens BackgroundStore at tab 7;
        // other tabs do nothing here.
        tabHost.setOnTabClickListener(new TabHost.OnTabClickListener() {
            @Override
            public void onTabClick(int position, String name) {
                if (position == 0) {
                    homeLayout.setVisibility(View.GONE);
                    editorLayout.setVisibility(View.VISIBLE);
                } else if (position == 1) {
                    setupFonts(7);
                }

            }
        });

        // Apply toggles the layer tool panel, and opening it closes the brush and filter panels.
        // At tutorial step 4 it also disables itself and swaps tipText3 for tipText9, leaving the
        // next touch to updateTutorialStep's overlay.
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (overlayView == null) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.di).toString(),
                            Toast.LENGTH_SHORT).show();
                } else {
                    if (overlayView.isEditMode()) {
                        setToolsVisible(false);
                    } else {
                        setToolsVisible(true);
                        brushPanel.setVisibility(View.INVISIBLE);
                        brushEnabled = true;
                        brushButton.setCompoundDrawablesWithIntrinsicBounds(0,
                                R.drawable.gk, 0, 0);
                        filterPanel.setVisibility(View.GONE);
                        filterEnabled = true;
                        filterButton.setCompoundDrawablesWithIntrinsicBounds(0,
                                R.drawable.hg, 0, 0);
                        int tut = tutorialPrefs.getInt("tut", 0);

                        if (tut == 4) {
                            applyButton.setEnabled(false);
                            tipText3.setVisibility(View.INVISIBLE);
                            tipText9.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

        // The on-screen back button goes through the same onBackPressed path as the hardware back
        // key.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    onBackPressed();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        // New photo first closes all panels and deletes the temporary files, then offers a dialog.
        // Its camera button sends request 2 and its gallery button request 1, and both end in crop
        // request 5, which adds a layer.
        newPhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setToolsVisible(false);
                brushPanel.setVisibility(View.GONE);
                brushEnabled = true;
                brushButton.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.gk, 0, 0);
                filterPanel.setVisibility(View.GONE);
                filterEnabled = true;
                filterButton
                        .setCompoundDrawablesWithIntrinsicBounds(0,
                                R.drawable.hg, 0,
                                0);

                // Same three-file cleanup as the gallery tile in setupRecyclers, so old temporary
                // images are gone before a new pick.
                try {
                    File saveFile = new File(Uri.parse(Environment.getExternalStorageDirectory() +
                            "/MUS.png").getPath());
                    saveFile.delete();

                    if (saveFile.exists()) {

                        saveFile.getCanonicalFile().delete();

                        if (saveFile.exists()) {
                            getApplicationContext().deleteFile(saveFile.getName());
                        }

                    }

                    deleteMediaFile(saveFile);
                    File saveFile2 = new File(Uri.parse(Environment.getExternalStorageDirectory() +
                            "/.UPM.jpg").getPath());
                    saveFile2.delete();

                    if (saveFile2.exists()) {

                        saveFile2.getCanonicalFile().delete();

                        if (saveFile2.exists()) {
                            getApplicationContext().deleteFile(saveFile2.getName());
                        }

                    }

                    deleteMediaFile(saveFile2);

                    File shareFile = new File(Uri.parse("file:///sdcard/DCIM/share.png").getPath());
                    shareFile.delete();

                    if (shareFile.exists()) {

                        shareFile.getCanonicalFile().delete();

                        if (shareFile.exists()) {
                            getApplicationContext().deleteFile(shareFile.getName());
                        }

                    }

                    deleteMediaFile(shareFile);

                } catch (IOException ex) {
                    ex.printStackTrace();
                }

                final Dialog dialog = new Dialog(MainActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
                dialog.setContentView(R.layout.ao);
                Button button = (Button) dialog.findViewById(R.id.bq);

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same capture setup as the tool strip's camera tile, but with request
                        // code 2 so the crop result becomes a layer.
                        Intent cIntent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        cameraFile = new File(Environment
                                .getExternalStorageDirectory(), ".UPM.jpg");
                        Uri photoURI = FileProvider
                                .getUriForFile(getApplicationContext(),
                                        getApplicationContext()
                                                .getPackageName()
                                                + ".provider",
                                        cameraFile);

                        List<ResolveInfo> resInfoList = getPackageManager()
                                .queryIntentActivities(cIntent, PackageManager.MATCH_DEFAULT_ONLY);
                        for (ResolveInfo resolveInfo : resInfoList) {
                            String packageName = resolveInfo.activityInfo.packageName;
                            grantUriPermission(packageName, photoURI,
                                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                            | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }

                        cIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        cIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        startActivityForResult(cIntent,
                                2);

                        dialog.dismiss();
                    }
                });

                Button button2 = (Button) dialog.findViewById(R.id.el);
                button2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Environment.getExternalStorageState()
                                .equals(Environment.MEDIA_MOUNTED)) {
                            Intent i = new Intent();
                            i.setType("image/*");
                            i.setAction(Intent.ACTION_PICK);
                            startActivityForResult(
                                    Intent.createChooser(
                                            i,
                                            getApplicationContext()
                                                    .getString(
                                                            R.string.dh)),
                                    1);
                        }

                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        // Filter toggles filterPanel, and opening it closes the brush panel. The tutorial hint
        // tipText1 is hidden on every tap.
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setToolsVisible(false);
                if (filterEnabled) {
                    filterPanel.setVisibility(View.VISIBLE);
                    filterEnabled = false;
                    filterButton.setCompoundDrawablesWithIntrinsicBounds(0,
                            R.drawable.hh, 0, 0);
                    brushPanel.setVisibility(View.GONE);
                    brushEnabled = true;
                    brushButton.setCompoundDrawablesWithIntrinsicBounds(0,
                            R.drawable.gk, 0, 0);
                } else {
                    filterPanel.setVisibility(View.GONE);
                    filterEnabled = true;
                    filterButton.setCompoundDrawablesWithIntrinsicBounds(0,
                            R.drawable.hg, 0, 0);
                }
                tipText1.setVisibility(View.INVISIBLE);
            }
        });

        // Brush toggles brushPanel only when a layer is selected. At tutorial step 2 every tap
        // shows tipText6, whether or not a layer is selected.
        brushButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setToolsVisible(false);
                if (overlayView == null) {
                    Toast.makeText(getApplicationContext(), getResources().getString(
                            R.string.di).toString(), Toast.LENGTH_SHORT).show();
                } else {
                    if (brushEnabled) {
                        brushPanel.setVisibility(View.VISIBLE);
                        brushEnabled = false;
                        brushButton.setCompoundDrawablesWithIntrinsicBounds(0,
                                R.drawable.gl, 0, 0);
                        filterPanel.setVisibility(View.GONE);
                        filterEnabled = true;
                        filterButton.setCompoundDrawablesWithIntrinsicBounds(0,
                                R.drawable.hg, 0, 0);
                    } else {
                        brushPanel.setVisibility(View.GONE);
                        brushEnabled = true;
                        brushButton.setCompoundDrawablesWithIntrinsicBounds(0,
                                R.drawable.gk, 0, 0);
                    }
                }
                int tut = tutorialPrefs.getInt("tut", 0);

                if (tut == 2) {
                    tipText6.setVisibility(View.VISIBLE);
                }

            }
        });

        alphaSeekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {
                        try {
                            // The layer's image alpha is max minus progress: progress 0 gives 255
                            // (opaque) and 255 gives 0 (fully transparent). With no layer selected
                            // overlayView is null, and the resulting exception is printed and
                            // ignored.
                            int alpha = alphaSeekBar
                                    .getMax() - progress;

                            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                                overlayView.setAlpha(alpha);
                            } else {
                                overlayView.setImageAlpha(alpha);
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Finishing a drag at tutorial step 3 shows tipText3, leaves only
                        // applyButton enabled and moves the tutorial to step 4; seekBarListener
                        // repeats this for the blur slider.
                        int tut = tutorialPrefs.getInt("tut", 0);

                        if (tut == 3) {
                            tipText1.setVisibility(View.GONE);
                            tipText7.setVisibility(View.GONE);
                            tipText2.setVisibility(View.GONE);
                            tipText6.setVisibility(View.GONE);
                            filterHintText
                                    .setVisibility(View.GONE);
                            tipText3.setVisibility(View.VISIBLE);
                            filterButton.setEnabled(false);
                            newPhotoButton.setEnabled(false);
                            brushButton.setEnabled(false);
                            resetButton.setEnabled(false);
                            deleteButton.setEnabled(false);
                            editButton.setEnabled(false);
                            applyButton.setEnabled(true);
                            SharedPreferences.Editor x = tutorialPrefs.edit();
                            x.putInt("tut", 4);
                            x.commit();
                        }

                    }

                });

        // Blur slider: each change re-masks sourceBitmap with the new radius and puts the result
        // on overlayView. Progress 0 is treated as 1, so the mask radius is at least 1, and
        // brushRadius and the content description record the radius actually used.
        seekBarListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar,
                                          int progress, boolean fromUser) {
                try {
                    if (progress == 0) {
                        overlayView
                                .setBitmap(applyBlurMask(sourceBitmap, 1));
                        overlayView.setContentDescription(

                                1 + "");
                        brushRadius = 1;
                    } else {
                        overlayView
                                .setBitmap(applyBlurMask(sourceBitmap, progress));
                        overlayView.setContentDescription(

                                progress + "");
                        brushRadius = progress;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int tut = tutorialPrefs.getInt("tut", 0);

                if (tut == 3) {
                    tipText1.setVisibility(View.GONE);
                    tipText7.setVisibility(View.GONE);
                    tipText2.setVisibility(View.GONE);
                    tipText6.setVisibility(View.GONE);
                    filterHintText.setVisibility(View.GONE);
                    tipText3.setVisibility(View.VISIBLE);
                    filterButton.setEnabled(false);
                    newPhotoButton.setEnabled(false);
                    brushButton.setEnabled(false);
                    resetButton.setEnabled(false);
                    deleteButton.setEnabled(false);
                    editButton.setEnabled(false);
                    applyButton.setEnabled(true);
                    SharedPreferences.Editor x = tutorialPrefs.edit();
                    x.putInt("tut", 4);
                    x.commit();
                }

            }

        };

        blurSeekBar.setOnSeekBarChangeListener(seekBarListener);

        // Shared by the radius, opacity and flow sliders. A user drag that lands within 15 of the
        // midpoint snaps to it: on the radius slider (max 60), any value from 15 to 45 becomes 30.
        // The setProgress call re-enters this method with fromUser false, so it does not snap
        // again, and the outer call then pushes all three current values to the selected layer.
        SeekBar.OnSeekBarChangeListener brushBarListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar,
                                          int progress, boolean fromUser) {
                if (fromUser) {
                    int snapLevel = 15;
                    int snapPoint = seekBar.getMax() / 2;

                    if (progress <= (snapPoint + snapLevel)
                            && progress >= (snapPoint - snapLevel)) {
                        seekBar.setProgress(snapPoint);
                    }

                    overlayView
                            .setBrush(
                                    radiusSeekBar
                                            .getProgress(),
                                    opacitySeekBar
                                            .getProgress(),
                                    flowSeekBar.getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // brushView drawing is on only while one of these sliders is being dragged.
                brushView.setDrawingEnable(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                brushView.setDrawingEnable(false);
            }

        };
        radiusSeekBar
                .setOnSeekBarChangeListener(brushBarListener);
        opacitySeekBar
                .setOnSeekBarChangeListener(brushBarListener);
        flowSeekBar
                .setOnSeekBarChangeListener(brushBarListener);

        // Undo and redo are delegated to the selected layer.
        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                overlayView.undo();
            }
        });

        redoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                overlayView.redo();
            }
        });
        // Reset asks for confirmation first. Confirming removes all layers, clears the preview and
        // colour, forgets the selection and postKey, then runs the interstitial launcher.
        // Cancelling runs the launcher only when the feedBack preference is set and the
        // configuration did not come from remote, the same test onBackPressed uses.
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(MainActivity.this,
                        android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
                dialog.setContentView(R.layout.ar);

                dialog.setCancelable(true);

                TextView title = (TextView) dialog.findViewById(R.id.et);
                title.setText(MainActivity.this.getResources().getString(
                        R.string.du));
                TextView message = (TextView) dialog.findViewById(R.id.gq);
                message.setText(MainActivity.this.getResources().getString(
                        R.string.dv));

                // In layout ar, R.id.m0 is the confirm button and R.id.h1 the cancel button;
                // showExitDialog uses the same pair.
                View ok = dialog.findViewById(R.id.m0);

                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        brushPanel.setVisibility(View.GONE);
                        brushEnabled = true;
                        brushButton.setCompoundDrawablesWithIntrinsicBounds(0,
                                R.drawable.gk, 0, 0);
                        filterPanel.setVisibility(View.GONE);
                        filterEnabled = true;
                        filterButton.setCompoundDrawablesWithIntrinsicBounds(
                                0,
                                R.drawable.hg, 0,
                                0);
                        setToolsVisible(false);
                        deleteButton.setVisibility(View.INVISIBLE);
                        stickerContainer.removeAllViews();
                        previewImage.setImageBitmap(null);
                        canvasLayout.setBackgroundColor(Color.TRANSPARENT);
                        overlayView = null;
                        postKey = null;
                        dialog.dismiss();
                        interstitialHelper.launch(null, false);

                    }
                });
                View cancel = dialog.findViewById(R.id.h1);

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();

                        if (appPrefs.getBoolean("feedBack", false) && !AppContext.isConfigFromRemote()) {
                            interstitialHelper.launch(null, false);
                        }
                    }
                });
                dialog.show();
            }
        });
        // Delete clears the selected layer's bitmap and removes its whole container from
        // stickerContainer, detaching the touch listener first, then clears the selection and
        // closes the brush panel.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (overlayView != null) {
                    overlayView.setBitmap(null);
                    RelativeLayout parentView = (RelativeLayout) overlayView
                            .getParent();
                    parentView.removeAllViews();
                    parentView.setOnTouchListener(null);
                    stickerContainer.removeView(parentView);
                    overlayView = null;
                    deleteButton.setVisibility(View.INVISIBLE);
                    brushPanel.setVisibility(View.GONE);
                    brushEnabled = true;
                    brushButton.setCompoundDrawablesWithIntrinsicBounds(0,
                            R.drawable.gk, 0, 0);
                    setToolsVisible(false);
                }
            }
        });
        // Edit closes the panels, snapshots the whole canvas through its drawing cache and opens
        // PhotoEditor, forwarding postKey when one is set.
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brushPanel.setVisibility(View.GONE);
                brushEnabled = true;
                brushButton.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.gk, 0, 0);
                filterPanel.setVisibility(View.GONE);
                filterEnabled = true;
                filterButton.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.hg, 0, 0);
                setToolsVisible(false);

                try {
                    canvasLayout.setDrawingCacheEnabled(true);
                    // createBitmap copies the cache; the copy is needed because disabling the
                    // drawing cache on the next line destroys the cached bitmap.
                    resultBitmap = Bitmap
                            .createBitmap(canvasLayout
                                    .getDrawingCache());
                    canvasLayout.setDrawingCacheEnabled(false);
                    resultBitmap = scaleToScreen(resultBitmap);
                    Intent photoEditorIntent = new Intent(
                            MainActivity.this,
                            PhotoEditor.class);
                    photoEditorIntent.setAction(Intent.ACTION_MAIN);

                    if (postKey != null) {
                        photoEditorIntent.putExtra("postKey", postKey);
                    }
                    startActivity(photoEditorIntent);
                } catch (Error ex) {
                    ex.printStackTrace();
                    Toast.makeText(getApplicationContext(), getString(R.string.bu).toString() + " " +
                            getString(R.string.dd).toString(), Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(getApplicationContext(), getString(R.string.bu).toString() + " " +
                                    getString(R.string.dd).toString(),
                            Toast.LENGTH_SHORT).show();
                }

            }
        });

        // The panel at R.id.bz consumes every touch, so touches on its empty areas do not reach
        // the canvas below.
        findViewById(R.id.bz).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                return true;
            }
        });

        // set the listener to the button
        findViewById(R.id.gj).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Info dialog: two entries open the same web page in a browser, and the third
                // marks consent as present and opens the consent tool, whose close callback does
                // nothing.
                final Dialog dialog = new Dialog(MainActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
                dialog.setContentView(R.layout.bj);
                dialog.setCancelable(true);
                dialog.findViewById(R.id.ib).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://studio.example/home"));
                        startActivity(browserIntent);
                    }
                });
                dialog.findViewById(R.id.ky).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://studio.example/home"));
                        startActivity(browserIntent);
                    }
                });
                dialog.findViewById(R.id.em).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ConsentStorage.setConsentPresent(MainActivity.this, true);

                        CMPConsentToolActivity.open(new ConsentSettings(
                                GdprStatus.CMPGDPREnabled,
                                "https://demofiles.smaato.com/cmp/index.html",
                                null), MainActivity.this,
                                new ConsentCallback() {
                                    @Override
                                    public void onClosed() {

                                    }
                                }
                        );
                    }
                });
                dialog.show();
            }
        });

        // postKey comes from the launch intent. For an ACTION_SEND launch, the shared image
        // becomes the background, and if loading it fails the error dialog finishes the activity.
        postKey = getIntent().getStringExtra("postKey");
        Intent intent = getIntent();
        String action = intent.getAction();

        if (Intent.ACTION_SEND.equals(action)) {
            Uri imageUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);

            if (imageUri != null) {
                try {
                    currentBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                    currentBitmap = scaleToScreen(currentBitmap);
                    bannerAds.release();
                    previewImage.setImageBitmap(currentBitmap);
                    canvasLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                            currentBitmap.getWidth(),
                            currentBitmap.getHeight()));
                    adjustStickerMargins(
                            currentBitmap.getWidth(),
                            currentBitmap.getHeight());
                    canvasLayout.setBackgroundColor(Color.TRANSPARENT);

                    advanceTutorial();

                } catch (Error ex) {
                    ex.printStackTrace();
                    showErrorDialog(true, getResources().getString(R.string.an));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    showErrorDialog(true, getResources().getString(R.string.an));
                }

            }
        }
    }

    /**
     * Moves the tutorial from step 0 to step 1 after a background has been chosen. It closes the
     * filter panel, swaps tipText1 for tipText7 and leaves only the new-photo button enabled; at
     * any other step it changes nothing.
     */
    public void advanceTutorial() {
        int tut = tutorialPrefs.getInt("tut", 0);
        if (tut == 0) {
            filterPanel.setVisibility(View.GONE);
            filterEnabled = true;
            filterButton.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.hg, 0, 0);
            tipText1.setVisibility(View.GONE);
            tipText7.setVisibility(View.VISIBLE);
            filterButton.setEnabled(false);
            newPhotoButton.setEnabled(true);
            brushButton.setEnabled(false);
            applyButton.setEnabled(false);
            resetButton.setEnabled(false);
            deleteButton.setEnabled(false);
            editButton.setEnabled(false);
            SharedPreferences.Editor x = tutorialPrefs.edit();
            x.putInt("tut", 1);
            x.commit();
        }
    }

    /**
     * Explains why permissions are needed in a dialog that back cannot dismiss; its button
     * requests the camera and both storage permissions together under request code 100.
     */
    public void showPermissionDialog() {
        final Dialog dialog = new Dialog(MainActivity.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        dialog.setContentView(R.layout.bh);
        dialog.setTitle(getResources().getString(R.string.co).toString());
        dialog.setCancelable(false);

        Button ok = (Button) dialog.findViewById(R.id.i2);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermissions(new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Removes MUS.png, .UPM.jpg and DCIM/share.png from disk and from MediaStore, then asks whether
     * to leave. An IOException from a canonical path skips the remaining deletions, but the exit
     * dialog still appears.
     */
    public void deleteTempFiles() {
        try {
            File saveFile = new File(Uri.parse(Environment.getExternalStorageDirectory() +
                    "/MUS.png").getPath());
            saveFile.delete();
            if (saveFile.exists()) {
                saveFile.getCanonicalFile().delete();
                if (saveFile.exists()) {
                    getApplicationContext().deleteFile(saveFile.getName());
                }
            }
            deleteMediaFile(saveFile);
            File saveFile2 = new File(Uri.parse(Environment.getExternalStorageDirectory() +
                    "/.UPM.jpg").getPath());
            saveFile2.delete();
            if (saveFile2.exists()) {
                saveFile2.getCanonicalFile().delete();
                if (saveFile2.exists()) {
                    getApplicationContext().deleteFile(saveFile2.getName());
                }
            }
            deleteMediaFile(saveFile2);
            File shareFile = new File(Uri.parse("file:///sdcard/DCIM/share.png").getPath());
            shareFile.delete();
            if (shareFile.exists()) {
                shareFile.getCanonicalFile().delete();
                if (shareFile.exists()) {
                    getApplicationContext().deleteFile(shareFile.getName());
                }
            }
            deleteMediaFile(shareFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        showExitDialog();
    }

    /**
     * Confirming finishes the activity; cancelling only closes the dialog.
     */
    public void showExitDialog() {
        final Dialog dialog = new Dialog(MainActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        dialog.setContentView(R.layout.ar);
        dialog.setCancelable(true);
        TextView title = (TextView) dialog.findViewById(R.id.et);
        title.setText(MainActivity.this.getResources().getString(R.string.ef));
        TextView message = (TextView) dialog.findViewById(R.id.gq);
        message.setText(MainActivity.this.getResources().getString(R.string.eg));
        dialog.findViewById(R.id.m0).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        finish();
                    }
                });
        dialog.findViewById(R.id.h1).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
        dialog.show();
    }

    /**
     * Category tab strip, rebuilt in every onResume.
     */
    private TabHost tabHost;
    /**
     * URI of the most recent camera or gallery pick, set by the two result handlers.
     */
    Uri imageUri;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, including a cancelled camera or picker, are ignored.
        if (resultCode == Activity.RESULT_OK) {

            // Codes 1 and 3 come from the gallery and 2 and 4 from the camera; each passes the
            // image to the cropper with 5 (layer) or 6 (background). Codes 7 and 8 load the image
            // at the returned ImagePath in the background, 7 as background and 8 as layer.
            switch (requestCode) {
                case 1:
                    handleGalleryResult(resultCode, data, 5);
                    break;

                case 2:
                    handleCameraResult(resultCode, data, 5);
                    break;

                case 3:
                    handleGalleryResult(resultCode, data, 6);
                    break;

                case 4:
                    handleCameraResult(resultCode, data, 6);
                    break;

                case 5:
                    try {
                        // The crop result comes through CropActivity1's static field, not through
                        // data; null means the crop produced nothing, and only a toast is shown.
                        cropResult = CropActivity1.croppedBitmap;

                        if (cropResult == null) {
                            Toast.makeText(
                                    getApplicationContext(), getResources().getString(
                                            R.string.an).toString(),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            addBrushLayer(cropResult);
                            // Adding the first layer at step 1 moves the tutorial to step 2 and
                            // enables brush and apply.
                            int tut = tutorialPrefs.getInt("tut", 0);

                            if (tut == 1) {
                                tipText1.setVisibility(View.GONE);
                                tipText7.setVisibility(View.GONE);
                                tipText2.setVisibility(View.VISIBLE);
                                filterButton.setEnabled(false);
                                newPhotoButton.setEnabled(false);
                                brushButton.setEnabled(true);
                                applyButton.setEnabled(true);
                                resetButton.setEnabled(false);
                                deleteButton.setEnabled(false);
                                editButton.setEnabled(false);
                                SharedPreferences.Editor x = tutorialPrefs.edit();
                                x.putInt("tut", 2);
                                x.commit();
                            }
                        }
                    } catch (Error ex) {
                        ex.printStackTrace();
                        Toast.makeText(
                                getApplicationContext(), getResources().getString(
                                        R.string.an).toString(),
                                Toast.LENGTH_SHORT).show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Toast.makeText(
                                getApplicationContext(), getResources().getString(
                                        R.string.an).toString(),
                                Toast.LENGTH_SHORT).show();
                    }
                    break;

                case 6:
                    try {
                        currentBitmap = CropActivity1.croppedBitmap;

                        if (currentBitmap == null) {
                            Toast.makeText(
                                    getApplicationContext(), getResources().getString(
                                            R.string.an).toString(),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // Treats the crop as a new background in the same order as
                            // loadBackgroundResource, then closes both panels and clears postKey.
                            currentBitmap = scaleToScreen(currentBitmap);
                            bannerAds.release();
                            previewImage.setImageBitmap(currentBitmap);
                            canvasLayout
                                    .setBackgroundColor(Color.TRANSPARENT);
                            canvasLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                                    currentBitmap.getWidth(),
                                    currentBitmap.getHeight()));

                            adjustStickerMargins(
                                    currentBitmap.getWidth(),
                                    currentBitmap.getHeight());
                            brushPanel.setVisibility(View.GONE);
                            brushEnabled = true;
                            brushButton.setCompoundDrawablesWithIntrinsicBounds(0,
                                    R.drawable.gk, 0, 0);
                            filterPanel.setVisibility(View.GONE);
                            filterEnabled = true;
                            filterButton.setCompoundDrawablesWithIntrinsicBounds(0,
                                    R.drawable.hg, 0, 0);
                            postKey = null;
                            int tut = tutorialPrefs.getInt("tut", 0);

                            // Same step 0 to step 1 change as advanceTutorial, except that
                            // applyButton's enabled state is left as it is.
                            if (tut == 0) {
                                filterPanel.setVisibility(View.GONE);
                                filterEnabled = true;
                                filterButton.setCompoundDrawablesWithIntrinsicBounds(0,
                                        R.drawable.hg, 0, 0);
                                tipText1.setVisibility(View.GONE);
                                tipText7.setVisibility(View.VISIBLE);
                                filterButton.setEnabled(false);
                                newPhotoButton.setEnabled(true);
                                brushButton.setEnabled(false);
                                resetButton.setEnabled(false);
                                deleteButton.setEnabled(false);
                                editButton.setEnabled(false);
                                SharedPreferences.Editor x = tutorialPrefs.edit();
                                x.putInt("tut", 1);
                                x.commit();
                            }
                        }
                    } catch (Error ex) {
                        ex.printStackTrace();
                        Toast.makeText(
                                getApplicationContext(), getResources().getString(
                                        R.string.an).toString(),
                                Toast.LENGTH_SHORT).show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Toast.makeText(
                                getApplicationContext(), getResources().getString(
                                        R.string.an).toString(),
                                Toast.LENGTH_SHORT).show();
                    }
                    break;

                case 7:
                    // ImagePath goes straight into java.net.URL, so it must carry a scheme; a bare
                    // file path fails in decodeUrl, which returns null, and the error dialog
                    // appears.
                    String path = data.getStringExtra("ImagePath");
                    UrlLoadTask ulTask = new UrlLoadTask(true, false);
                    ulTask.execute(new String[]{path});
                    break;

                case 8:
                    String path2 = data.getStringExtra("ImagePath");
                    UrlLoadTask ulTask2 = new UrlLoadTask(false, false);
                    ulTask2.execute(new String[]{path2});
                    break;
            }
        }
    }

    /**
     * Loads a bitmap from a URL off the main thread and applies it as the background
     * (applyToPreview true) or as a new layer. showErrorOnFail is passed to showErrorDialog as its
     * finish flag, and when false it also lets a new background clear postKey. onPreExecute shows
     * a progress indicator, and showResult hides it before anything else.
     */
    class UrlLoadTask extends AsyncTask {
        private boolean applyToPreview = false;
        private boolean showErrorOnFail = false;

        public UrlLoadTask(boolean applyToPreview, boolean showErrorOnFail) {
            this.applyToPreview = applyToPreview;
            this.showErrorOnFail = showErrorOnFail;
        }

        /**
         * Opens the first argument as a URL, decodes the stream and scales the image to the
         * screen. It returns null when the URL is malformed, the stream fails or the data is not
         * an image; try-with-resources closes the stream in every case.
         */
        public Bitmap decodeUrl(String... args) {
            try {
                Bitmap bmp = null;
                URL url = new URL(args[0]);
                try (InputStream in = url.openStream()) {
                    bmp = BitmapFactory.decodeStream(in);
                }

                if (bmp != null) {
                    return scaleToScreen(bmp);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }

        /**
         * Runs on the main thread, through onPostExecute.
         */
        public void showResult(Bitmap result) {
            super.onPostExecute(result);
            hideProgress();

            // A null result shows R.string.ao in the error dialog; with showErrorOnFail false,
            // which both callers in onActivityResult pass, the activity stays open.
            if (result == null) {
                showErrorDialog(showErrorOnFail, getResources().getString(
                        R.string.ao));
            } else {
                if (applyToPreview) {
                    // Background branch: same view updates as loadBackgroundResource, without
                    // releasing the inline ads.
                    try {
                        previewImage
                                .setImageBitmap(result);
                        canvasLayout
                                .setLayoutParams(new RelativeLayout.LayoutParams(
                                        result.getWidth(),
                                        result.getHeight()));

                        adjustStickerMargins(
                                result.getWidth(),
                                result.getHeight());
                        canvasLayout.setBackgroundColor(Color.TRANSPARENT);
                        advanceTutorial();

                        if (!showErrorOnFail) {
                            postKey = null;
                        }
                    } catch (Error ex) {
                        ex.printStackTrace();
                        showErrorDialog(showErrorOnFail, getResources().getString(
                                R.string.ao));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        showErrorDialog(showErrorOnFail, getResources().getString(
                                R.string.ao));
                    }
                } else {
                    try {
                        // Layer branch: same handling as request code 5, including the step 1 to
                        // step 2 tutorial change.
                        cropResult = result;

                        if (cropResult == null) {
                            Toast.makeText(
                                    getApplicationContext(),
                                    getResources()
                                            .getString(
                                                    R.string.an)
                                            .toString(),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            addBrushLayer(cropResult);
                            int tut = tutorialPrefs.getInt("tut", 0);

                            if (tut == 1) {
                                tipText1.setVisibility(View.GONE);
                                tipText7.setVisibility(View.GONE);
                                tipText2.setVisibility(View.VISIBLE);
                                filterButton.setEnabled(false);
                                newPhotoButton.setEnabled(false);
                                brushButton.setEnabled(true);
                                applyButton.setEnabled(true);
                                resetButton.setEnabled(false);
                                deleteButton.setEnabled(false);
                                editButton.setEnabled(false);
                                SharedPreferences.Editor x = tutorialPrefs.edit();
                                x.putInt("tut", 2);
                                x.commit();
                            }
                        }
                    } catch (Error ex) {
                        ex.printStackTrace();
                        Toast.makeText(
                                getApplicationContext(),
                                getResources()
                                        .getString(R.string.an)
                                        .toString(),
                                Toast.LENGTH_SHORT).show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Toast.makeText(
                                getApplicationContext(),
                                getResources()
                                        .getString(R.string.an)
                                        .toString(),
                                Toast.LENGTH_SHORT).show();
                    }

                }
            }
        }

        /**
         * The AsyncTask is used as a raw type, so the String array and the Bitmap are cast here
         * and in onPostExecute.
         */
        @Override
        public Object doInBackground(Object[] p1) {
            return decodeUrl((String[]) p1);
        }

        @Override
        public void onPostExecute(Object result) {
            showResult((Bitmap) result);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showProgress(getResources().getString(R.string.d2));
        }

    }

    /**
     * Back either runs the interstitial launcher toward FulfilmentConfirmActivity, when the
     * feedBack preference is set and the configuration is not remote, or deletes the temporary
     * files and asks whether to exit. Neither branch calls finish here; in the second, finishing
     * happens only when the exit dialog is confirmed.
     */
    @Override
    public void onBackPressed() {
        try {
            if (appPrefs.getBoolean("feedBack", false) && !AppContext.isConfigFromRemote()) {
                interstitialHelper.launch(FulfilmentConfirmActivity.class, true);
            } else {
                deleteTempFiles();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Repeats the temporary-file cleanup, so MUS.png, .UPM.jpg and DCIM/share.png are removed
        // when the activity is destroyed even if back was never pressed.
        super.onDestroy();
        try {
            File saveFile = new File(Uri.parse(Environment.getExternalStorageDirectory() +
                    "/MUS.png").getPath());
            saveFile.delete();
            if (saveFile.exists()) {
                saveFile.getCanonicalFile().delete();
                if (saveFile.exists()) {
                    getApplicationContext().deleteFile(saveFile.getName());
                }
            }
            deleteMediaFile(saveFile);
            File saveFile2 = new File(Uri.parse(Environment.getExternalStorageDirectory() +
                    "/.UPM.jpg").getPath());
            saveFile2.delete();
            if (saveFile2.exists()) {
                saveFile2.getCanonicalFile().delete();
                if (saveFile2.exists()) {
                    getApplicationContext().deleteFile(saveFile2.getName());
                }
            }
            deleteMediaFile(saveFile2);
            File shareFile = new File(Uri.parse("file:///sdcard/DCIM/share.png").getPath());
            shareFile.delete();
            if (shareFile.exists()) {
                shareFile.getCanonicalFile().delete();
                if (shareFile.exists()) {
                    getApplicationContext().deleteFile(shareFile.getName());
                }
            }
            deleteMediaFile(shareFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For request 100, the granted branch and the refused branch both recheck all three
        // permissions and show the dialog again if any is still missing, so on API 23 and later
        // the dialog keeps returning until all three are granted.
        switch (requestCode) {
            case 100: {
                if (grantResults != null && grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (checkSelfPermission(Manifest.permission.CAMERA)
                                != PackageManager.PERMISSION_GRANTED
                                || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED
                                || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            showPermissionDialog();
                        }
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (checkSelfPermission(Manifest.permission.CAMERA)
                                != PackageManager.PERMISSION_GRANTED
                                || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED
                                || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            showPermissionDialog();
                        }
                    }
                }
            }

        }
    }

    /**
     * Shows a loaded interstitial, then rebuilds the category tabs from scratch; the new
     * folderNames list and the cleared tabs keep entries from doubling on each resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        showInterstitialAd();
        folderNames = new ArrayList<String>();
        tabHost.clearTabs();
        loadBackgroundList();
        // Tab 0 is the plain R.string.bk label and is always added first.
        tabHost.addTab(folderNames.get(0).toString());

        // Each other entry becomes a tab only if it is a non-empty folder, labelled with its image
        // count, e.g. "Flowers(12)". Skipped entries mean tab indexes after the first can differ
        // from folderNames indexes.
        for (int i = 1; i < folderNames.size(); i++) {
            if (hasBackgroundFolder(folderNames.get(i).toString())) {
                int imagesNum = countBackgroundImages(folderNames.get(i).toString());
                tabHost.addTab(folderNames.get(i).toString() + '(' + imagesNum + ')');
            }
        }
        tabHost.setTabSelected(0);
        // folderNames.get(0) above already needs a non-empty list; this check only guards the
        // switch to the editor layout.
        if (!folderNames.isEmpty()) {
            selectedFolder = folderNames.get(0).toString();
            homeLayout.setVisibility(View.GONE);
            editorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The back key is handled on key down by calling onBackPressed directly; returning false there
     * skips the superclass handling for that key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();

                return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only the load and error callbacks do anything, and they just log under the FBAD tag.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        Log.e("FBAD", "main ad loaded");
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e("FBAD", "main ad error:" + adError.getErrorMessage());
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }
}
