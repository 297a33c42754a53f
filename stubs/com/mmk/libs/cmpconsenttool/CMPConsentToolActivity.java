package com.mmk.libs.cmpconsenttool; // SKELETON: issue 7 writes this stand-in

import android.app.Activity;

import unnamed.ConsentCallback;
import unnamed.ConsentSettings;

public class CMPConsentToolActivity extends Activity {
    public static void a(final ConsentSettings settings, final Activity activity, final ConsentCallback callback) { }
}
