package unnamed; // SKELETON: issue 6 writes this class

import android.app.Activity;

public class BackgroundStore extends Activity {
    public static void setTitleFont(final String font) { }
    public static void setTextFont(final String font) { }
    public static void setFlag(final boolean flag) { }
    public static void open(final Activity activity, final String packageName, final int index) { }
}
