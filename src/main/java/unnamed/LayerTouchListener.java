/*
 * Touch handler for layer containers that works through MainActivity's static fields. On a press
 * it makes the touched layer current, loads its alpha, blur and brush settings into the shared
 * bars, and advances the tutorial. Later events either erase through the overlay or drag the
 * container, depending on MainActivity.brushEnabled.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sellara.camera.newfilter.MainActivity;

/**
 * Set on each layer container of MainActivity. A touch selects the layer; then, with the brush
 * panel open, the finger erases it, otherwise a drag moves it. A layer locked in the drawer lets
 * every touch through to what lies under it.
 */
public class LayerTouchListener implements View.OnTouchListener {
    /**
     * Where the finger went down at the last ACTION_DOWN, in the container's coordinates.
     */
    private float downX;
    private float downY;

    public boolean onTouch(final View v, final MotionEvent event) {
        // Returning false passes the touch to the views below.
        if ("Locked".equals(v.getContentDescription())) {
            return false;
        }
        final OverlayImageView overlay = (OverlayImageView) ((ViewGroup) v).getChildAt(1);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Pressing the layer that is already current skips select, so its bars keep what the
            // user set.
            if (overlay != MainActivity.overlayView) {
                select(overlay, (OverlayImageView) ((ViewGroup) v).getChildAt(0));
            }
            MainActivity.updateTutorialStep();
            this.downX = event.getX();
            this.downY = event.getY();
        }
        // When brushEnabled is false, every event of the gesture, from down through up, goes to
        // erase.
        if (!MainActivity.brushEnabled) {
            overlay.erase(event);
            if (event.getActionMasked() == MotionEvent.ACTION_UP
                    && MainActivity.tutorialPrefs.getInt("tut", 0) == 2) {
                MainActivity.tipText2.setVisibility(View.GONE);
                MainActivity.tipText6.setVisibility(View.GONE);
                MainActivity.filterHintText.setVisibility(View.VISIBLE);
                final SharedPreferences.Editor x = MainActivity.tutorialPrefs.edit();
                x.putInt("tut", 3);
                x.commit();
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // The finger keeps its place on the layer, so the layer follows it.
            v.setTranslationX(v.getTranslationX() + event.getX() - this.downX);
            v.setTranslationY(v.getTranslationY() + event.getY() - this.downY);
        }
        return true;
    }

    /**
     * The bars take the layer's own values: the blur range is a third of its shorter side, as
     * addBrushLayer sets it, and the brush bars apply to it as they do to the selected layer.
     * Its edit mode follows the tool panel, so Apply toggles that panel for it.
     */
    private void select(final OverlayImageView overlay, final OverlayImageView copy) {
        MainActivity.overlayView = overlay;
        MainActivity.sourceBitmap = copy.getBitmap();
        overlay.setEditMode(MainActivity.panelLayout.getVisibility() == View.VISIBLE);
        MainActivity.deleteButton.setVisibility(View.VISIBLE);
        // The alpha bar runs inverted: with max 255, an image alpha of 200 sets progress 55.
        MainActivity.alphaSeekBar.setProgress(MainActivity.alphaSeekBar.getMax() - overlay.getImageAlpha());
        // Read first: a new range reports the bar's progress, which re-blurs the layer with it.
        final int radius = Integer.parseInt(overlay.getContentDescription().toString());
        // parseInt above needs the overlay's description to be a whole number. The range is a
        // third of the shorter side with integer division, so 900x600 gives 200.
        MainActivity.blurSeekBar.setMax(Math.min(MainActivity.sourceBitmap.getWidth(),
                MainActivity.sourceBitmap.getHeight()) / 3);
        MainActivity.blurSeekBar.setProgress(radius);
        overlay.setBrush(MainActivity.radiusSeekBar.getProgress(), MainActivity.opacitySeekBar.getProgress(),
                MainActivity.flowSeekBar.getProgress());
    }
}
