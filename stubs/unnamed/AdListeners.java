// Stand-in for the ad mediation SDK (not served here): no ad ever fills.
package unnamed;

import unnamed.AdTypes.AdPlacement;

public class AdListeners {
    public interface AdLoadListener {
        void onAdLoaded(AdFormat adFormat, AdPlacement adPlacement, Object ad, Object... extras);

        void onAdFailed(AdFormat adFormat, AdPlacement adPlacement, Object ad, Object... extras);
    }

    public static class AdEventListener {
        public void onAdShown(final AdFormat adFormat, final AdPlacement adPlacement, final Object ad, final Object... extras) {
        }

        public void onAdClicked(final AdFormat adFormat, final AdPlacement adPlacement, final Object ad, final Object... extras) {
        }

        public void onAdClosed(final AdFormat adFormat, final AdPlacement adPlacement, final Object ad, final Object... extras) {
        }
    }
}
