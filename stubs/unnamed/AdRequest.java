// Stand-in for the ad mediation SDK (not served here): no ad ever fills.
package unnamed;

import unnamed.AdConfig.AdMode;
import unnamed.AdTypes.AdPlacement;

public class AdRequest {
    public static class AdRequestBuilder {
        public AdRequestBuilder setPlacements(final AdPlacement... placements) {
            return this;
        }

        public AdRequestBuilder setFormats(final AdFormat... formats) {
            return this;
        }

        public AdRequestBuilder setMode(final AdMode mode) {
            return this;
        }

        public AdRequestBuilder setPriority(final AdFormat format, final AdPlacement placement, final int priority) {
            return this;
        }

        public AdRequestBuilder setUnitId(final AdFormat format, final AdPlacement placement, final AdMode mode, final String unitId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
