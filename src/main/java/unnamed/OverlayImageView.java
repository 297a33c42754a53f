package unnamed; // SKELETON: issue 3 writes this class

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.sellara.camera.newfilter.BrushView;

public class OverlayImageView extends ImageView {
    public OverlayImageView(final Context context) { super(context); }
    public void setBitmap(final Bitmap bitmap) { setImageBitmap(bitmap); }
    public void setEditMode(final boolean editMode) { }
    public boolean isEditMode() { return false; }
    public void setBrushView(final BrushView brushView) { }
    public void setBrush(final int radius, final int opacity, final int flow) { }
    public void undo() { }
    public void redo() { }
}
