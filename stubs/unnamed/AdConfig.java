// Stand-in for the ad mediation SDK (not served here): no ad ever fills.
package unnamed;

public class AdConfig {
    public enum AdMode {
        SMALL, LARGE, INTERNAL_IMAGE, EDITOR, FINISH, INNER, INLINE
    }
}
