package unnamed;

import android.content.Context;
import android.support.multidex.MultiDex;

public class DexInstaller {
    public static void install(final Context context) {
        MultiDex.install(context);
    }
}
