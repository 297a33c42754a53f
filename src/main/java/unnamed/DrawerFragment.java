package unnamed; // SKELETON: issue 7 writes this class

import android.app.Fragment;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class DrawerFragment extends Fragment {
    public void bindViews(final RelativeLayout stickerContainer, final Button menuButton, final FrameLayout drawerFrame) { }
    public void setOpen(final boolean open) { }
}
