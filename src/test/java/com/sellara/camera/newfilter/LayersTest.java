/*
 * Plays a user on MainActivity's layer area through the activity's own touch and click dispatch:
 * start builds the activity at a chosen tutorial step, add delivers a red bitmap through the crop
 * result path, and drag, userSets and alpha stand for finger, slider and eye. Every test calls
 * start first, because the helpers read the activity and the layer group that start stores. Pixel
 * checks either go through alpha, which reads a layer's own bitmap, or draw the layer view.
 */
package com.sellara.camera.newfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Layers of the main screen, touched and edited as a user does. */
@RunWith(RobolectricTestRunner.class)
public class LayersTest {
    private MainActivity a;
    private ViewGroup layers;

    private void start(final int tut) {
        // Granted before the build; without them MainActivity opens a permission dialog at start,
        // as LeavingTest shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // 5 is the step that touchOnALayerAtStepFourEndsTheTutorial expects after its final touch,
        // so tests passing 5 start beyond that flow.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("tut", tut).commit();
        // These statics outlive each activity, so a selection or brush flag left by an earlier
        // test would leak in without this reset.
        MainActivity.overlayView = null;
        MainActivity.brushEnabled = true;
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        layers = a.findViewById(R.id.iw);
    }

    /** A red photo back from the crop screen as a new layer (fitted: 100x60 gives 320x192). */
    private View add(final int w, final int h) {
        // The crop screen hands its result over in this static rather than in the intent, which is
        // why the delivered intent is empty.
        CropActivity1.croppedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        CropActivity1.croppedBitmap.eraseColor(Color.RED);
        // Request code 5 with RESULT_OK must make MainActivity append the new layer as the last
        // child of layers.
        shadowOf(a).callOnActivityResult(5, Activity.RESULT_OK, new Intent());
        ShadowLooper.idleMainLooper();
        return layers.getChildAt(layers.getChildCount() - 1);
    }

