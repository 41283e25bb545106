/*
 * Shares one non-cancelable progress dialog across the app through static state tied to a single
 * Activity. resetDialog must be called for the current Activity before either show method; the
 * show and stop calls then act on that dialog.
 */
package com.norrotra.android.utils;

import android.app.Activity;
import android.app.ProgressDialog;

import com.norrotra.android.R;

public class DialogUtils {

    private static Activity mActivity;
    private static ProgressDialog progressDialog;
    public static final String TAG = DialogUtils.class.getSimpleName();

    public static void resetDialog(Activity ctx) {
        // A new dialog is made only when the Activity changes; calling again with the same
        // Activity keeps the existing dialog and any message already set on it.
        if (ctx != mActivity) {
            Logger.i(TAG, "ProgressDialog: Resetting from " + ((mActivity == null) ? "null" : mActivity.getClass().getSimpleName()) + " to "
                    + ctx.getClass().getSimpleName());
            progressDialog = new ProgressDialog(ctx);
            progressDialog.setCancelable(false);
            mActivity = ctx;
        } else {
            Logger.i(TAG, "ProgressDialog: Already set for " + mActivity.getClass().getSimpleName());
        }
    }

    public static void showProgressDialog() {
        if (progressDialog == null) {
            // Without a prior resetDialog nothing is shown; a stack trace is printed instead.
            new Exception(Utilities.getString(R.string.error_progress_dialog_null_call_reset)).printStackTrace();
        } else if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public static void showProgressDialog(String message) {
        if (progressDialog == null) {
            new Exception(Utilities.getString(R.string.error_progress_dialog_null_call_reset)).printStackTrace();
        } else {
            progressDialog.setMessage(message);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    public static void stopProgressDialog() {
        if ((progressDialog != null) && (progressDialog.isShowing())) {
            progressDialog.dismiss();
        }
    }
}
