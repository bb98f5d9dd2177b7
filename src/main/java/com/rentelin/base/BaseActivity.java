/*
 * Base activity for the app's pages. It keeps a static stack of live activities whose last entry
 * is the page in front: onCreate appends, onResume moves the page to the end and onDestroy removes
 * it. After creation each page registers a Context-wide receiver for login, device, download and
 * group actions, and a local receiver for the offline action. Group messages change shared state
 * in ConstantsValues (groups, currentGroup and the one-shot RECEIVE_JPUSH_MSG flag), show dialogs
 * on the front page and call empty hooks that subclasses override. The class also wires the title
 * bar, offers dialog and toast helpers, runs the APK install flow, logs out and compares version
 * strings.
 */
package com.rentelin.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zensaro.support.annotation.Nullable;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

import com.xt.permission.Action;
import com.xt.permission.AndPermission;
import com.xt.permission.InstallRationale;
import com.xt.permission.Permission;
import com.xt.permission.R;
import com.xt.permission.runtime.setting.RuntimeSettingPage;
import com.rentelin.activity.LoadingActivity;
import com.rentelin.activity.LoginActivity;
import com.rentelin.activity.MainActivity;
import com.rentelin.constants.ConstantsValues;
import com.rentelin.dao.DaoSession;
import com.rentelin.dao.table.CommonMsgTable;
import com.rentelin.domain.Group;
import com.rentelin.domain.InviteInfo;
import com.rentelin.domain.JPushMsg;
import com.rentelin.http.HttpInviteToGroup;
import com.rentelin.http.HttpScanToGroup;
import com.rentelin.util.BadgeUtil;
import com.rentelin.util.Locations;
import com.rentelin.util.MyLogger;
import com.rentelin.util.OkHttpUtil;
import com.rentelin.util.ToastUtils;
import com.rentelin.view.SingleBtnDialog;
import com.rentelin.view.SingleTitleDialog;
import com.rentelin.view.ToastDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;

