// Stand-in for the ad mediation SDK (not served here): no ad ever fills.
// The hooks track nothing; with no ad to show, back always goes on.
package unnamed;

import android.app.Activity;
import android.os.Bundle;

public class ActivityLifecycleHooks {
    public static void onActivityCreated(final Activity activity, final Bundle state) {
    }

    public static void onActivityFinished(final Activity activity) {
    }

    public static void onActivityDestroyed(final Activity activity) {
    }

    public static void onActivityResumed(final Activity activity) {
    }

    public static void startAdTracking(final Activity activity) {
    }

    public static void stopAdTracking(final Activity activity) {
    }

    public static boolean canGoBack(final Activity activity) {
        return true;
    }
}
