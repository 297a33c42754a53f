/*
 * Fragment for the layer drawer. bindViews must run first to supply the layer container and the
 * menu button. onCreateView builds the close button and an empty row list, and setOpen(true) then
 * fills the rows. Each row's toggle writes the layer's content description, which
 * LayerTouchListener reads to ignore touches on locked layers.
 */
package unnamed;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.ToggleButton;

/**
 * The menu drawer: one row per layer in stickerContainer, with a thumbnail of the layer and a
 * toggle that locks it (content description "Locked") or unlocks it ("Unlocked"). Close slides
 * the drawer out and shows the menu button again.
 */
public class DrawerFragment extends Fragment {
    /**
     * Supplied by bindViews; setOpen reads its children, so it must be bound before the drawer
     * opens.
     */
    private RelativeLayout stickerContainer;
    private Button menuButton;
    /**
     * Created in onCreateView, so setOpen(true) works only once the view exists.
     */
    private LinearLayout rows;

    public void bindViews(final RelativeLayout stickerContainer, final Button menuButton, final FrameLayout drawerFrame) {
        this.stickerContainer = stickerContainer;
        this.menuButton = menuButton;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        final Button close = new Button(getActivity());
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Goes through setOpen so the close button and a close from code take the same
                // path.
                DrawerFragment.this.setOpen(false);
            }
        });
        root.addView(close);
        this.rows = new LinearLayout(getActivity());
        this.rows.setOrientation(LinearLayout.VERTICAL);
        final ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(this.rows);
        root.addView(scroll);
        return root;
    }

    /**
     * True rebuilds the rows from the layers now in stickerContainer (MainActivity slides the
     * drawer in). False runs the menu button's close branch: the drawer slides out to the left,
     * then it is hidden and the menu button shown.
     */
    public void setOpen(final boolean open) {
        if (open) {
            // Rows are rebuilt on every open, so layers added, removed or relocked since the last
            // open are shown as they are now.
            this.rows.removeAllViews();
            final int side = DensityUtils.dpToPx(getActivity(), 48);
            for (int i = 0; i < this.stickerContainer.getChildCount(); i++) {
                final View layer = this.stickerContainer.getChildAt(i);
                // Child 1 is the layer's visible overlay; it is drawn scaled into the thumbnail.
                final View visible = ((ViewGroup) layer).getChildAt(1);
                final Bitmap thumb = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
                final Canvas canvas = new Canvas(thumb);
                // One scale taken from the longer side keeps the aspect ratio: a 960x480 overlay
                // in a 144 px square scales by 0.15 and fills the top 144x72, leaving the rest
                // transparent.
                final float scale = (float) side / Math.max(visible.getWidth(), visible.getHeight());
                canvas.scale(scale, scale);
                visible.draw(canvas);
                final ImageView image = new ImageView(getActivity());
                image.setImageBitmap(thumb);
                final ToggleButton lock = new ToggleButton(getActivity());
                lock.setTextOn("Locked");
                lock.setTextOff("Unlocked");
                // Any description other than "Locked", including none, starts the toggle unlocked.
                lock.setChecked("Locked".equals(layer.getContentDescription()));
                lock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(final CompoundButton button, final boolean locked) {
                        // Only the layer's description changes; LayerTouchListener checks it on
                        // every touch, so the lock takes effect from the next touch.
                        layer.setContentDescription(locked ? "Locked" : "Unlocked");
                    }
                });
                final LinearLayout row = new LinearLayout(getActivity());
                row.addView(image, side, side);
                row.addView(lock);
                this.rows.addView(row);
            }
        } else {
            // The menu button, hidden while the drawer is open, closes the drawer when clicked.
            this.menuButton.performClick();
        }
    }
}
