/*
 * Robolectric check of app start: the splash screen must finish and hand off to MainActivity, and
 * there a click must open a tool strip that holds 34 items and has laid out at least one of them.
 */
package com.sellara.camera.newfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherOpensTheMainScreenWithItsToolStrip() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs up to one second of main-looper work, so the hand-off to MainActivity must happen
        // within that time for the checks below to pass.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Builds MainActivity from the very Intent the splash sent, so any extras it carries reach
        // onCreate.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        main.findViewById(R.id.b7).performClick();
        // Runs the work the click posted, so the strip's adapter and layout are in place before
        // they are counted.
        ShadowLooper.idleMainLooper();
        RecyclerView strip = main.findViewById(R.id.b_);
        assertEquals(34, strip.getAdapter().getItemCount());
        // Child views exist only after layout, so this checks that the strip is drawn and not
        // merely filled.
        assertTrue(strip.getChildCount() > 0);
    }
}
