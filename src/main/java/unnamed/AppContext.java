/*
 * Small static helpers about the running app: the name of the current process and a remote-config
 * switch that is always off.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class AppContext {
    public static String getProcessName(final Context context) {
        // Looks through the running processes for the one with this process's pid. When the
        // service, the list or a match is missing, the package name is returned instead.
        final ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (final ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }

    // There is no remote config in this build.
    public static boolean isConfigFromRemote() {
        return false;
    }
}
