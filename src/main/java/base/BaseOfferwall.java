/*
 * Base for offerwalls on an activity that keeps at most one loading dialog: showLoading dismisses
 * any previous dialog before making a new one, and hideLoading dismisses it and forgets it.
 */
package base;

import android.app.Activity;
import android.app.Dialog;

import app.util.LoadingDialog;

/** An offerwall on an activity, with a loading dialog while it opens. */
public class BaseOfferwall {
    protected Activity activity;
    private Dialog loadingDialog;

    public BaseOfferwall(Activity activity) {
        this.activity = activity;
    }

    protected void showLoading() {
        hideLoading();
        loadingDialog = LoadingDialog.createLoadingDialog(activity);
    }

    protected void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
