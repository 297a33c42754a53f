// Stand-in for the CMP consent tool library (com.mmk.libs.cmpconsenttool, not served here).
// Keeps the flag in the default SharedPreferences under the IAB key IABConsent_CMPPresent.
package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

public class ConsentStorage {
    public static void setConsentPresent(final Context context, final boolean present) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("IABConsent_CMPPresent", present).apply();
    }
}
