// Stand-in for the ad mediation SDK (not served here): no ad ever fills.
package unnamed;

import android.content.Context;

import unnamed.AdConfig.AdMode;
import unnamed.AdTypes.AdPlacement;

public class AdSdk {
    public static class Builder {
        public Builder(final Context context, final boolean debug) {
        }

        public Builder addUnitId(final AdFormat format, final AdPlacement placement, final AdMode mode, final String unitId) {
            return this;
        }

        public Builder setAppId(final String appId) {
            return this;
        }

        public Builder setAppKey(final String appKey) {
            return this;
        }

        public Builder setChannel(final String channel) {
            return this;
        }

        public AdSdk build() {
            return new AdSdk();
        }
    }

    public void init() {
    }
}
