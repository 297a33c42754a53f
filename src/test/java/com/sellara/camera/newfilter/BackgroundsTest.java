/*
 * Robolectric tests that drive MainActivity through its tool strip, colour picker, category tabs
 * and the BackgroundStore activity. They check the preview bitmap, the size and colour of R.id.iv,
 * and the dialogs shown. Each test builds the category folders it needs as real files under the
 * DCIM background root, then builds MainActivity. setUp must run first: it grants permissions,
 * sets MainActivity's static flags, empties the root and makes AsyncTasks run inline, so every
 * result is in place once the main looper idles.
 */
package com.sellara.camera.newfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.demo.view.TabHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.BackgroundStore;

/** Tool strip, colour picker, category tabs and the background store, from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundsTest {
    /**
     * The background root; it is wiped and recreated before each test so folders from an earlier
     * test never add tabs.
     */
    private File root;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // commit writes synchronously, so the value is stored before main() builds the activity.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("tut", 5).commit();
        // These flags are static and outlive each test, so they are set afresh here.
        MainActivity.filterEnabled = true;
        MainActivity.brushEnabled = true;
        root = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Blend Camera/.Background");
        delete(root);
        root.mkdirs();
        // Runs AsyncTasks on the calling thread, so their work finishes before the next assertion
        // instead of waiting on a background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Depth first: children are deleted before their directory, since File.delete fails on a
     * non-empty directory. listFiles gives null for a plain or missing file, which is then just
     * deleted, and failures are ignored.
     */
    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) delete(c);
        f.delete();
    }

    /**
     * Makes an empty file at path under root together with its parent folders; createNewFile
     * leaves an existing file as it is.
     */
    private File file(String path) throws Exception {
        File f = new File(root, path);
        f.getParentFile().mkdirs();
        f.createNewFile();
        return f;
    }

    /**
     * Writes a w by h PNG of a single colour; the File returned is rebuilt from the same path once
     * the stream is closed.
     */
    private File image(String path, int w, int h, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file(path))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new File(root, path);
    }

    /**
     * setup() runs create, start, resume and visible; idling the looper then runs whatever the
     * activity posted while starting.
     */
    private MainActivity main() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    /**
     * Clicks R.id.b7 when R.id.ku is not visible, then scrolls to the tile first, because
     * findViewHolderForAdapterPosition returns null for a position with no bound view.
     */
    private void tapTile(MainActivity a, int position) {
        if (a.findViewById(R.id.ku).getVisibility() != View.VISIBLE) a.findViewById(R.id.b7).performClick();
        RecyclerView strip = a.findViewById(R.id.b_);
        strip.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        strip.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Reads the TabHost's children in order as TextViews, so labels come back exactly as shown,
     * counts included.
     */
    private List<String> tabs(MainActivity a) {
        TabHost host = a.findViewById(R.id.kt);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < host.getChildCount(); i++) names.add(((TextView) host.getChildAt(i)).getText().toString());
        return names;
    }

    /** Taps tab 1 and returns the store it opened, built from the started intent. */
    private Intent openStore(MainActivity a) {
        ((TabHost) a.findViewById(R.id.kt)).getChildAt(1).performClick();
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(BackgroundStore.class.getName(), started.getComponent().getClassName());
        return started;
    }

    /**
     * Throws ClassCastException, failing the test, if the background is not a ColorDrawable.
     */
    private static int colorOf(View canvas) {
        return ((ColorDrawable) canvas.getBackground()).getColor();
    }

    @Test
    public void colourPickerOkSetsCanvasColourAndCancelKeepsIt() {
        MainActivity a = main();
        View canvas = a.findViewById(R.id.iv);
        // Round one touches the top right and presses OK, so the canvas turns red and R.id.ku goes
        // GONE. Round two touches the bottom left and cancels, so the canvas keeps round one's red
        // and R.id.ku stays VISIBLE.
        for (boolean ok : new boolean[]{true, false}) {
            tapTile(a, 0);
            // Each tap on tile 0 shows a new picker, so the latest dialog is this round's.
            AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
            // the square's top right is its hue (red, from white) in full; its bottom is black
            View square = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
            square.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                    ok ? square.getWidth() : 0, ok ? 0 : square.getHeight(), 0));
            picker.getButton(ok ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(picker.isShowing());
            assertEquals(Color.RED, colorOf(canvas));
            assertEquals(ok ? View.GONE : View.VISIBLE, a.findViewById(R.id.ku).getVisibility());
        }
    }

    @Test
    public void builtInBackgroundsReplaceEachOtherAndSizeTheCanvas() {
        MainActivity a = main();
        ImageView preview = a.findViewById(R.id.f4);
        View canvas = a.findViewById(R.id.iv);
        int[][] expected = {{R.drawable.gm, 245, 368}, {R.drawable.h4, 318, 212}, {R.drawable.h5, 318, 318}};
        // Tiles 3 to 5 are tapped in turn; each tap replaces the previous preview bitmap, and the
        // canvas takes that bitmap's width and height.
        for (int i = 0; i < 3; i++) {
            tapTile(a, 3 + i);
            Bitmap shown = ((BitmapDrawable) preview.getDrawable()).getBitmap();
            // The reference colour is read at (5, 5) of the decoded drawable and compared with the
            // centre of the shown bitmap.
            int want = BitmapFactory.decodeResource(a.getResources(), expected[i][0]).getPixel(5, 5);
            assertEquals(want, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
            assertEquals(expected[i][1], shown.getWidth());
            assertEquals(expected[i][2], shown.getHeight());
            assertEquals(expected[i][1], canvas.getLayoutParams().width);
            assertEquals(expected[i][2], canvas.getLayoutParams().height);
        }
    }

    @Test
    public void tabsListNonEmptyCategoriesWithImageCountsAndTabZeroShowsEditor() throws Exception {
        // Nature mixes extensions and letter cases with a .txt file and a nested image. Empty has
        // no files and loose.png lies directly in root, and neither of those adds a tab.
        for (String n : new String[]{"a.png", "b.jpg", "c.jpeg", "d.JPG", "e.JPEG", "f.PNG", "g.txt", "sub/h.png"}) {
            file("Nature/" + n);
        }
        file("City/x.png");
        new File(root, "Empty").mkdirs();
        file("loose.png");
        MainActivity a = main();
        List<String> names = tabs(a);
        assertEquals("Built-in", names.get(0));
        // Only tab 0 has a fixed place; the category tabs are sorted before comparing because the
        // order of a directory listing is not specified.
        List<String> rest = new ArrayList<>(names.subList(1, names.size()));
        Collections.sort(rest);
        assertEquals(Arrays.asList("City(1)", "Nature(5)"), rest);
        TabHost host = a.findViewById(R.id.kt);
        // Tab 0 starts with a non-transparent background and tab 1 with a transparent one.
        assertEquals(Color.TRANSPARENT, colorOf(host.getChildAt(1)));
        assertTrue(colorOf(host.getChildAt(0)) != Color.TRANSPARENT);

        // R.id.kh is set visible and R.id.b8 gone first, so clicking tab 0 is seen to swap both
        // back, with no activity started.
        a.findViewById(R.id.kh).setVisibility(View.VISIBLE);
        a.findViewById(R.id.b8).setVisibility(View.GONE);
        host.getChildAt(0).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.kh).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.b8).getVisibility());
        assertTrue(shadowOf(a).getNextStartedActivity() == null);
    }

    @Test
    public void tabOneOpensStoreAndPickedImageBecomesBackground() throws Exception {
        // Two images and a text file in Sky: the list shows a Sky header and one row per image,
        // three views in all, with notes.txt left out.
        File pick = image("Sky/blue.png", 40, 20, Color.BLUE);
        image("Sky/red.png", 20, 20, Color.RED);
        file("Sky/notes.txt");
        MainActivity a = main();
        Intent started = openStore(a);
        // The store is built from the intent MainActivity started, so it sees the same extras.
        Activity store = Robolectric.buildActivity(BackgroundStore.class, started).setup().get();
        // The list is two levels under the content view.
        ViewGroup list = (ViewGroup) ((ViewGroup) store.findViewById(android.R.id.content)).getChildAt(0);
        list = (ViewGroup) list.getChildAt(0);
        assertEquals(3, list.getChildCount());
        assertEquals("Sky", ((TextView) list.getChildAt(0)).getText().toString());
        // Row order is not fixed, so the blue.png row is chosen by its text.
        View row = ((TextView) list.getChildAt(1)).getText().toString().equals("blue.png") ? list.getChildAt(1) : list.getChildAt(2);
        row.performClick();
        assertTrue(store.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(store).getResultCode());
        Intent data = shadowOf(store).getResultIntent();
        assertEquals(Uri.fromFile(pick).toString(), data.getStringExtra("ImagePath"));

        // Delivers the store's result to MainActivity. The 40 x 20 image is fitted to 318 wide, so
        // its height is 20 * 318 / 40 = 159.
        shadowOf(a).receiveResult(started, Activity.RESULT_OK, data);
        ShadowLooper.idleMainLooper();
        Bitmap shown = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.f4)).getDrawable()).getBitmap();
        assertEquals(Color.BLUE, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        assertEquals(318, a.findViewById(R.id.iv).getLayoutParams().width);
        assertEquals(159, a.findViewById(R.id.iv).getLayoutParams().height);
    }

    @Test
    public void storeWithoutImagesSaysSo() throws Exception {
        // A folder with only a non-image file still gives a tab that opens the store, where one
        // text view says there are none.
        file("Docs/notes.txt");
        MainActivity a = main();
        Activity store = Robolectric.buildActivity(BackgroundStore.class, openStore(a)).setup().get();
        ViewGroup list = (ViewGroup) ((ViewGroup) ((ViewGroup) store.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals(1, list.getChildCount());
        assertTrue(((TextView) list.getChildAt(0)).getText().toString().startsWith("No backgrounds"));
    }

    @Test
    public void unreadableImagePathShowsLoadErrorAndAppStaysOpen() throws Exception {
        // Only there so that tab 1 exists for openStore to tap.
        file("Sky/a.png");
        MainActivity a = main();
        Intent started = openStore(a);
        // A file Uri to a path that does not exist, delivered as if the store had returned it.
        shadowOf(a).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("ImagePath", "file:///nowhere/missing.png"));
        ShadowLooper.idleMainLooper();
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertEquals(a.getString(R.string.ao), ((TextView) error.findViewById(R.id.gq)).getText().toString());
        // After R.id.h1 is clicked, MainActivity is not finishing and the preview still has no
        // drawable.
        error.findViewById(R.id.h1).performClick();
        assertFalse(a.isFinishing());
        assertEquals(null, ((ImageView) a.findViewById(R.id.f4)).getDrawable());
    }
}
