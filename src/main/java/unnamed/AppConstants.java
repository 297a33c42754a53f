package unnamed;

import com.sellara.camera.newfilter.R;

public class AppConstants {
    public static final class string {
        public static final int admob_interstitial_ad_unit_id = R.string.admob_interstitial_ad_unit_id;
        public static final int facebook_interstitial_ad_unit_id = R.string.facebook_interstitial_ad_unit_id;
    }
}
