// Stand-in for the ad mediation SDK (not served here): no ad ever fills.
package unnamed;

public enum AdFormat {
    FACEBOOK, ADMOB, THIRD, FOURTH, FIFTH, SIXTH, SEVENTH
}
