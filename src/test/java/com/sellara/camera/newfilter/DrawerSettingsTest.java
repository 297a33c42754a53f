/*
 * Robolectric tests of MainActivity's layer drawer and settings dialog. They cover listing brush
 * layers as thumbnails with lock toggles, keeping locked layers still under a drag, opening links
 * with ACTION_VIEW, and the consent row that stores a preference and starts the consent tool.
 * setUp resets MainActivity's static overlayView and brushEnabled before building the activity,
 * since statics outlive each test. The helpers find views by type in tree order, send a drag as
 * window touch events and close the drawer.
 */
package com.sellara.camera.newfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.mmk.libs.cmpconsenttool.CMPConsentToolActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DrawerSettingsTest {
    private MainActivity main;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("tut", 5).commit();
        // Static, so it is cleared here; otherwise a value set by an earlier test's activity would
        // remain.
        MainActivity.overlayView = null;
        MainActivity.brushEnabled = true;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void drawerListsLayersLocksOneAndCloses() {
        // Red is added first, so it is child 0 of R.id.iw and lies under blue.
        main.addBrushLayer(square(Color.RED));
        main.addBrushLayer(square(Color.BLUE));
        ShadowLooper.idleMainLooper();
        ViewGroup layers = main.findViewById(R.id.iw);
        View bottom = layers.getChildAt(0);
        View top = layers.getChildAt(1);

        // Clicking R.id.bn hides it and fills R.id.fv with one thumbnail and one toggle per layer,
        // bottom layer first.
        main.findViewById(R.id.bn).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.bn).getVisibility());
        List<View> rows = find(main.findViewById(R.id.fv), ImageView.class);
        assertEquals(2, rows.size());
        assertEquals(Color.RED, opaque(rows.get(0)));
        assertEquals(Color.BLUE, opaque(rows.get(1)));

        // The top layer locked, a drag over both moves only the one under it.
        find(main.findViewById(R.id.fv), ToggleButton.class).get(1).performClick();
        // The lock state shows as the layer view's content description, Locked or Unlocked.
        assertEquals("Locked", top.getContentDescription());
        closeDrawer();
        // Positions are read after the drawer has closed, so only the drag can move them; a delta
        // of 0 asks for exact equality.
        float topX = top.getX();
        float bottomX = bottom.getX();
        drag();
        assertEquals(topX, top.getX(), 0);
        assertNotEquals(bottomX, bottom.getX(), 0);

        main.findViewById(R.id.bn).performClick();
        // The toggles are looked up again after reopening, and there are still two.
        List<View> toggles = find(main.findViewById(R.id.fv), ToggleButton.class);
        assertEquals(2, toggles.size());
        toggles.get(1).performClick();
        assertEquals("Unlocked", top.getContentDescription());
        closeDrawer();
        drag();
        assertNotEquals(topX, top.getX(), 0);
    }

    @Test
    public void settingsLinksOpenTheBrowser() {
        main.findViewById(R.id.gj).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Both rows must start an ACTION_VIEW intent for the same page.
        for (int row : new int[]{R.id.ib, R.id.ky}) {
            dialog.findViewById(row).performClick();
            Intent browser = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals("https://studio.example/home", browser.getDataString());
        }
    }

    @Test
    public void consentRowStoresConsentAndOpensTheTool() {
        main.findViewById(R.id.gj).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.em).performClick();
        // The row sets IABConsent_CMPPresent to true and starts the consent tool activity.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("IABConsent_CMPPresent", false));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(CMPConsentToolActivity.class.getName(), started.getComponent().getClassName());

        CMPConsentToolActivity tool = Robolectric.buildActivity(CMPConsentToolActivity.class, started).setup().get();
        View root = tool.findViewById(android.R.id.content);
        WebView page = (WebView) find(root, WebView.class).get(0);
        // The tool loads its page into the first WebView, and its first Button finishes the
        // activity.
        assertEquals("https://demofiles.smaato.com/cmp/index.html", shadowOf(page).getLastLoadedUrl());
        find(root, android.widget.Button.class).get(0).performClick();
        assertTrue(tool.isFinishing());
    }

    /**
     * A 100 x 100 bitmap filled with one colour, passed to addBrushLayer.
     */
    private static Bitmap square(int color) {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** The thumbnail's centre pixel, made opaque (the visible overlay is half transparent). */
    private static int opaque(View thumb) {
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) thumb).getDrawable()).getBitmap();
        // OR with 0xFF000000 sets alpha to 255 and keeps the RGB: 0x80FF0000 becomes 0xFFFF0000,
        // which equals Color.RED.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) | 0xFF000000;
    }

    private void closeDrawer() {
        // The first Button in R.id.fv closes the drawer. The looper then runs 250 ms of posted and
        // delayed work, so the close finishes before visibility is checked.
        find(main.findViewById(R.id.fv), android.widget.Button.class).get(0).performClick();
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, main.findViewById(R.id.fv).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.bn).getVisibility());
    }

    /** A 40 px drag to the right from the centre of the layers, as the screen delivers it. */
    private void drag() {
        int[] at = new int[2];
        View layers = main.findViewById(R.id.iw);
        // Activity.dispatchTouchEvent takes window coordinates, so the centre is offset by the
        // view's place in the window.
        layers.getLocationInWindow(at);
        float x = at[0] + layers.getWidth() / 2f;
        float y = at[1] + layers.getHeight() / 2f;
        // All events share one down time, with event times 10 ms apart, so they read as one
        // gesture moving 20 px per step.
        long t = SystemClock.uptimeMillis();
        main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + 20, y, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + 40, y, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x + 40, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Pre-order and depth first: a view comes before its children, and children in index order, so
     * get(0) and get(1) follow layout order. The root itself is included if it matches.
     */
    private static List<View> find(View view, Class<?> type) {
        List<View> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }
}
