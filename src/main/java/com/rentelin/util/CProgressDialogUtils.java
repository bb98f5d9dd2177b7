/*
 * Keeps at most one progress dialog for the whole app in a static field and binds it to the
 * activity that asked for it. A show call reuses the dialog when the same activity asks again. It
 * builds a new dialog when a different activity asks. The cancel calls dismiss the dialog and
 * clear the field, so the next show builds a fresh dialog.
 */
package com.rentelin.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * dialog个地方同时只能有一个dialog，可以共用，增加可读性
 */
public class CProgressDialogUtils {
    private final static String TAG = CProgressDialogUtils.class.getSimpleName();

    /**
     * Throwing here means the class works only through its static methods.
     */
    private CProgressDialogUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Holds the shared dialog. It goes back to null only when a cancel call finds it showing, so a
     * hidden dialog stays and is reused by the next show.
     */
    private static ProgressDialog sCircleProgressDialog;

    /**
     * The overloads without a listener make the dialog non-cancelable, and those with one make it
     * cancelable.
     */
    public static void showProgressDialog(Activity activity) {
        showProgressDialog(activity, "加载中", false, null);
    }

    public static void showProgressDialog(Activity activity, DialogInterface.OnCancelListener cancelListener) {
        showProgressDialog(activity, "加载中", true, cancelListener);
    }

    public static void showProgressDialog(Activity activity, String text) {
        showProgressDialog(activity, text, false, null);
    }

    public static void showProgressDialog(Activity activity, String text, DialogInterface.OnCancelListener cancelListener) {
        showProgressDialog(activity, text, true, cancelListener);
    }

    /**
     * 显示loading，这里提取出loading dialog的工具类，这样对于传入的activity，保证同时只能有一个dialog显示
     *
     * @param activity                  调用的activity
     * @param text                      描述中的文字
     * @param cancelable        能否被用户的取消动作取消
     * @param cancelListener 取消监听
     */
    public static void showProgressDialog(Activity activity, String text, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // A null or finishing activity makes the whole call a no-op: nothing is created, changed
        // or shown.
        if (activity != null && !activity.isFinishing()) {//只需要进行一次null和finishing的判断即可
            if (sCircleProgressDialog == null) {
                sCircleProgressDialog = new ProgressDialog(activity);
                sCircleProgressDialog.setMessage(text);
                sCircleProgressDialog.setOwnerActivity(activity);
                sCircleProgressDialog.setOnCancelListener(cancelListener);
                sCircleProgressDialog.setCancelable(cancelable);
            } else {//此时dialog不为空，已经被new过了
                // A match here uses equals, and the existing dialog only gets its text, cancel
                // flag and listener updated.
                if (activity.equals(sCircleProgressDialog.getOwnerActivity())) {//如果当前的activity，就是dialog的拥有者
                    sCircleProgressDialog.setMessage(text);
                    sCircleProgressDialog.setCancelable(cancelable);
                    sCircleProgressDialog.setOnCancelListener(cancelListener);
                } else {//如果当前的activity，不是dialog的拥有者
                    // Cancels the old dialog only if it is showing, and then the field is replaced
                    // by a dialog bound to the new activity either way.
                    cancelProgressDialog();
                    sCircleProgressDialog = new ProgressDialog(activity);
                    sCircleProgressDialog.setMessage(text);
                    sCircleProgressDialog.setCancelable(cancelable);
                    sCircleProgressDialog.setOwnerActivity(activity);
                    sCircleProgressDialog.setOnCancelListener(cancelListener);
                }
            }
            //公共代码
            if (!sCircleProgressDialog.isShowing()) {//如果dialog没有显示，则显示该dialog
                sCircleProgressDialog.show();
            }
        }
    }

    /**
     * 取消这里的dialog，这里回传入activity，是为了匹配dialog的onwerActivity和传入的activity，这样保证dialog不被共用
     *
     * @param activity
     */
    public static void cancelProgressDialog(Activity activity) {
        // Owner match here is by reference. Dialog.cancel also fires the cancel listener that the
        // show call set.
        if (sCircleProgressDialog != null && sCircleProgressDialog.isShowing() && sCircleProgressDialog.getOwnerActivity() == activity) {//如果不为空并且已经显示了，则停止掉dialog
            sCircleProgressDialog.cancel();
            sCircleProgressDialog = null;
        }
    }

    /**
     * Cancels the showing dialog whatever its owner.
     */
    public static void cancelProgressDialog() {
        if (sCircleProgressDialog != null && sCircleProgressDialog.isShowing()) {//如果不为空并且已经显示了，则停止掉dialog
            sCircleProgressDialog.cancel();
            sCircleProgressDialog = null;
        }
    }
}
