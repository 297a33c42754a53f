package unnamed; // SKELETON: issue 7

import android.content.Context;

public class ConsentStorage {
    public static void setConsentPresent(final Context context, final boolean present) { }
}
