/*
 * Robolectric tests of the ways an image reaches MainActivity: picking or shooting one for a new
 * layer or for the background, sharing one in, then cropping it in CropActivity1. The helpers
 * stand in for the outside apps. pick and shoot answer MainActivity's pending request, and crop
 * runs the crop screen from the request MainActivity started and feeds its result back. Each test
 * therefore calls them in the order MainActivity starts activities. Results are checked on
 * R.id.iw's children, R.id.f4's bitmap and R.id.iv's size, and DensityUtils.saveScaledImage is
 * also tested directly.
 */
package com.sellara.camera.newfilter;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import unnamed.DensityUtils;

@RunWith(RobolectricTestRunner.class)
public class CropTest {
    /**
     * Files are written to the external storage root, so setUp marks storage as mounted and
     * creates the directory.
     */
    private final File dir = Environment.getExternalStorageDirectory();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("tut", 5).commit();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // croppedBitmap is static, so a bitmap left by an earlier test is cleared before this one
        // can read it.
        CropActivity1.croppedBitmap = null;
        MainActivity.filterEnabled = true;
        dir.mkdirs();
        // A new process starts with no FileProvider roots cached; each test has its own storage.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is private, hence setAccessible; get(null) reads it as a static field.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** A w x h image, red in its left third and blue elsewhere. */
    private static void image(OutputStream out, int w, int h) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        // Columns x < w / 3 are red: for w = 300 that is x from 0 to 99, so x = 100 is the first
        // blue column.
        for (int x = 0; x < w / 3; x++) for (int y = 0; y < h; y++) b.setPixel(x, y, Color.RED);
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        // Closes the stream itself, so callers hand over streams they do not close.
        out.close();
    }

    private File file(String name, int w, int h) throws Exception {
        File f = new File(dir, name);
        image(new FileOutputStream(f), w, h);
        return f;
    }

    /**
     * Any launch intent may be passed; null builds MainActivity as a plain launch.
     */
    private void start(Intent intent) {
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Clicks R.id.br, then the given button in the dialog that opens, which leaves a request
     * pending for pick or shoot.
     */
    private void newPhoto(int button) {
        main.findViewById(R.id.br).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    /**
     * Opens the strip with R.id.b7 and idles so the RecyclerView lays out its holders before one
     * is clicked.
     */
    private void tool(int position) {
        main.findViewById(R.id.b7).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView strip = (RecyclerView) main.findViewById(R.id.b_);
        strip.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The gallery app answers with the picked file. */
    private void pick(File picked) {
        // Takes the next pending request; with none pending, getNextStartedActivityForResult gives
        // null and this line throws.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
    }

    /** The camera app writes a 200x100 photo into EXTRA_OUTPUT. */
    private void shoot() throws Exception {
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        // The photo is written through the content resolver to the Uri MainActivity supplied, and
        // the result carries no data, so MainActivity has to read back from that Uri.
        Uri out = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        image(main.getContentResolver().openOutputStream(out), 200, 100);
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);
    }

    /** Runs the crop screen MainActivity started, clicks a button and returns its result. */
    private CropActivity1 crop(int button) {
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        CropActivity1 crop = Robolectric.buildActivity(CropActivity1.class, request).setup().get();
        // A crop screen that finished itself during setup, as for an unreadable file, is not
        // clicked; its result code and intent are forwarded either way.
        if (!crop.isFinishing()) crop.findViewById(button).performClick();
        shadowOf(main).receiveResult(request, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        return crop;
    }

    private ViewGroup layers() {
        return (ViewGroup) main.findViewById(R.id.iw);
    }

    private void assertLayerAdded() {
        assertEquals(1, layers().getChildCount());
        View layer = layers().getChildAt(0);
        assertTrue(layer instanceof RelativeLayout);
        // The layer is the 200 x 100 image scaled by the smaller of the two fits: in a 400 x 400
        // container s = min(2, 4) = 2, giving 400 x 200.
        float s = Math.min(layers().getWidth() / 200f, layers().getHeight() / 100f);
        assertEquals(Math.round(200 * s), layer.getLayoutParams().width);
        assertEquals(Math.round(100 * s), layer.getLayoutParams().height);
    }

    /** The background is fitted to 318 px wide, and the canvas takes its size. */
    private void assertBackground(int height) {
        Bitmap shown = ((BitmapDrawable) ((ImageView) main.findViewById(R.id.f4)).getDrawable()).getBitmap();
        // For a 200 x 100 image the height is 100 * 318 / 200 = 159; a 100 x 100 image gives 318.
        assertEquals(318, shown.getWidth());
        assertEquals(height, shown.getHeight());
        ViewGroup.LayoutParams canvas = main.findViewById(R.id.iv).getLayoutParams();
        assertEquals(318, canvas.width);
        assertEquals(height, canvas.height);
    }

    @Test
    public void layerFromGallery() throws Exception {
        start(null);
        // R.id.el in the new-photo dialog leads to a gallery pick here, R.id.bq to the camera.
        newPhoto(R.id.el);
        pick(file("picked.png", 200, 100));
        crop(R.id.d2);
        assertLayerAdded();
    }

    @Test
    public void layerFromCamera() throws Exception {
        start(null);
        newPhoto(R.id.bq);
        shoot();
        crop(R.id.d2);
        assertLayerAdded();
    }

    @Test
    public void backgroundFromGallery() throws Exception {
        start(null);
        // Strip tile 2 starts a gallery pick and tile 1 the camera; either way the crop result
        // fills the background rather than adding a layer.
        tool(2);
        pick(file("picked.png", 200, 100));
        crop(R.id.d2);
        assertBackground(159);
    }

    @Test
    public void backgroundFromCamera() throws Exception {
        start(null);
        tool(1);
        shoot();
        crop(R.id.d2);
        assertBackground(159);
    }

    /** Robolectric's MediaStore.Images.Media.getBitmap yields 100x100 for any Uri: so is the image. */
    @Test
    public void sharedImageBecomesBackground() throws Exception {
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/png");
        // Checks that a shared image resolves to MainActivity before the activity is started with
        // it.
        assertEquals(MainActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(share, 0).activityInfo.name);
        start(share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file("shared.png", 100, 100))));
        assertBackground(318);
    }

    @Test
    public void cancelledCropShowsToastAndChangesNothing() throws Exception {
        start(null);
        // Round one clicks R.id.d2, adding one layer. Round two clicks R.id.b3, after which the
        // count stays 1, the preview has no drawable and the latest toast is R.string.an.
        for (int button : new int[]{R.id.d2, R.id.b3}) {
            newPhoto(R.id.el);
            pick(file("picked.png", 200, 100));
            crop(button);
        }
        assertEquals(main.getString(R.string.an), ShadowToast.getTextOfLatestToast());
        assertEquals(1, layers().getChildCount());
        assertNull(((ImageView) main.findViewById(R.id.f4)).getDrawable());
    }

    @Test
    public void unreadableImageClosesCropScreenWithError() throws Exception {
        start(null);
        newPhoto(R.id.el);
        File bad = new File(dir, "bad.png");
        // A zero-byte file, which cannot be decoded as an image.
        new FileOutputStream(bad).close();
        pick(bad);
        // The crop screen finishes on its own, so crop skips the button click.
        assertTrue(crop(R.id.d2).isFinishing());
        assertEquals(main.getString(R.string.an), ShadowToast.getTextOfLatestToast());
        assertEquals(0, layers().getChildCount());
    }

    @Test
    public void saveScaledImageCapsLongerSideKeepingAspect() throws Exception {
        String out = new File(dir, "out.png").getPath();
        // 400 x 100 capped at 150: the longer side becomes 150 and the other 100 * 150 / 400 =
        // 37.5, rounded to 38. A 100 x 50 image is already under the cap and keeps its size.
        DensityUtils.saveScaledImage(file("wide.png", 400, 100).getPath(), out, 150);
        Bitmap b = BitmapFactory.decodeFile(out);
        assertEquals(150, b.getWidth());
        assertEquals(38, b.getHeight());

        DensityUtils.saveScaledImage(file("small.png", 100, 50).getPath(), out, 150);
        b = BitmapFactory.decodeFile(out);
        assertEquals(100, b.getWidth());
        assertEquals(50, b.getHeight());
    }

    @Test
    public void cropGivesTheDraggedRectangle() throws Exception {
        Intent intent = new Intent().putExtra("uri", file("crop.png", 300, 150).getPath());
        CropActivity1 crop = Robolectric.buildActivity(CropActivity1.class, intent).setup().get();
        View view = crop.findViewById(R.id.cv);
        // The touch points assume the image fits the view's width and is centred vertically: s is
        // view pixels per image pixel and top is the empty band above the image.
        float s = view.getWidth() / 300f, top = (view.getHeight() - 150 * s) / 2;
        // Bottom-right corner from (300,150) to (200,100), then the rectangle dragged by
        // (150,75), which the image's edge stops at (100,50).
        float[][] drags = {{300, 150, 200, 100}, {100, 50, 250, 125}};
        for (float[] d : drags) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, d[0] * s, top + d[1] * s, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, d[2] * s, top + d[3] * s, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, d[2] * s, top + d[3] * s, 0));
        }
        // After both drags the rectangle runs from (100, 50) to (300, 150), which is 200 x 100.
        // Its pixel (0, 0) is image column 100, the first blue one.
        crop.findViewById(R.id.d2).performClick();
        Bitmap b = CropActivity1.croppedBitmap;
        assertEquals(200, b.getWidth());
        assertEquals(100, b.getHeight());
        assertEquals(Color.BLUE, b.getPixel(0, 0));
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
    }
}
