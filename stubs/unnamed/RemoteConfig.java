// Stand-in for the ad mediation SDK (not served here): no ad ever fills.
// There is no remote config: every key answers its default.
package unnamed;

public class RemoteConfig {
    private static final RemoteConfig instance = new RemoteConfig();

    public static RemoteConfig getInstance() {
        return instance;
    }

    public int getInt(final String key, final int defaultValue) {
        return defaultValue;
    }
}
