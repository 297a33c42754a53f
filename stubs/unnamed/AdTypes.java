// Stand-in for the ad mediation SDK (not served here): no ad ever fills.
package unnamed;

public class AdTypes {
    public enum AdPlacement {
        INTERSTITIAL, VIDEO, NATIVE, BANNER
    }
}
