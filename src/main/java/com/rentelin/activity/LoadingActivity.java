/*
 * Runs the startup screen: it makes sure the background platform service is running, asks for the
 * storage permission, prepares local folders, checks the server for a newer app version and then
 * either logs in automatically or opens the login screen. Control moves through callbacks: a
 * granted permission leads to initEnvironment and updateDiy, the update check calls parseJson and
 * then hasNewApp or noNewApp, and those end in initData. Fields carry state between steps:
 * autoLogin is read in initEnvironment and used in initData, and remoteVersion is filled while
 * parsing the server reply and later compared with the version the user declined. Automatic login
 * goes out as a broadcast, and its outcome is handled in onLoginPlatform.
 */
package com.rentelin.activity;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.quality.supervise.R;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;
import com.vector.update_app.service.DownloadService;
import com.xt.permission.AndPermission;
import com.xt.permission.RequestExecutor;
import com.xt.permission.RuntimeRationale;
import com.rentelin.base.BaseActivity;
import com.rentelin.base.XTApplication;
import com.rentelin.bean.AppUpdataResponsBean;
import com.rentelin.constants.ConstantsValues;
import com.rentelin.service.PlatformService;
import com.rentelin.util.HProgressDialogUtils;
import com.rentelin.util.Locations;
import com.rentelin.util.MyLogger;
import com.rentelin.util.UpdateAppHttpUtil;
import com.rentelin.util.ToastUtils;
import com.rentelin.view.MyUpDataAppDialog;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadingActivity extends BaseActivity {

    private TextView mVersionTv;
    /**
     * Filled from shared preferences in initEnvironment, so initData must not run before it; on
     * the update path it always runs afterwards.
     */
    private boolean autoLogin;//自动登录标志位
    /**
     * Set by setUpdateAppben while the server reply is parsed, then read by hasNewApp and by the
     * decline button to record which version was refused.
     */
    private String remoteVersion;
    private String currentVersionName;
    /**
     * Set to true by updateDiy before every check, so the agree button takes the branch that shows
     * the download progress dialog.
     */
    private boolean isShowDownloadProgress;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MyLogger.hLog().i("onCreate");
        XTApplication.flag = 0;
        super.onCreate(savedInstanceState);


        // The service is started only when it is not already listed as running, so reopening the
        // screen does not request a second start.
        if (!isServiceRunning()) {
            startService(new Intent(this, PlatformService.class));
        }
        // When this screen is opened from the launcher into a task that already holds other
        // activities, it closes at once, before any layout, permission request or update check,
        // and the user lands back on the existing task.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return;
            }
        }
        setContentView(R.layout.activity_loading);

        initView();
        // Runs before the permission request because it only reads the installed version name and
        // needs no storage access.
        getAPPInfo();
        //获取android 6.0以上动态权限
        grantPermission();
    }


    private boolean isServiceRunning() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Looks at no more than 100 running services; the match is by the fully qualified class
        // name, so renaming or moving PlatformService requires changing the string below too.
        List<ActivityManager.RunningServiceInfo> info = am.getRunningServices(100);
        for (int i = 0; i < info.size(); ++i) {
            //类名是清单文件中的android:name值
            if (info.get(i).service.getClassName().equals("com.rentelin.service.PlatformService")) {
                return true;
            }

        }
        return false;
    }

    /**
     * 获取android 6.0以上动态权限
     */
    private void grantPermission() {

        // Three entry points lead to the same continuation (initEnvironment then updateDiy): the
        // callbacks below, onRequestPermissionsResult and onActivityResult. Any change to what
        // happens after the grant must be made in all three.
        AndPermission.runtime(this)
                //这个标示对用户来讲，存储权限是必须的。
                .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                .rationale(
                        new RuntimeRationale(new RequestExecutor() {

                            @Override
                            public void execute() {
                                // Only prints a message; it does not resume the request.
                                System.out.println("我执行授权的方法！！！！！！！！");
                            }

                            @Override
                            public void cancel() {
                                // Cancelling the rationale closes the startup screen, so the app
                                // does not continue without storage access.
                                finish();
                            }

                        }))
                .onGranted(permissions -> {
                    initEnvironment();
                    updateDiy();
                    Log.i("test", "====diyUpdate--==111111111==");
                })
                .onDenied(permissions -> {
                    // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
                    if (AndPermission.hasAlwaysDeniedPermission(this, permissions)) {
                        showSettingDialog(this, permissions);
                    } else {
                        finish();
                    }
                })
                .start();


    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        // Handles only request code 17 when the first permission is the storage one;
        // grantResults[0] equal to 0 is PackageManager.PERMISSION_GRANTED, and any other result
        // closes the screen.
        if (requestCode == 17 && permissions.length > 0 && "android.permission.WRITE_EXTERNAL_STORAGE".equals(permissions[0])) {
            System.out.println("授权的结果：" + grantResults[0]);
            if (grantResults[0] == 0) {
                initEnvironment();
                Log.i("test", "====diyUpdate--==2222222==");
                updateDiy();
            } else {
                finish();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 18 with RESULT_OK, the permission is checked again rather than trusting
        // the result code, and the screen closes if it is still missing.
        if (resultCode == RESULT_OK && requestCode == 18) {
            if (AndPermission.hasPermissions(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                initEnvironment();
                Log.i("test", "====diyUpdate--==3333==");
                updateDiy();
            } else {
                finish();
            }
        }
    }


    private void initEnvironment() {


        // Both folders are created with mkdirs so that missing parent folders are made too; the
        // second one is the download target passed to the update manager.
        File file1 = new File(ConstantsValues.fileRootPath);
        if (!file1.exists()) {
            file1.mkdirs();
        }

        File file2 = new File(ConstantsValues.DownloadAppPath);
        if (!file2.exists()) {
            file2.mkdirs();
        }

        autoLogin = sp.getBoolean(ConstantsValues.LOGINFLAG, false);
        MyLogger.hLog().i("autoLogin:" + autoLogin);


    }

    private void initView() {

        mVersionTv = (TextView) findViewById(R.id.tv_version);
    }


    /**
     * Final step of startup, reached when no update is shown or the user declines a non-forced
     * one; without auto-login it opens the login screen and closes this one.
     */
    private void initData() {
        //判断是否是自动登录
        if (autoLogin) {
            showWaitDialog();
            // A stored server address replaces the default host and rebuilds the base URL as plain
            // http; an empty stored value keeps the defaults.
            String lip = XTApplication.sp.getString(ConstantsValues.IP, "");
            MyLogger.hLog().i("autoLogin");
            if (!TextUtils.isEmpty(lip)) {
                ConstantsValues.httpServerIp = lip;
                ConstantsValues.httpSafehatPlatformUrl = "http://" + ConstantsValues.httpServerIp;
            }
            MyLogger.hLog().e("ACTION_LOGIN loadingactivity initData startLogin");
            // The wait dialog stays open until onLoginPlatform reports the result.
            toLogin();
        } else {
            startActivity(new Intent(LoadingActivity.this, LoginActivity.class));
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * 发送广播登录
     */
    private void toLogin() {
        MyLogger.hLog().e("ACTION_LOGIN loadingactivity startLogin");
        Intent action_login = new Intent("action_login");
        action_login.putExtra("username", sp.getString("username", ""));
        action_login.putExtra(ConstantsValues.UNLOCKPWD, sp.getString(ConstantsValues.UNLOCKPWD, ""));
        // Limiting the broadcast to this app's package keeps the stored username and unlock
        // password from reaching other apps.
        action_login.setPackage(getPackageName());
        sendBroadcast(action_login);
    }

    /**
     * 登录回调的数据
     *
     * @param b   true 登录成功，false 登录失败
     * @param msg 提示信息
     */
    @Override
    public void onLoginPlatform(boolean b, String msg) {

        MyLogger.hLog().i("onLoginPlatform：" + b + " msg:" + msg);
        if (!b) {

            // On failure the stored unlock password and auto-login flag are cleared, so the next
            // launch goes to manual login instead of retrying the same credentials; commit writes
            // synchronously.
            dismissWaitDialog();

            SharedPreferences.Editor edit = sp.edit();
            edit.putString(ConstantsValues.UNLOCKPWD, "");
            edit.putBoolean(ConstantsValues.LOGINFLAG, false);
            edit.commit();
            ToastUtils.showToast(msg);
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }

        // A gateway login failure counts as a success with a warning: the toast is shown and
        // startup still continues to the main screen.
        if ("登录网关失败".equals(msg)) {
            ToastUtils.showToast("登录网关失败！");
        }

        dismissWaitDialog();
        Intent intent = new Intent(this, MainActivity.class);
        MyLogger.hLog().i("loadingActivity success false");
        // The main screen always receives success as false from this path.
        intent.putExtra("success", false);
        startActivity(intent);
        finish();

    }

    /**
     * 获取当前版本号
     */
    private void getAPPInfo() {
        String pkName = this.getPackageName();
        try {
            String versionName = this.getPackageManager().getPackageInfo(
                    pkName, 0).versionName;
            // If the package lookup fails, the exception is printed and the version label keeps
            // its layout text.
            mVersionTv.setText("版本号: V" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i("test", "---onKeyDown--11--");
        // Back ends the whole app rather than only this screen: it sends a sticky login broadcast
        // with active set to false, finishes every tracked activity and returns true so the
        // default back handling does not run.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            Locations.destory();
            Log.i("test", "---onKeyDown--22--");
            MyLogger.hLog().e("ACTION_LOGIN loadingactivity onKeyDown");
            Intent action_login = new Intent("action_login");
            action_login.putExtra("active", false);
            sendStickyBroadcast(action_login);
            BaseActivity.finishAllActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * app升级
     */
    public void updateDiy() {
        isShowDownloadProgress = true;
        diyUpdate();
    }


    /**
     * 请求接口是否需要更新
     */
    private void diyUpdate() {
        // The check is a GET with only the "types" parameter, because default parameters are
        // switched off; the downloaded file goes into DownloadAppPath.
        Log.i("test", "====diyUpdate--====");
        Map<String, String> params = new HashMap<>();
        params.put("types", "android");

        new UpdateAppManager
                .Builder()
                //必须设置，当前Activity
                .setActivity(this)
                //必须设置，实现httpManager接口的对象
                .setHttpManager(new UpdateAppHttpUtil())
                //必须设置，更新地址
                .setUpdateUrl(ConstantsValues.getAppVersionUpdate())
                .setPost(false)
                .setParams(params).setTargetPath(ConstantsValues.DownloadAppPath)
                .setIgnoreDefParams(true)
                .build()
                .checkNewApp(new UpdateCallback() {
                    /**
                     * 解析json,自定义协议
                     *
                     * @param json 服务器返回的json
                     * @return UpdateAppBean
                     */
                    @Override
                    protected UpdateAppBean parseJson(String json) {
                        Log.i("test", "====parseJson====" + json);
                        // A null result (empty reply or no update block) becomes an empty bean, so
                        // the update manager always gets an object back.
                        UpdateAppBean updateAppBean = setUpdateAppben(json);
                        if (updateAppBean == null) {
                            return new UpdateAppBean();
                        }
                        return updateAppBean;
                    }

                    /**
                     *
                     * 有新版本
                     *
                     * @param updateApp        新版本信息
                     * @param updateAppManager app更新管理器
                     */
                    @Override
                    public void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {

                        boolean unwillingness = sp.getBoolean(ConstantsValues.UNWILLINGNESS, false);
                        String unwillingnessVersion = sp.getString(ConstantsValues.UNWILLINGNESS_VERSION, "0.0.0");
                        Log.i("test", "====hasNewApp====" + unwillingness);

                        // The dialog appears unless the update is not forced and the user already
                        // declined this exact remote version. Example: declined "1.2.0", remote
                        // "1.2.0", not forced gives initData; remote "1.3.0" gives the dialog; a
                        // forced update always shows it.
                        if (updateApp.isConstraint() || (!unwillingness || (unwillingness && !unwillingnessVersion.equals(remoteVersion)))) {
                            Log.i("test", "====hasNewAp---------p====");
                            showDiyDialog(updateApp, updateAppManager);
                        } else {
                            initData();
                        }
                    }


                    /**
                     * 网络请求之前
                     */
                    @Override
                    public void onBefore() {
                        Log.i("test", "====onBefore====");
                        // The wait dialog is paired with onAfter, which closes it when the request
                        // is done.
                        showWaitDialog();
                    }

                    /**
                     * 网路请求之后
                     */
                    @Override
                    public void onAfter() {
                        Log.i("test", "====onAfter====");
                        dismissWaitDialog();
                    }


                    /**
                     * 没有新版本
                     *
                     * @param error 错误信息
                     */
                    @Override
                    public void noNewApp(String error) {
                        Log.i("test", "====noNewApp====");
                        initData();
                    }
                });
    }


    /**
     * 对返回值进行处理，并返回
     * @param json
     * @return
     */
    private UpdateAppBean setUpdateAppben(String json) {
        UpdateAppBean updateAppBean = new UpdateAppBean();
        try {
            // An empty or null reply returns null here; parseJson then turns it into an empty
            // bean.
            if (TextUtils.isEmpty(json) || json == null) {
                return null;
            }

            AppUpdataResponsBean appUpdataResponsBean = JSON.parseObject(json, AppUpdataResponsBean.class);

            // Any code other than 200 shows a toast and returns the bean with nothing set, so no
            // update is offered.
            if (appUpdataResponsBean.getCode() == 200) {

                AppUpdataResponsBean.DataBean.ResouceUpdateBean resouceUpdateBean = appUpdataResponsBean.getData().getResouceUpdate();
                if (resouceUpdateBean == null) {
                    return null;
                }

                // Storing the remote version in the field here is what lets hasNewApp and the
                // decline button use it later.
                remoteVersion = resouceUpdateBean.getVersion();
                String status = resouceUpdateBean.getStatus();
                String updataAppApkFilePath = ConstantsValues.getAppDownLoadUrl();
                String remark = resouceUpdateBean.getRemark();
                currentVersionName = getVersionName();

                boolean o = false;
                // The update flag is "Yes" only when compareVersion returns a positive value for
                // the remote and current version names; otherwise it is "No".
                if (compareVersion(remoteVersion, currentVersionName) > 0) {
                    o = true;
                }
                Log.i("test", "====no777====" + o + "----" + currentVersionName + "---0000--" + remoteVersion);
                // Status "true" in any letter case makes the update forced, and the APK address is
                // the download base URL with "safe_helmet.apk" added at the end.
                updateAppBean
                        //（必须）是否更新Yes,No
                        .setUpdate(o ? "Yes" : "No")
                        //是否强制更新
                        .setConstraint("true".equalsIgnoreCase(status) ? true : false)
                        //（必须）新版本号，
                        .setNewVersion(remoteVersion)
                        //（必须）下载地址
                        .setApkFileUrl(updataAppApkFilePath + "safe_helmet.apk")
                        //（必须）更新日志
                        .setUpdateLog((remark == null) ? "" : remark);
            } else {
                showToast("更新失败");
            }
        } catch (Exception e) {
            // If parsing throws, the exception is printed and the bean is returned as far as it
            // was filled.
            e.printStackTrace();
        }
        return updateAppBean;
    }


    /**
     * 自定义样式DIY
     *
     * @param updateApp
     * @param updateAppManager
     */
    private void showDiyDialog(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {

        new MyUpDataAppDialog(this)
                .setMessage(getResources().getString(R.string.updata_app))
                .setMssageColor(R.color.text_color1)
                .setLeftButtonColor(R.color.text_color7)
                .setRightButtonColor(R.color.text_color8)
                .setNegativeButton("不同意", new MyUpDataAppDialog.ButtonClickListener() {
                    @Override
                    public void onClick(MyUpDataAppDialog dialog, int whichButton) {
                        // For a forced update, declining finishes all activities and ends the
                        // process, so an outdated version cannot be used.
                        if (updateApp.isConstraint()) {
                            BaseActivity.finishAllActivity();
                            System.exit(0);
                        } else {
                            // For an optional update, the refusal and the refused version are
                            // saved, so hasNewApp skips the dialog until a different version
                            // appears, and startup goes on to login.
                            SharedPreferences.Editor edit = sp.edit();
                            edit.putBoolean(ConstantsValues.UNWILLINGNESS, true);
                            edit.putString(ConstantsValues.UNWILLINGNESS_VERSION, remoteVersion);
                            edit.commit();
                            initData();
                        }

                    }
                }).setPositiveButton("同意", new MyUpDataAppDialog.ButtonClickListener() {
            @Override
            public void onClick(MyUpDataAppDialog dialog, int whichButton) {
                if (isShowDownloadProgress) {
                    /**
                     * 配置进度条
                     */
                    updateAppManager.download(new DownloadService.DownloadCallback() {
                        @Override
                        public void onStart() {
                            HProgressDialogUtils.showHorizontalProgressDialog(LoadingActivity.this, "下载进度", false);
                            // Deletes the whole download folder and everything in it at the start
                            // of each download.
                            deleteApkFile(new File(ConstantsValues.DownloadAppPath));
                            Log.i("test", "---00---");
                        }

                        @Override
                        public void onProgress(float progress, long total) {
                            // Progress is treated as a fraction and turned into a percentage; for
                            // example 0.456 becomes 46.
                            HProgressDialogUtils.setProgress(Math.round(progress * 100));
                        }

                        @Override
                        public boolean onFinish(File file) {
                            HProgressDialogUtils.cancel();
                            // Both finishing and failing the download close the dialog and this
                            // screen, so startup does not go on to login after the agree button is
                            // pressed.
                            finish();
                            return true;
                        }

                        @Override
                        public void onError(String msg) {
                            Toast.makeText(LoadingActivity.this, msg, Toast.LENGTH_SHORT).show();
                            HProgressDialogUtils.cancel();
                            finish();
                        }

                        @Override
                        public boolean onInstallAppAndAppOnForeground(File file) {
                            return false;
                        }

                        @Override
                        public void setMax(long total) {

                        }
                    });
                } else {
                    updateAppManager.download();
                }


            }
        }).show();

    }


    /**
     * 删除文件或目录及其中的文件
     *
     * @param file
     */
    public void deleteApkFile(File file) {
        // Children are deleted first because File.delete fails on a folder that still has files;
        // the folder itself is then removed as well, and a path that does not exist is left alone.
        if (file.isDirectory()) {
            File files[] = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                this.deleteApkFile(files[i]);
            }
            file.delete();
        } else {
            if (file.exists()) {
                file.delete();
            }
        }
    }
}
