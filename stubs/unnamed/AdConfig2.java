// Stand-in for the ad mediation SDK (not served here): no ad ever fills.
// The unit ids that the app registers; the stand-in loads none of them.
package unnamed;

public class AdConfig2 {
    public static final String FACEBOOK_NATIVE = "facebook-native";
    public static final String FACEBOOK_INTERSTITIAL = "facebook-interstitial";
    public static final String ADMOB_NATIVE_SMALL = "admob-native-small";
    public static final String ADMOB_NATIVE_LARGE = "admob-native-large";
    public static final String ADMOB_BANNER_SMALL = "admob-banner-small";
    public static final String ADMOB_BANNER_LARGE = "admob-banner-large";
    public static final String ADMOB_INTERSTITIAL = "admob-interstitial";
    public static final String SIXTH_INTERSTITIAL = "sixth-interstitial";
    public static final String SIXTH_NATIVE = "sixth-native";
}
