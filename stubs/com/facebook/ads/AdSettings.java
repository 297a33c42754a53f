// Stand-in for the Facebook Audience Network SDK (not served here): no ad ever fills.
package com.facebook.ads;

public class AdSettings {
    public enum TestAdType {
        VIDEO_HD_16_9_15S_APP_INSTALL
    }

    /**
     * Empty here; in the SDK it sets which kind of test ad is served.
     */
    public static void setTestAdType(final TestAdType testAdType) {
    }
}
