/*
 * Covers the ways out of the app's screens: back presses, confirm and cancel buttons, the finish
 * screens and the ad screens. Each exit is checked by left, which reads isFinishing and the next
 * intent that Robolectric recorded. setUp gives every test a current photo, no selection and tut
 * 5. main and open build an activity and drain its posted work before the test acts. Ads are
 * driven either by rewinding AdSplashManager's clock through reflection or by swapping in
 * FilledAd, whose show waits for the test to close it.
 */
package com.sellara.camera.newfilter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import unnamed.AdFormat;
import unnamed.AdInstance;
import unnamed.AdLauncher;
import unnamed.AdListeners.AdEventListener;
import unnamed.AdSplashManager;

/** Leaving the app, the finish screens and the ad screens, on the ad stand-ins that never fill. */
@RunWith(RobolectricTestRunner.class)
public class LeavingTest {
    /**
     * Order matters: assertArrayEquals compares this array with the requested names, and answer
     * pairs its results with these names by index.
     */
    private static final String[] PERMS = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void setUp() {
        // A non-null current photo lets the tool screens stay open; PhotoEditorTest shows them
        // closing at once without one.
        PhotoEditor.currentBitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // Cleared because this static survives from earlier tests.
        MainActivity.overlayView = null;
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("tut", 5).commit();
    }

