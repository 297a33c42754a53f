/*
 * Activity base that keeps at most one modal, indeterminate progress dialog open at a time.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;

public class BaseActivity extends Activity {
    private ProgressDialog progressDialog;

    public void showProgress(final String message) {
        // Dismissing first means a second call replaces the dialog instead of leaving the old one
        // open.
        this.hideProgress();
        this.progressDialog = ProgressDialog.show(this, null, message, true, false);
    }

    public void hideProgress() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }
}
