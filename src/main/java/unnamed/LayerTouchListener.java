package unnamed; // SKELETON: issue 3 writes this class

import android.view.MotionEvent;
import android.view.View;

public class LayerTouchListener implements View.OnTouchListener {
    public boolean onTouch(final View v, final MotionEvent event) { return false; }
}