    private static MainActivity main(boolean granted, boolean feedBack) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        }
        // feedBack decides where back on MainActivity leads: false shows the leave dialog, and
        // true goes straight to FulfilmentConfirmActivity.
        RuntimeEnvironment.getApplication().getSharedPreferences("MY_PREFS_NAME", 0).edit().putBoolean("feedBack", feedBack).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static <T extends Activity> T open(Class<T> cls) {
        T activity = Robolectric.buildActivity(cls).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void back(Activity activity) {
        // Both halves are sent because Activity's default back handling starts tracking on
        // key-down and calls onBackPressed on key-up.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
    }

    /** The screen closed and opened target (null: none). */
    private static void left(Activity activity, Class<?> target) {
        assertTrue(activity.getClass().getSimpleName(), activity.isFinishing());
        // getNextStartedActivity removes the intent it returns, so left checks each screen once;
        // comparing class names lets a target of null mean that no intent was queued.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(target == null ? null : target.getName(), next == null ? null : next.getComponent().getClassName());
    }

    @Test
    public void backOnMainDeletesTempFilesAndAsksBeforeClosing() throws Exception {
        File mus = new File(Environment.getExternalStorageDirectory(), "MUS.png");
        File upm = new File(Environment.getExternalStorageDirectory(), ".UPM.jpg");
        MainActivity activity = main(true, false);
        // The files are made after the activity is built, so only the back press can delete them.
        assertTrue(mus.createNewFile() && upm.createNewFile());
        back(activity);
        assertFalse(mus.exists() || upm.exists());
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals("Do you want to leave?", ((TextView) exit.findViewById(R.id.gq)).getText().toString());
        // h1 must close the dialog and keep the activity open; only m0 in a second dialog lets it
        // finish, with nothing started.
        exit.findViewById(R.id.h1).performClick();
        assertFalse(exit.isShowing() || activity.isFinishing());

        back(activity);
        ShadowDialog.getLatestDialog().findViewById(R.id.m0).performClick();
        left(activity, null);
    }

    @Test
    public void withFeedBackResetCancelStaysAndBackGoesToFinishScreen() {
        MainActivity activity = main(true, true);
        assertNull(ShadowDialog.getLatestDialog()); // granted: no permission dialog
        activity.findViewById(R.id.kf).performClick();
        Dialog reset = ShadowDialog.getLatestDialog();
        assertEquals("Reset", ((TextView) reset.findViewById(R.id.et)).getText().toString());
        // h1 cancels the reset: nothing closes, and no intent is queued.
        reset.findViewById(R.id.h1).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(reset.isShowing() || activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        back(activity);
        // With feedBack true, no leave dialog appears, so the latest dialog is still the reset
        // one.
        assertSame(reset, ShadowDialog.getLatestDialog());
        left(activity, FulfilmentConfirmActivity.class);
    }

    @Test
    public void finishScreensLeadOnAndCloseThemselves() {
        FulfilmentConfirmActivity confirm = open(FulfilmentConfirmActivity.class);
        // Every button and back press finishes its screen, so each path needs a freshly opened
        // activity.
        confirm.findViewById(R.id.a9).performClick();
        left(confirm, MainActivity.class);
        confirm = open(FulfilmentConfirmActivity.class);
        confirm.findViewById(R.id.aa).performClick();
        left(confirm, FulfilmentActivity.class);
        confirm = open(FulfilmentConfirmActivity.class);
        back(confirm);
        left(confirm, FulfilmentActivity.class);

        FulfilmentActivity finish = open(FulfilmentActivity.class);
        finish.findViewById(R.id.a7).performClick();
        left(finish, MainActivity.class);
        finish = open(FulfilmentActivity.class);
        finish.findViewById(R.id.ab).performClick();
        left(finish, null);
        finish = open(FulfilmentActivity.class);
        back(finish);
        left(finish, FulfilmentConfirmActivity.class);
    }

    @Test
    public void toolScreensCloseByCancelConfirmAndBack() {
        Class<?>[] tools = {BorderActivity.class, FramesActivity.class, OrientationActivity.class, OverlaysActivity.class};
        for (Class<?> tool : tools) {
            for (int path = 0; path < 3; path++) {
                Activity activity = open(tool.asSubclass(Activity.class));
                assertFalse(tool.getSimpleName(), activity.isFinishing());
                if (path == 2) {
                    back(activity);
                } else {
                    // Path 0 clicks b3, path 1 clicks d2 and path 2 presses back; all three must
                    // close the tool with no intent queued.
                    activity.findViewById(path == 0 ? R.id.b3 : R.id.d2).performClick();
                    ShadowLooper.idleMainLooper();
                }
                left(activity, null);
            }
        }
    }

    @Test
    public void adSplashComesAtMostOnceIn10sAndClosesItselfAfterItsDelay() throws Exception {
        // lastSplashTime is a private static long, so it is reached by reflection; setLong with a
        // null target writes the static.
        Field last = AdSplashManager.class.getDeclaredField("lastSplashTime");
        last.setAccessible(true);
        // as if the last splash was 10 s ago
        last.setLong(null, last.getLong(null) - 10000L);
        NtActivity host = open(NtActivity.class);
        AdSplashManager.showSplash(host);
        assertEquals(AdSplashActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // The first call moved lastSplashTime forward, so a call made right after it queues
        // nothing.
        AdSplashManager.showSplash(host);
        assertNull(shadowOf(host).getNextStartedActivity());
        // Rewinding another 10000 ms lets the third call through.
        last.setLong(null, last.getLong(null) - 10000L);
        AdSplashManager.showSplash(host);
        assertEquals(AdSplashActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        AdSplashActivity splash = Robolectric.buildActivity(AdSplashActivity.class).setup().get();
        // Back must not close the splash early: it is still open 100 ms short of splashDelay, and
        // it closes, with nothing started, once the last 100 ms pass.
        back(splash);
        ShadowLooper.idleMainLooper(AdSplashActivity.splashDelay - 100, TimeUnit.MILLISECONDS);
        assertFalse(splash.isFinishing());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        left(splash, null);
    }

    @Test
    public void adSnowTakesColourFallsBackToFacebookAndClosesOnBack() throws Exception {
        // The colour extra must come out with full alpha, so #336699 becomes 0xFF336699.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdSnowActivity.class)
                .putExtra("getappkey", "app").putExtra("getadkey", "ad").putExtra("getcolor", "#336699");
        AdSnowActivity activity = Robolectric.buildActivity(AdSnowActivity.class, intent).setup().get();
        assertEquals(0xFF336699, ((ColorDrawable) activity.findViewById(R.id.j7).getBackground()).getColor());
        String logs = "";
        // The loop waits in real time, 20 ms at a time for at most 100 rounds (about 2 s), and
        // drains the main looper after each wait until "No fill" shows in the tag's logs.
        for (int i = 0; i < 100 && !logs.contains("No fill"); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            logs = ShadowLog.getLogsForTag("AdSnowActivity").toString();
        }
        // AdMob answered no fill (code 3), then the Facebook fallback answered no fill
        assertTrue(logs, logs.contains("failed to load: 3") && logs.contains("failed to load: No fill"));
        // Neither failure closes the screen; back does.
        assertFalse(activity.isFinishing());
        back(activity);
        left(activity, null);
    }

    @Test
    public void ntActivityOpensAndClosesOnBack() {
        NtActivity activity = open(NtActivity.class);
        assertTrue(activity.getWindow().getDecorView().isShown());
        back(activity);
        left(activity, null);
    }

    @Test
    public void permissionDialogAsksUntilAllAreGranted() {
        MainActivity activity = main(false, false);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // i2 must hide the dialog and request all of PERMS together under request code 100.
        ask.findViewById(R.id.i2).performClick();
        assertFalse(ask.isShowing());
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(PERMS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // Three denials must bring up a new dialog, a different object from ask.
        answer(activity, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != ask && again.isShowing());
        again.findViewById(R.id.i2).performClick();

        // The grants are set before the answer, and 0 is PERMISSION_GRANTED; with everything
        // granted, no new dialog is made and again stays hidden.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        answer(activity, 0, 0, 0);
        assertSame(again, ShadowDialog.getLatestDialog());
        assertFalse(again.isShowing());
    }

    /** The system's answer to a permission request, delivered as Android delivers it. */
    private static void answer(Activity activity, int... results) {
        // Activity.dispatchActivityResult sends a who string starting with
        // @android:requestPermissions:, together with these names and results extras, to
        // onRequestPermissionsResult; code 100 matches the request asserted in the test.
        Intent data = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, PERMS)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", 100, Activity.RESULT_OK, data);
    }

    /** A fill that only this test gives: shown at once, closed when the test says. */
    static class FilledAd extends AdInstance {
        /**
         * Null until show runs; the test reads it both to prove that show was called and to fire
         * onAdClosed itself.
         */
        AdEventListener shown;

        @Override
        public boolean isLoaded() {
            return true;
        }

        @Override
        public void show(Object host, AdEventListener listener) {
            shown = listener;
        }
    }

    @Test
    public void aShownAdStartsTheTargetOnlyWhenClosed() throws Exception {
        FulfilmentActivity activity = open(FulfilmentActivity.class);
        // interstitialAds is a private field holding an AdLauncher, whose private ad field is
        // replaced with the FilledAd so that the next show finds a loaded ad.
        Field launcherField = FulfilmentActivity.class.getDeclaredField("interstitialAds");
        launcherField.setAccessible(true);
        Field adField = AdLauncher.class.getDeclaredField("ad");
        adField.setAccessible(true);
        FilledAd ad = new FilledAd();
        adField.set(launcherField.get(activity), ad);

        // In finishScreensLeadOnAndCloseThemselves, a7 goes straight to MainActivity; here a
        // loaded ad must hold the screen open and queue nothing until the ad closes.
        activity.findViewById(R.id.a7).performClick();
        assertTrue(ad.shown != null && !activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Closing the ad through the stored listener is what must start MainActivity and finish
        // the screen.
        ad.shown.onAdClosed(AdFormat.ADMOB, null, null);
        left(activity, MainActivity.class);
    }
}