    /** A finger from (x, y) of the layer along the (dx, dy) steps, then up. */
    private void drag(final View layer, final int x, final int y, final int... d) {
        // Converts the layer-local point into the window coordinates that dispatchTouchEvent
        // takes, so the activity's own hit testing finds the layer.
        final int[] at = new int[2];
        layer.getLocationOnScreen(at);
        float fx = at[0] + x;
        float fy = at[1] + y;
        a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fx, fy, 0));
        // Steps are relative: drag(layer, 160, 96, 0, 30, 5, 10) moves to (160, 126) and then
        // (165, 136). No steps make a plain tap, and an odd count of step values throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < d.length; i += 2) {
            fx += d[i];
            fy += d[i + 1];
            a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, fx, fy, 0));
        }
        a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, fx, fy, 0));
    }

    private int alpha(final View layer, final int x, final int y) {
        // Child 1 is the ImageView whose bitmap shows the erasing; x and y are that bitmap's
        // pixels, not view pixels.
        final ImageView shown = (ImageView) ((ViewGroup) layer).getChildAt(1);
        return Color.alpha(((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(x, y));
    }

    private void userSets(final int id, final int progress) {
        final SeekBar bar = a.findViewById(id);
        bar.setProgress(progress);
        // setProgress reports fromUser false; this second call reports true, so listeners see a
        // change made by the user.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
    }

    @Test
    public void touchSelectsTheLayerAndShowsItsValues() {
        start(5);
        final View wide = add(100, 60);
        final View tall = add(60, 100);
        final SeekBar alphaBar = a.findViewById(R.id.jo);
        final SeekBar blurBar = a.findViewById(R.id.k5);
        // A tap selects wide: d0 shows, and the bars take its values, 130 and 32 on a bar whose
        // maximum is 64.
        drag(wide, 20, 96);
        assertEquals(View.VISIBLE, a.findViewById(R.id.d0).getVisibility());
        assertEquals(130, alphaBar.getProgress());
        assertEquals(64, blurBar.getMax());
        assertEquals(32, blurBar.getProgress());
        // This changes only wide's value: tall then shows its own 130 and 36, and wide gets 200
        // back, so each layer keeps its own settings.
        alphaBar.setProgress(200);
        drag(tall, 110, 20);
        assertEquals(130, alphaBar.getProgress());
        assertEquals(36, blurBar.getProgress());
        drag(wide, 20, 96);
        assertEquals(200, alphaBar.getProgress());
        assertEquals(32, blurBar.getProgress());
    }

    @Test
    public void dragMovesTheLayerUnlessLocked() {
        start(5);
        final View layer = add(100, 60);
        final int[] before = new int[2];
        final int[] after = new int[2];
        layer.getLocationOnScreen(before);
        // The finger ends 0+5 to the right and 30+10 down, and the layer must move by exactly that
        // much.
        drag(layer, 160, 96, 0, 30, 5, 10);
        layer.getLocationOnScreen(after);
        assertEquals(before[0] + 5, after[0]);
        assertEquals(before[1] + 40, after[1]);
        // This description alone must stop the next drag, so the layer stays where the first drag
        // left it.
        layer.setContentDescription("Locked");
        drag(layer, 160, 96, 0, -40);
        layer.getLocationOnScreen(before);
        assertEquals(after[1], before[1]);
    }

    @Test
    public void strokesEraseAtTheRingAndStayErasedWhenBlurChanges() {
        start(5);
        final View layer = add(100, 60);
        drag(layer, 10, 96);
        a.findViewById(R.id.i3).performClick();
        userSets(R.id.i1, 150);
        final BrushView ring = a.findViewById(R.id.bj);
        final int[] at = new int[2];
        final int[] ringAt = new int[2];
        layer.getLocationOnScreen(at);
        ring.getLocationOnScreen(ringAt);
        // A down event alone must make bj draw its ring; the checked pixel is layer point (102,
        // 116) moved into bj's coordinates using both screen positions.
        a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 100, at[1] + 116, 0));
        final Bitmap drawn = Bitmap.createBitmap(ring.getWidth(), ring.getHeight(), Bitmap.Config.ARGB_8888);
        ring.draw(new Canvas(drawn));
        assertEquals(Color.GREEN, drawn.getPixel(at[0] - ringAt[0] + 102, at[1] - ringAt[1] + 116));
        // The finger runs along y 116 from x 100 to x 200, yet the bitmap must be clear at (150,
        // 76) and nearly opaque at (150, 116).
        drag(layer, 100, 116, 100, 0);
        assertTrue(alpha(layer, 150, 76) < 40);
        assertTrue(alpha(layer, 150, 116) > 200);
        ((SeekBar) a.findViewById(R.id.k5)).setProgress(5);
        assertTrue(alpha(layer, 150, 76) < 40);
        assertEquals(255, alpha(layer, 150, 116));
    }

    @Test
    public void undoAndRedoStepThroughStrokes() {
        start(5);
        final View layer = add(100, 60);
        drag(layer, 10, 96);
        a.findViewById(R.id.i3).performClick();
        final int first = alpha(layer, 100, 60);
        final int second = alpha(layer, 200, 130);
        drag(layer, 100, 60, 20, 0);
        drag(layer, 200, 130, 20, 0);
        assertTrue(alpha(layer, 100, 60) < 40 && alpha(layer, 200, 130) < 40);
        // Each lo click must restore the newest remaining stroke, so (200, 130) returns to its
        // original alpha before (100, 60) does; iu must then reapply both strokes in turn.
        a.findViewById(R.id.lo).performClick();
        assertEquals(second, alpha(layer, 200, 130));
        assertTrue(alpha(layer, 100, 60) < 40);
        a.findViewById(R.id.lo).performClick();
        assertEquals(first, alpha(layer, 100, 60));
        a.findViewById(R.id.iu).performClick();
        a.findViewById(R.id.iu).performClick();
        assertTrue(alpha(layer, 100, 60) < 40 && alpha(layer, 200, 130) < 40);
    }

    @Test
    public void transparencyBarFadesTheSelectedLayer() {
        start(5);
        final View layer = add(100, 60);
        drag(layer, 10, 96);
        ((SeekBar) a.findViewById(R.id.jo)).setProgress(200);
        final Bitmap drawn = Bitmap.createBitmap(layer.getWidth(), layer.getHeight(), Bitmap.Config.ARGB_8888);
        layer.draw(new Canvas(drawn));
        assertEquals(55, Color.alpha(drawn.getPixel(160, 96)), 2);
    }

    @Test
    public void blurBarSoftensTheEdgeFromTheUnblurredCopy() {
        start(5);
        final View layer = add(100, 60);
        drag(layer, 10, 96);
        // y 2 lies at the bitmap's top edge, which the default blur leaves below an alpha of 60.
        assertTrue(alpha(layer, 160, 2) < 60);
        ((SeekBar) a.findViewById(R.id.k5)).setProgress(0);
        assertTrue(alpha(layer, 160, 2) > 150);
        assertEquals("1", ((ViewGroup) layer).getChildAt(1).getContentDescription());
    }

    @Test
    public void deleteRemovesOnlyTheSelectedLayer() {
        start(5);
        final View kept = add(100, 60);
        final View gone = add(60, 100);
        drag(gone, 110, 20);
        a.findViewById(R.id.d0).performClick();
        assertEquals(1, layers.getChildCount());
        assertEquals(kept, layers.getChildAt(0));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.d0).getVisibility());
    }

    @Test
    public void menuDropsTheSelectionAndKeepsTheLayerShown() {
        start(5);
        final View layer = add(100, 60);
        drag(layer, 10, 96);
        // bn must clear the static selection and hide d0, while the layer keeps full alpha.
        a.findViewById(R.id.bn).performClick();
        assertNull(MainActivity.overlayView);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.d0).getVisibility());
        assertEquals(255, alpha(layer, 160, 96));
    }

    @Test
    public void resetOkClearsLayersBackgroundAndColour() {
        start(5);
        add(100, 60);
        a.loadBackgroundResource(R.drawable.gm);
        a.findViewById(R.id.iv).setBackgroundColor(Color.BLUE);
        a.findViewById(R.id.kf).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.m0).performClick();
        assertEquals(0, layers.getChildCount());
        // The drawable must stay a BitmapDrawable that holds no bitmap; any other drawable type
        // would fail this cast.
        assertNull(((BitmapDrawable) ((ImageView) a.findViewById(R.id.f4)).getDrawable()).getBitmap());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) a.findViewById(R.id.iv).getBackground()).getColor());
    }

    @Test
    public void firstStrokeAtStepTwoMovesTheTutorialOn() {
        start(1);
        final View layer = add(100, 60);
        drag(layer, 10, 96);
        // At step 1, c7 shows once i3 is clicked; the first stroke must then store 3 and swap c2
        // and c7 for c_.
        a.findViewById(R.id.i3).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.c7).getVisibility());
        drag(layer, 100, 60, 20, 0);
        assertEquals(3, MainActivity.tutorialPrefs.getInt("tut", 0));
        assertEquals(View.GONE, a.findViewById(R.id.c2).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.c7).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.c_).getVisibility());
    }

    @Test
    public void touchOnALayerAtStepFourEndsTheTutorial() {
        start(4);
        final View layer = add(100, 60);
        // At step 4, the first tap stores 5, shows ca and disables d0; a second tap then hides lf
        // and shows c9.
        drag(layer, 10, 96);
        assertEquals(5, MainActivity.tutorialPrefs.getInt("tut", 0));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ca).getVisibility());
        assertFalse(a.findViewById(R.id.d0).isEnabled());
        drag(layer, 10, 96);
        assertEquals(View.GONE, a.findViewById(R.id.lf).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.c9).getVisibility());
    }
}
