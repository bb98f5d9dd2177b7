package com.rentelin.util;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * One horizontal progress dialog shared by the app (the download bar of the update check); the
 * bar form of CProgressDialogUtils.
 */
public class HProgressDialogUtils {

    private HProgressDialogUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    private static ProgressDialog sHorizontalProgressDialog;

    public static void showHorizontalProgressDialog(Activity activity, String text, boolean cancelable) {
        cancel();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        sHorizontalProgressDialog = new ProgressDialog(activity);
        sHorizontalProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        sHorizontalProgressDialog.setMax(100);
        sHorizontalProgressDialog.setMessage(text);
        sHorizontalProgressDialog.setCancelable(cancelable);
        sHorizontalProgressDialog.setOwnerActivity(activity);
        sHorizontalProgressDialog.show();
    }

    public static void setProgress(int current) {
        if (sHorizontalProgressDialog != null) {
            sHorizontalProgressDialog.setProgress(current);
        }
    }

    public static void cancel() {
        if (sHorizontalProgressDialog != null && sHorizontalProgressDialog.isShowing()) {
            sHorizontalProgressDialog.dismiss();
        }
        sHorizontalProgressDialog = null;
    }
}
