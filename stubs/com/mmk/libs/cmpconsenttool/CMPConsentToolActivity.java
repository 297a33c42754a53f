// Stand-in for the CMP consent tool library (com.mmk.libs.cmpconsenttool, not served here).
// Shows the consent page address from the settings in a WebView under a Close button; closing
// (the button or Back) calls the callback's onClosed(). The callback is kept in a static, since an
// Activity can't receive it through an Intent.
package com.mmk.libs.cmpconsenttool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import unnamed.ConsentCallback;
import unnamed.ConsentSettings;

public class CMPConsentToolActivity extends Activity {
    private static ConsentCallback callback;

    public static void open(final ConsentSettings settings, final Activity activity, final ConsentCallback callback) {
        CMPConsentToolActivity.callback = callback;
        activity.startActivity(new Intent(activity, CMPConsentToolActivity.class)
                .putExtra("url", settings.getConsentToolUrl()));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });
        root.addView(close);
        final WebView page = new WebView(this);
        page.loadUrl(getIntent().getStringExtra("url"));
        root.addView(page, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    @Override
    public void finish() {
        super.finish();
        if (callback != null) {
            callback.onClosed();
            callback = null;
        }
    }
}
