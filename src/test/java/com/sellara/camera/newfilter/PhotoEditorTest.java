/*
 * Runs the photo editor and its four tool screens as a user would, with the picture passed between
 * them through statics: MainActivity.resultBitmap is the starting photo, and
 * PhotoEditor.currentBitmap is the edited one. openEditor keeps the ActivityController so that
 * openTool can pause the editor while a tool runs, and back can resume it and check that its
 * preview is the new currentBitmap. Most checks read single pixels of the 100x80 blue photo, whose
 * lone green top-left pixel shows where each edit moved things.
 */
package com.sellara.camera.newfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PhotoEditorTest {
    /**
     * The controller is kept, not just the activity, because pause and resume must be driven
     * around each tool.
     */
    private ActivityController<PhotoEditor> editor;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("tut", 5).commit();
        // 100x80 blue photo with a green top-left pixel, as if the edit button had snapshot it
        Bitmap photo = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        photo.setPixel(0, 0, Color.GREEN);
        MainActivity.resultBitmap = photo;
        // Cleared so that the editor starts from resultBitmap and tools opened directly find no
        // image.
        PhotoEditor.currentBitmap = null;
        MainActivity.filterEnabled = true;
    }

    private PhotoEditor openEditor(Intent intent) {
        // A null intent is allowed; Robolectric then builds the activity with a default intent.
        editor = Robolectric.buildActivity(PhotoEditor.class, intent).setup();
        return editor.get();
    }

    private <T extends Activity> T openTool(int button, Class<T> tool) {
        editor.get().findViewById(button).performClick();
        Intent intent = shadowOf(editor.get()).getNextStartedActivity();
        assertEquals(tool.getName(), intent.getComponent().getClassName());
        // The editor is paused as it would be while the tool covers it; back resumes it.
        editor.pause();
        // The tool is built from the editor's own intent so that any extras it set arrive.
        return Robolectric.buildActivity(tool, intent).setup().get();
    }

    private static Bitmap shown(Activity activity) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.f4)).getDrawable()).getBitmap();
    }

    /** The tool has closed; the editor comes back and its preview is returned. */
    private Bitmap back(Activity tool) {
        ShadowLooper.idleMainLooper();
        assertTrue(tool.isFinishing());
        editor.resume();
        // assertSame, not equals: the resumed editor must show the very bitmap now held in
        // currentBitmap.
        assertSame(PhotoEditor.currentBitmap, shown(editor.get()));
        return PhotoEditor.currentBitmap;
    }

    @Test
    public void editButtonOpensTheCanvasWithBackgroundAndLayer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.b7).performClick();
        ShadowLooper.idleMainLooper();
        ((RecyclerView) main.findViewById(R.id.b_)).findViewHolderForAdapterPosition(3).itemView.performClick();
        Bitmap layer = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        layer.eraseColor(Color.RED);
        main.addBrushLayer(layer);
        ShadowLooper.idleMainLooper();
        // d2 queues the intent that openEditor builds the editor from, and the editor must then
        // hold background plus layer as currentBitmap.
        main.findViewById(R.id.d2).performClick();

        openEditor(shadowOf(main).getNextStartedActivity());
        Bitmap edited = PhotoEditor.currentBitmap;
        assertSame(edited, shown(editor.get()));
        assertEquals(368, edited.getHeight());
        assertEquals(0xffd84141, edited.getPixel(1, 1)); // background gm
        int centre = edited.getPixel(edited.getWidth() / 2, edited.getHeight() / 2);
        // A partly transparent red over 0xffd84141 lifts red above 0xd8 and pulls green below
        // 0x41, which only a blend does.
        assertTrue(Color.red(centre) > 0xd8 && Color.green(centre) < 0x41); // half-transparent red layer
    }

    @Test
    public void borderWidthColourCompareAndConfirm() {
        openEditor(null);
        BorderActivity border = openTool(R.id.c1, BorderActivity.class);
        // The preview starts 110 wide. With jo at 10, the 100x80 photo gains 10 pixels per side,
        // giving the 120x100 checked after confirm, so (10, 10) is the green corner and (0, 0) and
        // (119, 99) are border.
        assertEquals(110, shown(border).getWidth());
        ((SeekBar) border.findViewById(R.id.jo)).setProgress(10);
        border.findViewById(R.id.ce).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // from black, the square's top right is red
        View square = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        // A press at the square's top right picks full saturation and brightness of the picker's
        // current hue.
        square.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, square.getWidth(), 0, 0));
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        View compare = border.findViewById(R.id.ck);
        // Holding a finger on ck shows the unedited 100-wide photo; lifting it shows the 120-wide
        // edit again.
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(100, shown(border).getWidth());
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(120, shown(border).getWidth());
        border.findViewById(R.id.d2).performClick();

        Bitmap edited = back(border);
        assertEquals(120, edited.getWidth());
        assertEquals(100, edited.getHeight());
        assertEquals(Color.RED, edited.getPixel(0, 0));
        assertEquals(Color.RED, edited.getPixel(119, 99));
        assertEquals(Color.GREEN, edited.getPixel(10, 10));
    }

    @Test
    public void secondFrameReplacesTheFirst() {
        openEditor(null);
        FramesActivity frames = openTool(R.id.f9, FramesActivity.class);
        RecyclerView list = frames.findViewById(R.id.b_);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(0xffb21111, shown(frames).getPixel(0, 0)); // ii
        // The second frame must replace the first rather than add to it, which the sameAs check
        // below tests against it over resultBitmap alone.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        frames.findViewById(R.id.d2).performClick();

        Bitmap it = BitmapFactory.decodeResource(frames.getResources(), R.drawable.it);
        Bitmap edited = back(frames);
        assertEquals(0xffb23111, edited.getPixel(0, 0));
        assertEquals(Color.BLUE, edited.getPixel(50, 40));
        // the frames' soft inner edges would show it stacked on ii
        assertTrue(edited.sameAs(frames.composeBitmaps(MainActivity.resultBitmap, it)));
    }

    @Test
    public void rotateAndFlipThenSave() {
        openEditor(null);
        OrientationActivity orientation = openTool(R.id.gd, OrientationActivity.class);
        // A clockwise quarter turn fits both checks: 100x80 becomes 80 wide, and the green corner
        // moves from (0, 0) to (79, 0).
        orientation.findViewById(R.id.gc).performClick();
        assertEquals(80, shown(orientation).getWidth());
        assertEquals(Color.GREEN, shown(orientation).getPixel(79, 0));
        // The next three buttons are pinned only by where the green pixel lands: (0, 0), then (0,
        // 79), then (99, 79) in a 100-wide image after ey.
        orientation.findViewById(R.id.j4).performClick();
        assertEquals(Color.GREEN, shown(orientation).getPixel(0, 0));
        orientation.findViewById(R.id.ls).performClick();
        assertEquals(Color.GREEN, shown(orientation).getPixel(0, 79));
        orientation.findViewById(R.id.ey).performClick();
        orientation.findViewById(R.id.d2).performClick();

        // The confirmed image keeps every step: green at (99, 79) and blue at the opposite corner.
        Bitmap edited = back(orientation);
        assertEquals(100, edited.getWidth());
        assertEquals(Color.GREEN, edited.getPixel(99, 79));
        assertEquals(Color.BLUE, edited.getPixel(0, 0));
    }

    @Test
    public void overlayAtFullOpacityShowsItsColour() {
        openEditor(null);
        OverlaysActivity overlays = openTool(R.id.ia, OverlaysActivity.class);
        // Clicking h8 must bring up the jo bar.
        overlays.findViewById(R.id.h8).performClick();
        SeekBar opacity = overlays.findViewById(R.id.jo);
        assertEquals(View.VISIBLE, opacity.getVisibility());
        // At 255 the overlay colour hides the blue completely, so the corner and (60, 50) read the
        // same value.
        opacity.setProgress(255);
        overlays.findViewById(R.id.d2).performClick();

        Bitmap edited = back(overlays);
        assertEquals(100, edited.getWidth());
        assertEquals(0xffff7f7f, edited.getPixel(0, 0)); // jn
        assertEquals(0xffff7f7f, edited.getPixel(60, 50));
    }

    @Test
    public void cancelCloseAndBackLeaveTheImage() {
        openEditor(null);
        // Each tool is left through a change followed by cancel or back, and assertSame proves
        // that currentBitmap is still the same object, not a copy.
        Bitmap before = PhotoEditor.currentBitmap;
        BorderActivity border = openTool(R.id.c1, BorderActivity.class);
        border.findViewById(R.id.b3).performClick();
        assertSame(before, back(border));
        FramesActivity frames = openTool(R.id.f9, FramesActivity.class);
        ((RecyclerView) frames.findViewById(R.id.b_)).findViewHolderForAdapterPosition(0).itemView.performClick();
        frames.findViewById(R.id.b3).performClick();
        assertSame(before, back(frames));
        OrientationActivity orientation = openTool(R.id.gd, OrientationActivity.class);
        orientation.findViewById(R.id.gc).performClick();
        orientation.findViewById(R.id.b3).performClick();
        assertSame(before, back(orientation));
        OverlaysActivity overlays = openTool(R.id.ia, OverlaysActivity.class);
        overlays.findViewById(R.id.h8).performClick();
        // Only a key-down is sent, yet the screen must close; Activity's default back handling
        // would wait for the key-up.
        overlays.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertSame(before, back(overlays));
    }

    @Test
    public void toolWithoutImageSaysSoAndCloses() {
        for (Class<? extends Activity> tool : new Class[]{BorderActivity.class, FramesActivity.class,
                OrientationActivity.class, OverlaysActivity.class}) {
            // setUp left currentBitmap null, so each tool must finish during setup and show string
            // an as a toast.
            Activity activity = Robolectric.buildActivity(tool).setup().get();
            assertTrue(activity.isFinishing());
            assertEquals(activity.getString(R.string.an), ShadowToast.getTextOfLatestToast());
            // Reset so that the next tool's toast is read, not this one's.
            ShadowToast.reset();
        }
    }

    @Test
    public void saveWritesThePngIntoTheAppFolder() {
        // The editor is opened with no tool used, so the saved PNG must be resultBitmap unchanged:
        // 100 wide, with the green corner.
        openEditor(null).findViewById(R.id.d2).performClick();
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Blend Camera").listFiles();
        // Exactly one file: a single click writes a single PNG into DCIM/Blend Camera.
        assertEquals(1, saved.length);
        Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(100, png.getWidth());
        assertEquals(Color.GREEN, png.getPixel(0, 0));
        // The toast must name the full path of the written file.
        assertTrue(ShadowToast.getTextOfLatestToast().contains(saved[0].getPath()));
    }

    @Test
    public void shareSendsDcimSharePngThroughTheProvider() throws Exception {
        // as on a device, DCIM lies under the storage root that external-path names
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // jt must write share.png into DCIM and then start a chooser around an ACTION_SEND whose
        // stream is a content URI from the app's provider.
        openEditor(null).findViewById(R.id.jt).performClick();
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "share.png");
        assertEquals(100, BitmapFactory.decodeFile(file.getPath()).getWidth());
        Intent chooser = shadowOf(editor.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.sellara.camera.newfilter.provider", uri.getAuthority());
        // Reading the URI back through the content resolver proves that the provider serves the
        // image just written.
        Bitmap sent = BitmapFactory.decodeStream(editor.get().getContentResolver().openInputStream(uri));
        assertEquals(Color.GREEN, sent.getPixel(0, 0));
    }
}
