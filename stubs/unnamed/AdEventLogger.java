// Stand-in for the ad mediation SDK (not served here): no ad ever fills.
package unnamed;

import unnamed.AdTypes.AdPlacement;

public class AdEventLogger {
    public static void logImpression(final String tag, final AdFormat adFormat, final AdPlacement adPlacement) {
    }

    public static void logClick(final String tag, final AdFormat adFormat, final AdPlacement adPlacement) {
    }
}