/**
 * Subclasses should override clickLeft, clickRight or clickBack rather than onClick, because
 * onClick maps the four title-bar views to those hooks.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * A broadcast with this action sent through LocalBroadcastManager reaches
     * JPushBroadcastReceiver, which runs logOut.
     */
    public static final String ACTION_RECEIVE_OFFLINE = "action_receive_offline";
    /**
     * Request code for RuntimeSettingPage. onActivityResult checks it in both the RESULT_OK branch
     * and the other branch.
     */
    public static final int PERMISSION_SEETING_REQUEST = 0x12;
    /**
     * yes (0) and no (1) are passed to inviteToGroup as isReceive. Its callback treats 0 as
     * acceptance and then asks for a group refresh.
     */
    int yes = 0;
    int no = 1;
    public TextView tvLeft;
    public TextView tvRight;
    /**
     * Shared by every instance. Order is the invariant: the last element is the most recently
     * resumed page, and getCurrentActivity reads it. protectApp, logOut and finishAllActivity
     * empty it from the end, finishing each page.
     */
    public static LinkedList<BaseActivity> activityList = new LinkedList<BaseActivity>();
    protected View topView;
    protected ImageView ivLeft;
    protected TextView tvNotify;
    protected ImageView ivRight;
    protected Resources resources;
    private String versionName;
    private ProgressDialog waitDialog;
    private ActivityBroadcastReceiver receiver;
    /**
     * finishAllActivity reads this static field only when it is non-null and then cancels every
     * notification through it.
     */
    static NotificationManager notifyManager;
    /**
     * Set to this in onCreate so subclasses can pass an activity reference from inner classes.
     */
    protected BaseActivity context;
    protected SharedPreferences sp;
    private LocalBroadcastManager localBroadcastManager;
    private JPushBroadcastReceiver jpushBroadcastReceiver;
    protected MsgCallBack mMsgCallBack;

    /**
     * Opens the runtime settings page. The result comes back through onActivityResult under
     * PERMISSION_SEETING_REQUEST, and RESULT_OK there starts the install of
     * ConstantsValues.newApkFile.
     */
    public void setPermission() {
        new RuntimeSettingPage(this).start(PERMISSION_SEETING_REQUEST);
    }

    /**
     * The message joins the readable names of the denied permissions with line breaks. The dialog
     * cannot be cancelled, so the user must pick a button: Settings calls setPermission, and
     * Cancel has a null listener, so it only closes the dialog.
     */
    public void showSettingDialog(Context context, final ArrayList<String> deniedPermissions) {
        String message = context.getString(R.string.message_permission_always_failed, TextUtils.join("\n", Permission.transformText(context, deniedPermissions)));
        new android.app.AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(com.quality.supervise.R.string.title_dialog)
                .setMessage(message)
                .setPositiveButton(com.quality.supervise.R.string.setting,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setPermission();
                            }
                        })
                .setNegativeButton(com.quality.supervise.R.string.cancel, null)
                .show();
    }

    /**
     * LinkedList.peekLast returns null when the list is empty. The receiver code calls methods on
     * the result directly, so it relies on at least one live page.
     */
    public static BaseActivity getCurrentActivity() {
        return activityList.peekLast();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyLogger.hLog().e("onCreate" + this.toString());
        MyLogger.hLog().e("onResume" + this.toString());
        // A flag of -1 makes protectApp finish every page and restart at LoadingActivity. onCreate
        // keeps running afterwards, so this instance is still added to activityList below and
        // stays there until onDestroy removes it.
        if (XTApplication.flag == -1) {
            protectApp();
        }

        // From Lollipop on, the layout is drawn under a transparent status bar. Layouts must leave
        // room at the top themselves.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 修改状态栏颜色
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // logOut and resetEnvironment later edit this same preferences file.
        sp = getSharedPreferences("XTSafeHat", Context.MODE_PRIVATE);
        context = this;
        // The wait dialog must exist before showWaitDialog or dismissWaitDialog runs. Both still
        // check it for null.
        initWaitDialog();
        // Appended at the end, so a new page is the current one even before onResume reorders the
        // list.
        activityList.add(this);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        // Receivers are registered only here. If the page is destroyed before this point, both
        // receiver fields stay null, and onDestroy checks for that before unregistering.
        super.onPostCreate(savedInstanceState);
        // 页面创建完成后再注册，粘性广播到达时页面已建好并在activityList中
        initBrodcast();
    }

    /**
     * Pops pages from the end and finishes each one. It then starts LoadingActivity with CLEAR_TOP
     * and finishes itself, so only the loading page is left.
     */
    protected void protectApp() {
        Intent intent = new Intent(this, LoadingActivity.class);
        //清除栈顶重新开启
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        while (!activityList.isEmpty()) {
            Activity dAc = activityList.removeLast();
            dAc.finish();
        }

        startActivity(intent);
        finish();
    }

    /**
     * 初始化广播接收者并注册
     */
    private void initBrodcast() {
        // 动态注册一个广播接收器

        receiver = new ActivityBroadcastReceiver();
        // The first receiver is registered on the Context, not locally, so the system's
        // DOWNLOAD_COMPLETE broadcast can reach it. The other actions are filtered later by the
        // permission key.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        // Each action added here has its own branch in ActivityBroadcastReceiver.onReceive. An
        // action added here without a branch is accepted and then ignored.
        filter.addAction("action_on_login_platform");
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        filter.addAction("action_notice_refresh_devices");

        filter.addAction("action_scan_to_group");
        filter.addAction("action_scan_to_group_reject");
        filter.addAction("action_scan_group_succ");
        filter.addAction("action_invite_to_group");
        filter.addAction("action_invite_to_group_succ");
        filter.addAction("action_group_delete");
        filter.addAction("action_group_add_dev");
        filter.addAction("action_person_exit_group");
        filter.addAction("action_group_dev_name_update");
        filter.addAction("action_person_bind_device");
        filter.addAction("action_group_user_power_change");
        filter.addAction("action_group_name_update");
        registerReceiver(receiver, filter);

        // The offline receiver goes through LocalBroadcastManager, so only senders in this process
        // can trigger logOut.
        jpushBroadcastReceiver = new JPushBroadcastReceiver();
        IntentFilter jpushFilter = new IntentFilter();
        jpushFilter.addAction(ACTION_RECEIVE_OFFLINE);
        localBroadcastManager.registerReceiver(jpushBroadcastReceiver, jpushFilter);
    }


    @Override
    protected void onResume() {
        // Every page except LoadingActivity checks the storage permission on each resume.
        super.onResume();
        // 没有存储权限且不是加载页时，关闭所有页面并回到加载页
        if (!(AndPermission.hasPermissions(this, "android.permission.WRITE_EXTERNAL_STORAGE"))
                && this.getClass() != LoadingActivity.class) {
            // Stops location work, then sends action_login with active=false as a sticky
            // broadcast. A sticky intent stays available to receivers registered later.
            Locations.destory();
            MyLogger.hLog().e("ACTION_LOGIN baseactivity onResume");

            Intent intent = new Intent("action_login");
            intent.putExtra("active", false);
            sendStickyBroadcast(intent);

            // finishAllActivity also finishes this page, then LoadingActivity is started. The
            // return skips the reordering below, because the list is already empty.
            finishAllActivity();
            Intent i = new Intent(this, LoadingActivity.class);
            startActivity(i);
            return;
        }
        //存在activityList中（内存中）
        activityList.remove(this);
        activityList.addLast(this);
    }


    //极光离线
    private void logOut() {
        // The order matters: toast, stop location, log out of JMessage, finish every page, clear
        // the saved login, then open LoginActivity.
        MyLogger.hLog().e("BaseActivitylogOut");

        showToast("账号在其它地方登录");
        Locations.destory();

        JMessageClient.logout();
        while (!activityList.isEmpty()) {
            final Activity dAc = activityList.removeLast();
            dAc.finish();
        }
        //跳转到登录界面之前清除认证信息
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(ConstantsValues.UNLOCKPWD, "");
        editor.putBoolean(ConstantsValues.LOGINFLAG, false);
        editor.putBoolean("hand_login", true);
        editor.commit();
        Intent i2 = new Intent(this, LoginActivity.class);
        startActivity(i2);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard of this window whenever the page pauses, so it does not stay
        // open over the next page.
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removed first so a destroyed page can never be returned by getCurrentActivity.
        activityList.remove(this);
        if (receiver != null) {
            unregisterReceiver(receiver);
        }

        if (jpushBroadcastReceiver != null) {
            // localBroadcastManager is set in the same method as jpushBroadcastReceiver, so it is
            // non-null whenever this branch runs.
            localBroadcastManager.unregisterReceiver(jpushBroadcastReceiver);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from the settings page starts the APK install. Granted and denied outcomes are
        // only printed.
        if (resultCode == RESULT_OK) {
            if (requestCode == PERMISSION_SEETING_REQUEST) {
                AndPermission.install(this)
                        .file(new File(ConstantsValues.newApkFile))
                        .rationale(new InstallRationale())
                        .onGranted(new Action<File>() {
                            @Override
                            public void onAction(File data) {
                                System.out.println("我同意安装啦！！！！！！！！！");
                            }
                        })
                        .onDenied(new Action<File>() {
                            @Override
                            public void onAction(File data) {
                                // 拒绝了安装
                                System.out.println("我拒绝安装啦@@@@@@@@@@@@@");


                            }
                        })
                        .start();
            }

        } else {
            if (requestCode == PERMISSION_SEETING_REQUEST) {
                // Any other result for the settings request only shows a toast, and no install is
                // attempted.
                showToast("不同意安装！！");

            }
        }

    }

    //不跟随系统改变字体
    @Override
    public Resources getResources() {
        // Each call applies a fresh default Configuration to the resources. setToDefaults sets
        // fontScale to 1, so text ignores the system font size. Failures are printed and the
        // resources are still returned.
        Resources resources = super.getResources();
        try {
            Configuration configuration = new Configuration();
            configuration.setToDefaults();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resources;
    }

    /**
     * 退出
     */
    public static void finishAllActivity() {
        // Static, so it can be called without a page. Notifications are cancelled only when
        // notifyManager has been set. The loop finishes pages from the newest to the oldest.
        if (notifyManager != null) {
            notifyManager.cancelAll();
        }
        while (!activityList.isEmpty()) {
            final Activity dAc = activityList.removeLast();
            dAc.finish();
        }
        activityList.clear();
    }

    /**
     * Clears the login flag and username, resets the static phone and manager values, closes the
     * database, clears the badge and cancels message notifications.
     */
    public void resetEnvironment() {
        // 恢复所有环境
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(ConstantsValues.LOGINFLAG, false);
        //退出时清空用户名
        editor.putString("username", "");
        editor.apply();
        ConstantsValues.TELEPHONE = "";
        ConstantsValues.isManager = false;
        // Locking DaoSession.class keeps other code that locks the same class from using the
        // session while it is closed.
        synchronized (DaoSession.class) {
            DaoSession.closeSQL();
        }
        BadgeUtil.resetBadgeCount(this);
        if (ConstantsValues.msgNotify != null) {
            ConstantsValues.msgNotify.cancelAll();
        }


    }

    /**
     * Call this after the layout is inflated, because findViewById returns null before that. Each
     * title view is optional. setLeftText, setRightText, setLeftImage and setRightImage do not
     * check for null, so call them only on layouts that contain those views.
     */
    protected void initTop() {
        topView = this.findViewById(com.zxy.recovery.R.id.top);
        ivLeft = (ImageView) this.findViewById(com.quality.supervise.R.id.iv_left);
        tvLeft = this.findViewById(com.quality.supervise.R.id.tv_left);
        ivRight = (ImageView) this.findViewById(com.quality.supervise.R.id.iv_right);
        tvRight = findViewById(com.quality.supervise.R.id.tv_right);
        tvNotify = findViewById(com.quality.supervise.R.id.tv_offline_notice);
        if (ivLeft != null) {
            ivLeft.setOnClickListener(this);
        }
        if (tvLeft != null) {
            tvLeft.setOnClickListener(this);
        }
        if (ivRight != null) {
            ivRight.setOnClickListener(this);
        }
        if (tvRight != null) {
            tvRight.setOnClickListener(this);
        }
    }

    protected void saveRecordingVideo() {
        // 保存正在录制的视频
        MyLogger.hLog().i("saveRecondingVideo");
    }

    private void initWaitDialog() {
        // Holo light progress dialog that a tap outside cannot close. showWaitDialog replaces its
        // content after it is shown.
        waitDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        waitDialog.setCanceledOnTouchOutside(false);
    }

    // 左上角返回图标的显示与隐藏
    protected void setLeftImage(int leftImage) {
        // Only visibility changes, and the argument is used only as zero or non-zero. For example,
        // setLeftImage(0) hides the back icon and any other value shows its current image.
        if (leftImage == 0) {
            ivLeft.setVisibility(View.GONE);
        } else {
            ivLeft.setVisibility(View.VISIBLE);
        }
    }

    public void setLeftText(String text) {
        // 设置左上角文字，为null时隐藏，点击响应clickLeft()
        if (text == null) {
            tvLeft.setVisibility(View.GONE);
        } else {
            tvLeft.setVisibility(View.VISIBLE);
            tvLeft.setText(text);
        }
    }

    //设置右上角文字，为null时隐藏，点击响应clickRight()
    protected void setRightText(String text) {
        if (text == null) {
            tvRight.setVisibility(View.GONE);
        } else {
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText(text);
        }
    }

    protected void setRightImage(int resId) {
        // 0 hides the right icon. Any other value is loaded as a drawable resource and shown.
        if (resId == 0) {
            ivRight.setVisibility(View.GONE);
        } else {
            ivRight.setVisibility(View.VISIBLE);
            ivRight.setImageResource(resId);
        }
    }


    /**
     * Default action of the left icon is to finish this page.
     */
    protected void clickBack() {
        finish();
    }

    protected void clickLeft(View view) {

    }

    /**
     * onClick calls this no-argument version for both the right text and the right icon. The
     * clickRight(View) overload is never called from onClick.
     */
    protected void clickRight() {
        // 配合setRightText(String)，设置在右上角的点击事件
    }

    protected void clickRight(View view) {

    }

    @Override
    public void onClick(View view) {
        // tv_left goes to clickLeft(view), tv_right and iv_right go to clickRight(), and iv_left
        // goes to clickBack(). Any other id does nothing.
        switch (view.getId()) {
            case com.quality.supervise.R.id.tv_left:              //左边文字
                clickLeft(view);
                break;
            case com.quality.supervise.R.id.tv_right:             //右边文字
                clickRight();
                break;
            case com.quality.supervise.R.id.iv_left:              //左边图标
                clickBack();
                break;
            case com.quality.supervise.R.id.iv_right:             //右边图标
                clickRight();
        }
    }


    public void showToast(String content) {
        // Shows a toast through ToastUtils, with this page as the context.
        ToastUtils.showToast(BaseActivity.this, content);
    }

    public void showWaitDialog() {
        if (waitDialog != null && !waitDialog.isShowing()) {
            // setContentView comes after show, so the custom progress_bar layout replaces the
            // default progress content each time the dialog appears. Calls while the dialog is
            // already showing are ignored.
            waitDialog.show();
            waitDialog.setContentView(com.quality.supervise.R.layout.progress_bar);
        }
    }

    public void dismissWaitDialog() {
        // Does nothing when the dialog is absent or already hidden, so repeated calls are
        // harmless.
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    public void setTitle(String str) {
        // Writes the text into tv_title only when the layout has that view and it is a TextView.
        // Otherwise the call does nothing.
        View titleView = this.findViewById(com.quality.supervise.R.id.tv_title);
        if (titleView != null && titleView instanceof TextView) {
            ((TextView) titleView).setText(str);
        }
    }

    public void startActivity(Class<? extends Activity> clz) {
        // Shortcut that starts the given activity class with a plain explicit intent.
        Intent i = new Intent(this, clz);
        startActivity(i);
    }

    public void showSingleBtnDialog(String title, String content) {
        // The only button just closes the dialog.
        SingleBtnDialog dialog = new SingleBtnDialog(this, com.quality.supervise.R.style.dialog, content, new SingleBtnDialog.OnIKnowListener() {

            @Override
            public void onClick(Dialog dialog) {
                MyLogger.hLog().i("onClick:");
                dialog.dismiss();
            }
        });
        dialog.setTitle(title);
        dialog.show();
    }

    public void showSingleBtnDialog(String title, SpannableStringBuilder content) {
        SingleBtnDialog dialog = new SingleBtnDialog(this, com.quality.supervise.R.style.dialog, content, new SingleBtnDialog.OnIKnowListener() {

            @Override
            public void onClick(Dialog dialog) {
                MyLogger.hLog().i("onClick:");
                dialog.dismiss();
            }
        });
        dialog.setTitle(title);
        dialog.show();
    }

    /**
     * Shows content in a ToastDialog using the shared dialog style.
     */
    public void showToastDialog(String content) {
        ToastDialog toastDialog = new ToastDialog(this, com.quality.supervise.R.style.dialog, content);
        toastDialog.show();
    }

    public void showToastDialog(SpannableStringBuilder content) {
        ToastDialog toastDialog = new ToastDialog(this, com.quality.supervise.R.style.dialog, content);
        toastDialog.show();
    }


    public void showSingleBtnDialog(String title, SpannableStringBuilder content, View linearLayout) {
        // The button also hides the view that was passed in before closing the dialog.
        SingleBtnDialog dialog = new SingleBtnDialog(this, com.quality.supervise.R.style.dialog, content, new SingleBtnDialog.OnIKnowListener() {
            @Override
            public void onClick(Dialog dialog) {
                MyLogger.hLog().i("onClick:");
                linearLayout.setVisibility(View.GONE);
                dialog.dismiss();
            }
        });
        dialog.setTitle(title);
        dialog.show();
    }


    /**
     * Every live page registers its own instance, so one broadcast is handled once per page. The
     * download branch acts only in the last page. The group branches read and clear
     * RECEIVE_JPUSH_MSG, so only the first instance that sees it set shows the prompt.
     */
    private class ActivityBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            System.out.println("收到广播action:" + action);
            // Key carried in the "permission" extra. It is compared with XTApplication.KEY to
            // accept app broadcasts.
            String key = intent.getStringExtra("permission");
            // Only the system's download broadcast comes without this app's key.
            if (!DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action) && !XTApplication.KEY.equals(key)) {
                return;
            }
            if ((DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action))) {
                if (activityList.isEmpty()) {
                    return;
                }
                // Only the top page handles a finished download, so a single install prompt
                // appears even though every page receives the broadcast.
                if (BaseActivity.this != activityList.getLast()) {
                    return;
                }
                // A missing id becomes -1. The query then asks DownloadManager for that one row.
                long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downId);
                DownloadManager dm = (DownloadManager) context
                        .getSystemService(Context.DOWNLOAD_SERVICE);
                Cursor c = dm.query(query);
                // moveToFirst is false when the download row is gone. Nothing happens then, and
                // the cursor is closed either way.
                if (c.moveToFirst()) {
                    int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)); // 检查下载状态
                    switch (status) {
                        case DownloadManager.STATUS_PAUSED:
                            break;
                        case DownloadManager.STATUS_PENDING:
                            break;
                        case DownloadManager.STATUS_RUNNING:
                            // 正在下载
                            break;
                        // A successful download starts the install of ConstantsValues.newApkFile,
                        // the same file and flow as onActivityResult.
                        case DownloadManager.STATUS_SUCCESSFUL:
                            // 下载完成，安装新版本
                            AndPermission.install(BaseActivity.this)
                                    .file(new File(ConstantsValues.newApkFile))
                                    .rationale(new InstallRationale())
                                    .onGranted(new Action<File>() {
                                        @Override
                                        public void onAction(File data) {
                                            System.out.println("我同意安装啦！！！！！！！！！");
                                        }
                                    })
                                    .onDenied(new Action<File>() {
                                        @Override
                                        public void onAction(File data) {
                                            // 拒绝了安装
                                            System.out.println("我拒绝安装啦@@@@@@@@@@@@@");


                                        }
                                    })
                                    .start();
                            break;
                        case DownloadManager.STATUS_FAILED:
                            // 下载失败，移除该下载
                            dm.remove(downId);
                            break;
                    }
                }
                c.close();
            } else if ("action_on_login_platform".equals(action)) {
                if (key == null) {
                    System.out.println("收到旧版程序，不含key的广播！");
                    return;
                } else {
                    // success defaults to false when the extra is missing. The message is stored
                    // in the static LOGIN_ERROR_REASON before the onLoginPlatform hook runs.
                    boolean success = intent.getBooleanExtra("success", false);

                    System.out.println("登录成功了吗？success:" + success);
                    String msg2 = intent.getStringExtra("msg");
                    // 便于统一管理，在此静态变量里记录，如果登录错误，就在界面提醒
                    ConstantsValues.LOGIN_ERROR_REASON = msg2;
                    onLoginPlatform(success, msg2);
                }

            } else if ("action_notice_refresh_devices".equals(action)) {
                // 登录成功后，可以开始获取设备列表

                boolean success = intent.getBooleanExtra("success", false);
                // Passes the refresh result to updateDevices, which subclasses override.
                updateDevices(success);

            } else if ("action_scan_to_group".equals(action)) {
                JPushMsg jPushMsg;
                // The message object travels as an intent extra under "jPushMsg". It may be null,
                // and the dialog is shown only when it is not.
                jPushMsg = (JPushMsg) intent.getExtras().get("jPushMsg");
                //收到推送消息要调用对话框接口

                MyLogger.hLog().i("jPushMsg:" + jPushMsg);
                MyLogger.hLog().i("getCurrentActivity().isTaskRoot():" + BaseActivity.getCurrentActivity().isTaskRoot());
                if (ConstantsValues.RECEIVE_JPUSH_MSG && null != jPushMsg) {
                    ConstantsValues.RECEIVE_JPUSH_MSG = false;
                    // The prompt goes to the front page, not necessarily this instance, so it
                    // appears where the user is looking.
                    BaseActivity.getCurrentActivity().showPersonToGroupDialog(jPushMsg, action);
                }


            } else if ("action_scan_to_group_reject".equals(action)) {
                JPushMsg jPushMsg;
                jPushMsg = (JPushMsg) intent.getExtras().get("jPushMsg");
                //收到推送消息要调用对话框接口

                MyLogger.hLog().i("jPushMsg:" + jPushMsg);
                MyLogger.hLog().i("getCurrentActivity().isTaskRoot():" + BaseActivity.getCurrentActivity().isTaskRoot());

                if (jPushMsg == null) {
                    return;
                }
                // "您申请加入" has 5 characters, so the group name starts at index 5. For example, a
                // deptName of length 3 is coloured from 5 to 8.
                String largeText = "您申请加入" + jPushMsg.deptName + "被邀请人拒绝，申请失败!";
                SpannableStringBuilder style = new SpannableStringBuilder(largeText);
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#4a8bff")), 5, 5 + jPushMsg.deptName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                if (ConstantsValues.RECEIVE_JPUSH_MSG && null != jPushMsg) {
                    ConstantsValues.RECEIVE_JPUSH_MSG = false;
                    // The dialog title is the literal string "-1".
                    BaseActivity.getCurrentActivity().showSingleBtnDialog("-1", style);
                }
            } else if ("action_scan_group_succ".equals(action)) {
                String content = intent.getStringExtra("content");
                MyLogger.hLog().i("ConstantsValues.RECEIVE_JPUSH_MSG:" + ConstantsValues.RECEIVE_JPUSH_MSG);
                if (ConstantsValues.RECEIVE_JPUSH_MSG) {
                    ConstantsValues.RECEIVE_JPUSH_MSG = false;
                    MyLogger.hLog().i("content:" + content);
                    SpannableStringBuilder style = new SpannableStringBuilder(content);

                    // Colours from index 7 up to the last character, leaving the final one plain.
                    // For example, a content of length 12 is coloured from 7 to 11. The content
                    // must have at least 8 characters, or setSpan rejects the range.
                    style.setSpan(new ForegroundColorSpan(Color.parseColor("#4a8bff")), 7, content.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    showToastDialog(style);

                }

            } else if ("action_invite_to_group".equals(action)) {
                JPushMsg jPushMsg;
                jPushMsg = (JPushMsg) intent.getExtras().get("jPushMsg");
                //收到推送消息要调用对话框接口

                MyLogger.hLog().i("jPushMsg:" + jPushMsg);
                MyLogger.hLog().i("getCurrentActivity().isTaskRoot():" + BaseActivity.getCurrentActivity().isTaskRoot());
                if (ConstantsValues.RECEIVE_JPUSH_MSG && null != jPushMsg) {
                    ConstantsValues.RECEIVE_JPUSH_MSG = false;
                    BaseActivity.getCurrentActivity().showPersonToGroupDialog(jPushMsg, action);
                }

            } else if ("action_invite_to_group_succ".equals(action)) {
                String content = intent.getStringExtra("content");
                MyLogger.hLog().i("ConstantsValues.RECEIVE_JPUSH_MSG:" + ConstantsValues.RECEIVE_JPUSH_MSG);
                if (ConstantsValues.RECEIVE_JPUSH_MSG) {
                    ConstantsValues.RECEIVE_JPUSH_MSG = false;

                    MyLogger.hLog().i("content:" + content);
                    SpannableStringBuilder style = new SpannableStringBuilder(content);

                    // Same span rule as the scan-success branch: from index 7 to one before the
                    // end.
                    style.setSpan(new ForegroundColorSpan(Color.parseColor("#4a8bff")), 7, content.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    showToastDialog(style);

                }

            } else if ("action_group_delete".equals(action)) {
                JPushMsg jPushMsg;
                jPushMsg = (JPushMsg) intent.getExtras().get("jPushMsg");
                if (jPushMsg == null) {
                    return;
                }
                // The group name leads the text, so its span runs from 0 to its length.
                String largeText = jPushMsg.deptName + "用户组已被解除!";
                MyLogger.hLog().i("ConstantsValues.RECEIVE_JPUSH_MSG:" + ConstantsValues.RECEIVE_JPUSH_MSG);
                SpannableStringBuilder style = new SpannableStringBuilder(largeText);
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#4a8bff")), 0, jPushMsg.deptName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The notice is shown only once per message through the flag. The group list below
                // is updated in every page regardless.
                if (ConstantsValues.RECEIVE_JPUSH_MSG) {
                    ConstantsValues.RECEIVE_JPUSH_MSG = false;
                    BaseActivity.this.showToastDialog(style);
                }

                Group delGroup = new Group();
                int delPos = -1;

                // group.deptId is turned into a string to match the string deptId from the
                // message. The first match wins.
                for (int i = 0; i < ConstantsValues.groups.size(); i++) {
                    Group group = ConstantsValues.groups.get(i);
                    if (String.valueOf(group.deptId).equals(jPushMsg.deptId)) {
                        delGroup = group;
                        delPos = i;
                        break;
                    }
                }
                // Nothing changes when the group is not in the list. If the current group was the
                // deleted one, the first remaining group becomes current. When none remain,
                // currentGroup keeps the deleted group, and deleteCurrentGroup runs on this page
                // either way.
                if (delPos != -1) {
                    ConstantsValues.groups.remove(delPos);
                    if (ConstantsValues.currentGroup.deptId == delGroup.deptId) {
                        //当前组被删除
                        if (ConstantsValues.groups.size() > 0) {
                            ConstantsValues.currentGroup = ConstantsValues.groups.get(0);
                        }
                        deleteCurrentGroup(jPushMsg);
                    }
                }

            } else if ("action_group_add_dev".equals(action)) {
                JPushMsg jPushMsg;
                jPushMsg = (JPushMsg) intent.getExtras().get("jPushMsg");
                if (jPushMsg == null) {
                    return;
                }
                updateJNewDevices(jPushMsg);

            } else if ("action_group_dev_name_update".equals(action)) {
                JPushMsg jPushMsg;
                jPushMsg = (JPushMsg) intent.getExtras().get("jPushMsg");
                if (jPushMsg == null) {
                    return;
                }
                updateJNewDevices(jPushMsg);

            } else if ("action_person_exit_group".equals(action)) {
                JPushMsg jPushMsg;
                jPushMsg = (JPushMsg) intent.getExtras().get("jPushMsg");
                if (jPushMsg == null) {
                    return;
                }
                //收到推送消息要调用对话框接口,
                String largeText = "您已被移出" + jPushMsg.deptName + "!";

                MyLogger.hLog().i("ConstantsValues.RECEIVE_JPUSH_MSG:" + ConstantsValues.RECEIVE_JPUSH_MSG);


                SpannableStringBuilder style = new SpannableStringBuilder(largeText);
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#4a8bff")), 5, 5 + jPushMsg.deptName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                // Only a message whose uid equals the signed-in uid removes the group locally. A
                // message about another user goes to deleteGroupNoMe on the front page.
                if (ConstantsValues.RECEIVE_JPUSH_MSG && ConstantsValues.uid.equals(jPushMsg.uid)) {
                    ConstantsValues.RECEIVE_JPUSH_MSG = false;
                    BaseActivity.this.showToastDialog(style);


                    Group delGroup = new Group();
                    int delPos = -1;
                    for (int i = 0; i < ConstantsValues.groups.size(); i++) {
                        Group group = ConstantsValues.groups.get(i);
                        if (String.valueOf(group.deptId).equals(jPushMsg.deptId)) {
                            delGroup = group;
                            delPos = i;
                            break;
                        }
                    }
                    if (delPos != -1) {
                        ConstantsValues.groups.remove(delPos);

                        //页面停留在主页,切换当前组并通知页面，其它页面只切换当前组
                        if (BaseActivity.getCurrentActivity() instanceof MainActivity) {
                            if (ConstantsValues.currentGroup.deptId == delGroup.deptId) {
                                //当前组被删除
                                if (ConstantsValues.groups.size() > 0) {
                                    ConstantsValues.currentGroup = ConstantsValues.groups.get(0);
                                }
                                deleteCurrentGroup(jPushMsg);
                            }

                        } else {
                            //当前组被删除了
                            if (ConstantsValues.currentGroup.deptId == delGroup.deptId) {
                                if (ConstantsValues.groups.size() > 0) {
                                    ConstantsValues.currentGroup = ConstantsValues.groups.get(0);
                                }
                            }
                        }
                    }


                    //被移出的是其他用户
                } else if (ConstantsValues.RECEIVE_JPUSH_MSG && !ConstantsValues.uid.equals(jPushMsg.uid)) {
                    ConstantsValues.RECEIVE_JPUSH_MSG = false;
                    // Called on the front page, not on this instance.
                    BaseActivity.getCurrentActivity().deleteGroupNoMe(jPushMsg);

                }

            } else if ("action_group_user_power_change".equals(action)) {
                JPushMsg jPushMsg;
                jPushMsg = (JPushMsg) intent.getExtras().get("jPushMsg");
                if (jPushMsg == null) {
                    return;
                }
                //收到推送消息要调用对话框接口,
                if (ConstantsValues.RECEIVE_JPUSH_MSG) {
                    ConstantsValues.RECEIVE_JPUSH_MSG = false;

                    String largeText;
                    // roleId "3" selects the administrator text, and any other role selects the
                    // ordinary-user text. "您在" has 2 characters, so the name span starts at 2.
                    if (jPushMsg.roleId.equals(String.valueOf(3))) {
                        largeText = "您在" + jPushMsg.deptName + "被设为管理员!";

                    } else {
                        largeText = "您在" + jPushMsg.deptName + "被设为普通用户!";
                    }

                    SpannableStringBuilder style = new SpannableStringBuilder(largeText);
                    style.setSpan(new ForegroundColorSpan(Color.parseColor("#4a8bff")), 2, 2 + jPushMsg.deptName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    BaseActivity.this.showToastDialog(style);


                }

            } else if ("action_group_name_update".equals(action)) {
                JPushMsg jPushMsg;
                jPushMsg = (JPushMsg) intent.getExtras().get("jPushMsg");
                if (jPushMsg == null) {
                    return;
                }
                if (ConstantsValues.RECEIVE_JPUSH_MSG) {
                    ConstantsValues.RECEIVE_JPUSH_MSG = false;

                    // Builds old name + "被更名为" + new name and colours both names. For example,
                    // with an old name of length 2 and a new name of length 2, the text has 8
                    // characters and is coloured at 0–2 and 6–8. The stored name is then replaced,
                    // and the loop stops at the first match.
                    for (int i = 0; i < ConstantsValues.groups.size(); i++) {
                        Group group = ConstantsValues.groups.get(i);
                        if (String.valueOf(group.deptId).equals(jPushMsg.deptId)) {
                            String s = group.deptName;
                            String largeText = s + "被更名为" + jPushMsg.deptName;


                            SpannableStringBuilder style = new SpannableStringBuilder(largeText);
                            style.setSpan(new ForegroundColorSpan(Color.parseColor("#4a8bff")), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            style.setSpan(new ForegroundColorSpan(Color.parseColor("#4a8bff")), s.length() + "被更名为".length(), largeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            BaseActivity.this.showToastDialog(style);
                            group.deptName = jPushMsg.deptName;
                            break;
                        }
                    }

                    // currentGroup is renamed here as well, in case it is a different object from
                    // the list entry. The message is then posted on EventBus so subscribers can
                    // refresh.
                    if (ConstantsValues.currentGroup != null && String.valueOf(ConstantsValues.currentGroup.deptId).equals(jPushMsg.deptId)) {
                        ConstantsValues.currentGroup.deptName = jPushMsg.deptName;

                        EventBus.getDefault().post(jPushMsg);
                    }

                }


            } else if ("action_person_bind_device".equals(action)) {
                JPushMsg jPushMsg;
                jPushMsg = (JPushMsg) intent.getExtras().get("jPushMsg");
                if (jPushMsg == null) {
                    return;
                }
                //收到推送消息要调用对话框接口,
                if (ConstantsValues.RECEIVE_JPUSH_MSG) {
                    ConstantsValues.RECEIVE_JPUSH_MSG = false;
                    // Hook call, and the flag keeps it to once per message.
                    devChangeBindPerson(jPushMsg);

                }

            }
        }
    }

    /**
     * 修改了当前设备之后，需要更新一些内容
     *
     * @param jPushMsg
     */
    public void devChangeBindPerson(JPushMsg jPushMsg) {


    }

    /**
     * Empty hook for pages that react to network changes.
     */
    public void netWorkStateChange(WifiInfo wi) {
        //网络发生变化	在主页面显示

    }

    /**
     * Callback with a numeric kind and a payload object. The mMsgCallBack field holds one for
     * subclasses.
     */
    public interface MsgCallBack {
        void onReceiveMsg(int what, Object msg);
    }


    /**
     * Empty hook. Pages that show a message count override it.
     */
    protected void setMsgNum(int count, boolean isPrivate) {

    }


    /**
     * Empty hook taking the newly added message row.
     */
    protected void setMsgNum(CommonMsgTable nowAdded, boolean isPrivate) {

    }

    /**
     * Empty by default. onLoginPlatform calls it, so pages that override it refresh after login
     * results.
     */
    public void updateStatusUi() {
    }

    ;

    /**
     * 登录平台的结果回调，子类可重写
     */
    public void onLoginPlatform(boolean iflogin, String msg) {
        // The default handling of a login result only refreshes the status UI. Overrides that
        // still want that refresh must call it too.
        updateStatusUi();
    }

    ;


    /**
     * 每个界面都需要实现
     */
    protected void updateDevices(boolean success) {
        ;
    }


    /**
     * 新增设备更新，到dao中
     *
     * @param jPushMsg
     */
    public void updateJNewDevices(JPushMsg jPushMsg) {
    }

    private void sendNewMsgNotification(CommonMsgTable nowAdded) {
    }

    /**
     * The result is also kept in versionName. If the package lookup fails, the previous value is
     * returned, which is null on the first call.
     */
    protected String getVersionName() {
        PackageManager manager = this.getPackageManager();
        try {
            // getPackageName()是你当前类的包名，0代表是获取版本信息
            versionName = manager.getPackageInfo(this.getPackageName(), 0).versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /** Compares dotted version names part by part as numbers, so "1.10" is newer than "1.9". */
    protected static int compareVersion(String v1, String v2) {
        // Parts missing from the shorter version count as 0, so "2.0" versus "2" returns 0. A
        // non-numeric part throws NumberFormatException. The result is the sign from
        // Integer.compare: negative, zero or positive.
        String[] a = v1.split("\\."), b = v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int d = Integer.compare(i < a.length ? Integer.parseInt(a[i]) : 0, i < b.length ? Integer.parseInt(b[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }


    /**
     * 扫码到组
     */
    public void showPersonToGroupDialog(final JPushMsg jPushMsg, String s) {
        SpannableStringBuilder style = null;
        // Only "action_scan_to_group" gets the applicant text. Any other action string gets the
        // invitation text.
        if (s.equals("action_scan_to_group")) {
            String largeText = jPushMsg.realName + "正在申请加入" + jPushMsg.deptName + ",是否同意该用户加入?";
            style = new SpannableStringBuilder(largeText);
            // Example: a realName of 2 characters is coloured at 0–2. "正在申请加入" has 6 characters,
            // so a deptName of 2 characters is coloured at 8–10.
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#4a8bff")), 0, jPushMsg.realName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#4a8bff")), jPushMsg.realName.length() + "正在申请加入".length(), jPushMsg.realName.length() + "正在申请加入".length() + jPushMsg.deptName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        } else {
            String largeText = "您被邀请加入" + jPushMsg.deptName + ",是否同意?";
            style = new SpannableStringBuilder(largeText);
            // "您被邀请加入" has 6 characters, so the group name is coloured from 6 to 6 plus its
            // length.
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#4a8bff")), "您被邀请加入".length(), "您被邀请加入".length() + jPushMsg.deptName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }


        // Agree posts the scan-to-group request and Refuse sends the reject message. The dialog
        // closes in both cases.
        SingleTitleDialog dialog = new SingleTitleDialog(BaseActivity.this, com.quality.supervise.R.style.dialog, style, new SingleTitleDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {


                if (confirm) {
                    scanToGroup(jPushMsg);
                    dialog.dismiss();
                } else {

                    sendRejectToGroupMsg(jPushMsg);
                    dialog.dismiss();
                }
            }
        });
        dialog.setPositiveButton("同意").setNegativeButton("拒绝").show();

    }

    public void deleteGroupNoMe(JPushMsg jPushMsg) {


    }

    public void deleteCurrentGroup(JPushMsg jPushMsg) {


    }

    /**
     * 向发起邀请人发一个自定义消息，告知拒绝
     */
    private void sendRejectToGroupMsg(JPushMsg jPushMsg) {
        sp.getString("username", "");
        HashMap<String, String> map = new HashMap<>();
        // The custom message carries a type field and the group name. It is sent as a single-chat
        // message to jPushMsg.uName.
        map.put("type", "11_3");
        map.put("deptName", jPushMsg.deptName);
        final Message message = JMessageClient.createSingleCustomMessage(jPushMsg.uName, "YOUR_JPUSH_APP_KEY", map);
        MyLogger.hLog().i("message:" + message);
        // The send result code and description are only logged.
        message.setOnSendCompleteCallback(new BasicCallback() {
            @Override
            public void gotResult(int s, String b) {
                MyLogger.hLog().i("sendMsg:" + s + ";s:" + b);

            }
        });
        // Sends asynchronously, and the outcome arrives in the callback above.
        JMessageClient.sendMessage(message);

    }

    /**
     * 对邀请进组作出答复并提交到服务器
     */
    private void inviteToGroup(InviteInfo inviteInfo, int isReceive) {
        // Posts the answer with the inviter, group, message id and sender id. Only a successful
        // acceptance (isReceive 0) triggers the group refresh broadcast.
        OkHttpUtil.post(new HttpInviteToGroup(inviteInfo.inviter, inviteInfo.deptId, inviteInfo.messageid, inviteInfo.senduserid, isReceive), new OkHttpUtil.HttpCallback() {


            @Override
            public void onUpdateUi(boolean success, String msg) {
                super.onUpdateUi(success, msg);
                MyLogger.hLog().i("success:" + success);
                MyLogger.hLog().i("msg:" + msg);
                if (success) {
                    //接受是0,拒绝是1
                    if (isReceive == 0) {
                        //请求一次设备，否则刚加入成功的群无法找到
                        Intent intent = new Intent("action_request_refresh_group");
                        // Sent as a Context-wide broadcast, not through LocalBroadcastManager.
                        sendBroadcast(intent);
                    }
                }
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);


            }


        });
    }

    private void showInviteToGroupDialog(final InviteInfo inviteInfo) {

        // The dialog text comes from inviteInfo.content. Either choice sends the answer and closes
        // the dialog.
        SingleTitleDialog dialog = new SingleTitleDialog(BaseActivity.this, com.quality.supervise.R.style.dialog, inviteInfo.content, new SingleTitleDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {


                if (confirm) {
                    inviteToGroup(inviteInfo, yes);
                    dialog.dismiss();
                } else {
                    inviteToGroup(inviteInfo, no);
                    dialog.dismiss();

                }
            }
        });
        // Only the positive button label is set here.
        dialog
                .setPositiveButton("确认").show();
    }

    /**
     * 扫码进组
     */
    private void scanToGroup(JPushMsg jPushMsg) {
        // Posts the applicant uid and group id. Success and the message are only logged.
        OkHttpUtil.post(new HttpScanToGroup(jPushMsg.uid, jPushMsg.deptId), new OkHttpUtil.HttpCallback() {


            @Override
            public void onUpdateUi(boolean success, String msg) {
                super.onUpdateUi(success, msg);
                MyLogger.hLog().i("success:" + success);
                MyLogger.hLog().i("msg:" + msg);
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);


            }


        });
    }


    /**
     * 接收极光离线的广播
     */
    private class JPushBroadcastReceiver extends BroadcastReceiver {
        /**
         * Each live page registers one of these through LocalBroadcastManager, so the offline
         * action runs logOut on every registered page.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            System.out.println("JPushBroadcastReceiver:" + action);
            if (ACTION_RECEIVE_OFFLINE.equals(action)) {

                logOut();
            }
        }
    }

}
