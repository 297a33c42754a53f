/*
 * Image view that erases parts of a layer with soft brush strokes and supports undo and redo.
 * setBrush builds the erasing paint and keeps BrushView in step. erase records and draws one
 * stroke live from touch events. setBitmap rebuilds the shown image from the base bitmap and the
 * strokes in effect. setBrushView and setBrush must run before the first stroke, since erase uses
 * both the brush view and the paint.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.sellara.camera.newfilter.BrushView;

import java.util.ArrayList;

/**
 * One image of a layer. Brush strokes are kept as paths and drawn, erasing, over whatever bitmap
 * setBitmap is given, so a new blur of the layer keeps them. The first count strokes are in
 * effect; undo and redo move count, and a new stroke drops those beyond it.
 */
public class OverlayImageView extends ImageView {
    /**
     * Base image without strokes, as last given to setBitmap and returned by getBitmap.
     */
    private Bitmap bitmap;
    /**
     * What is displayed: the base itself when no stroke is in effect, otherwise an erased copy.
     */
    private Bitmap shown;
    /**
     * Snapshot of the shown image at the start of the current stroke; null between strokes.
     */
    private Bitmap before;
    private boolean editMode = false;
    private BrushView brushView;
    private Paint paint;
    private int offsetY = 0;
    private Path path;
    private final ArrayList<Path> paths = new ArrayList<Path>();
    private final ArrayList<Paint> paints = new ArrayList<Paint>();
    /**
     * Number of strokes in effect; the paths and paints beyond it are the redo history.
     */
    private int count = 0;

    public OverlayImageView(final Context context) {
        super(context);
    }

    /**
     * Shows the bitmap with the strokes in effect erased from a copy of it; null releases it.
     */
    public void setBitmap(final Bitmap bitmap) {
        this.bitmap = bitmap;
        this.shown = bitmap;
        if (bitmap != null && this.count > 0) {
            // The strokes are drawn on a copy, so the base bitmap stays untouched for later
            // rebuilds.
            this.shown = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            final Canvas canvas = new Canvas(this.shown);
            for (int i = 0; i < this.count; i++) {
                // Each stroke uses the paint it was made with, so later brush changes do not alter
                // older strokes.
                canvas.drawPath(this.paths.get(i), this.paints.get(i));
            }
        }
        setImageBitmap(this.shown);
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public void setEditMode(final boolean editMode) {
        this.editMode = editMode;
    }

    public boolean isEditMode() {
        return this.editMode;
    }

    public void setBrushView(final BrushView brushView) {
        this.brushView = brushView;
    }

    /**
     * Same sizes as BrushView.updateBrush: the diameter is twice radius in dp, the feather a
     * percentage of it, and flow 110 means no vertical offset.
     */
    public void setBrush(final int radius, final int opacity, final int flow) {
        // For radius 10 at density 2, size is 40 px. Opacity 50 then gives feather 20 and a blur
        // radius of 15, and flow 130 lifts the erase point 20 dp.
        final int size = DensityUtils.dpToPx(getContext(), radius) * 2;
        final int feather = Math.round((float) size * opacity / 100);
        this.offsetY = DensityUtils.dpToPx(getContext(), flow - 110);
        // A new Paint is made each time instead of changing the old one, because recorded strokes
        // still hold a reference to their own.
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setStrokeJoin(Paint.Join.ROUND);
        this.paint.setStrokeWidth(size);
        // DST_OUT removes the destination where the stroke is drawn, leaving transparency instead
        // of color.
        this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        if (feather > 0) {
            // Soft edge between BrushView's two rings, 3/4 feather either side of the radius.
            this.paint.setMaskFilter(new BlurMaskFilter(3 * feather / 4f, BlurMaskFilter.Blur.NORMAL));
        }
        this.brushView.updateBrush(radius, opacity, flow);
    }

    /**
     * One touch event of a stroke, in this view's coordinates. The erase point is lifted by the
     * offset, as BrushView lifts its ring, which is shown while the finger is down.
     */
    public void erase(final MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY() - this.offsetY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new stroke after undo drops the undone strokes, so redo can no longer bring
                // them back.
                this.paths.subList(this.count, this.paths.size()).clear();
                this.paints.subList(this.count, this.paints.size()).clear();
                this.path = new Path();
                this.path.moveTo(x, y);
                // The zero-length segment makes a tap without movement still erase a round dot.
                this.path.lineTo(x, y);
                this.paths.add(this.path);
                this.paints.add(this.paint);
                this.count++;
                this.before = this.shown;
                // before keeps the image from just before this stroke, and shown becomes a fresh
                // copy to draw on.
                this.shown = this.before.copy(Bitmap.Config.ARGB_8888, true);
                setImageBitmap(this.shown);
                this.brushView.setDrawingEnable(true);
                break;
            case MotionEvent.ACTION_MOVE:
                this.path.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The stroke stays recorded; only the snapshot is released.
                this.before = null;
                this.brushView.setDrawingEnable(false);
                return;
            default:
                // Other actions, such as those of extra pointers, are ignored.
                return;
        }
        // The whole stroke is drawn again over the image from before it, so its soft edge is not
        // doubled where it crosses itself.
        this.shown.eraseColor(Color.TRANSPARENT);
        final Canvas canvas = new Canvas(this.shown);
        canvas.drawBitmap(this.before, 0, 0, null);
        canvas.drawPath(this.path, this.paint);
        invalidate();
        // The brush view follows the finger only on down and move.
        this.brushView.moveToTouch(this, event);
    }

    public void undo() {
        // Undo and redo only move count and rebuild from the base bitmap, so each one costs a copy
        // and a replay of all the strokes in effect.
        if (this.count > 0) {
            this.count--;
            setBitmap(this.bitmap);
        }
    }

    public void redo() {
        if (this.count < this.paths.size()) {
            this.count++;
            setBitmap(this.bitmap);
        }
    }
}
