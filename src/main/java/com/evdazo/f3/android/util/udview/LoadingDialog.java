package com.evdazo.f3.android.util.udview;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * A "loading" dialog over a screen. Showing it while it is shown keeps the one dialog.
 */
public class LoadingDialog {

    private ProgressDialog mDialog;

    public void show(Activity activity) {
        // No second dialog while one shows, and none over a finishing activity, whose window is
        // going away.
        if (mDialog != null && mDialog.isShowing() || activity.isFinishing()) {
            return;
        }
        mDialog = new ProgressDialog(activity);
        mDialog.setMessage("加载中...");
        mDialog.setCancelable(false);
        mDialog.show();
    }

    public void close() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // Cleared so the next show builds a new dialog.
        mDialog = null;
    }
}
