// Stand-in for the ad mediation SDK (not served here): no ad ever fills.
// Ads are enabled, so the app asks for them; they never fill.
package unnamed;

public class AppSettings {
    private static final AppSettings instance = new AppSettings();

    public static AppSettings getInstance() {
        return instance;
    }

    public boolean isAdEnabled() {
        return true;
    }
}
