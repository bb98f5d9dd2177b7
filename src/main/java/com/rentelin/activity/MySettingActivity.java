/*
 * Shows the basic settings screen and runs the app's update check. Five check boxes take their
 * starting state from Config and write each change straight back. Rows open the device picker, the
 * feedback screen and the version screen, and the version row reruns the update check. The check
 * runs once silently from onCreate and again on demand: updateDiy builds an UpdateAppManager whose
 * callback parses the reply through setUpdateAppben, which fills the shared fields remoteVersion,
 * currentVersionName and checkFailed. The callbacks then show or hide the update tip and, only
 * after a tap (click2Update), raise the confirm dialog or the up-to-date toast; accepting
 * downloads the package with a progress dialog and closes the screen when it ends.
 */
package com.rentelin.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.quality.supervise.R;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;
import com.vector.update_app.service.DownloadService;
import com.rentelin.bean.AppUpdataResponsBean;
import com.rentelin.constants.Config;
import com.rentelin.constants.ConstantsValues;
import com.rentelin.domain.AppVersion;
import com.rentelin.domain.SipInfo;
import com.rentelin.util.HProgressDialogUtils;
import com.rentelin.util.UpdateAppHttpUtil;
import com.rentelin.util.ToastUtils;
import com.rentelin.util.XTUtils;
import com.rentelin.view.MyUpDataAppDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * desc:基础设置页面
 */
public class MySettingActivity extends MyBaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Request code that onActivityResult matches to read the device chosen in DeviceListActivity;
     * any other request code falls into the update-recheck branch there.
     */
    private final static int CHOOSE_DEVICE_REQUEST = 2;
    private CheckBox cbVoice;
    private CheckBox cbVideoVoice;
    private CheckBox cbShake;
    private CheckBox cbMsgNotify;
    private CheckBox cbShowMsgContent;
    private TextView versionInfo;
    private TextView tvFocusDevice;
    private View mVersionConfRl;
    private TextView tvTip;
    private String versionName;
    private AppVersion appVersion;
    private boolean update;
    private String remoteVersion;
    private String currentVersionName;
    /**
     * Set by a tap on the version row and never cleared in this class, so after the first tap
     * every later check, including one rerun from onActivityResult, may show dialogs and toasts.
     */
    private boolean click2Update = false;
    /**
     * Set when the last reply could not be read or carried a non-200 code.
     */
    private boolean checkFailed = false;

    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_my_setting);
        initView();
        initTop();
        setTopTitle(R.string.basic_set);
        // Runs the check at entry while click2Update is still false, so it only shows or hides
        // tvTip, apart from the non-200 toast in setUpdateAppben, which is not gated by the flag.
        updateDiy();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        cbVoice = (CheckBox) findViewById(R.id.cb_voice);
        cbVideoVoice = (CheckBox) findViewById(R.id.cb_video_voice);
        cbShake = (CheckBox) findViewById(R.id.cb_shake);
        cbMsgNotify = (CheckBox) findViewById(R.id.cb_msg_notify);
        cbShowMsgContent = (CheckBox) findViewById(R.id.cb_save);
        mVersionConfRl = findViewById(R.id.rl_version_conf);

        // Listeners are attached before the boxes are set from Config below, so each box whose
        // stored value differs from its current state fires onCheckedChanged and writes that same
        // value back to Config.
        cbVoice.setOnCheckedChangeListener(this);
        cbVideoVoice.setOnCheckedChangeListener(this);
        cbShake.setOnCheckedChangeListener(this);
        cbMsgNotify.setOnCheckedChangeListener(this);
        cbShowMsgContent.setOnCheckedChangeListener(this);
        mVersionConfRl.setOnClickListener(this);
        //从配置文件中获取相关配置项
        cbVoice.setChecked(Config.isVoiceOpen());
        cbVideoVoice.setChecked(Config.isVideoVoice());
        cbShake.setChecked(Config.isSharkOpen());
        cbMsgNotify.setChecked(Config.isShowMsgNotify());
        cbShowMsgContent.setChecked(Config.isAutoSaveOpen());

        tvTip = (TextView) findViewById(R.id.tv_tip_update);
        versionInfo = (TextView) findViewById(R.id.versionInfo);
        // getAPPInfo returns the package's versionName, so "1.2.0" shows as "V1.2.0"; if the
        // lookup fails on the first call the field is still null and the label reads "Vnull".
        versionInfo.setText("V" + getAPPInfo());
        tvFocusDevice = (TextView) findViewById(R.id.tv_foucs_device);
        findViewById(R.id.rl_foucs_device).setOnClickListener(this);
        findViewById(R.id.rl_version_help).setOnClickListener(this);
        findViewById(R.id.rl_version_info).setOnClickListener(this);
    }

    protected void initTop() {
        super.initTop();
        setLeftImage(R.drawable.top_back);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each box maps to one Config setter by view id; an id not listed here is ignored.
        switch (buttonView.getId()) {
            case R.id.cb_voice://是否接受语音提示
                Config.setVoiceOpen(isChecked);
                break;
            case R.id.cb_video_voice://视频时是否打开声音
                Config.setVideoVoice(isChecked);
                break;
            case R.id.cb_shake://是否打开震动
                Config.setSharkOpen(isChecked);
                break;
            case R.id.cb_msg_notify://是否通知提示消息
                Config.setShowMsgNotify(isChecked);
                break;
            case R.id.cb_save://是否保存消息内容
                Config.setAutoSaveOpen(isChecked);
                break;
        }
    }

    /**
     * 跳转到其他关于页
     *
     * @param sign 关于页类型
     */
    private void startAbout(int sign) {
        // The page kind travels to AboutActivity in the "type" extra.
        Intent intent = new Intent(this, AboutActivity.class);
        intent.putExtra("type", sign);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Returns early when XTUtils.isFastClick() reports a rapid repeat, so a double tap does
        // not start two checks or open two screens.
        if (XTUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.rl_version_conf://版本检测更新
                // Flagging the tap before updateDiy lets this check's callbacks show the
                // new-version dialog or the "已经是最新版本" toast.
                click2Update = true;
                updateDiy();
                break;
            case R.id.rl_foucs_device://设置首选设备
                Intent intent = new Intent(this, DeviceListActivity.class);
                // The picker is scoped to the current group's department, so
                // ConstantsValues.currentGroup must be set before this row is tapped.
                intent.putExtra("deptId", ConstantsValues.currentGroup.deptId);
                intent.putExtra("deptName", ConstantsValues.currentGroup.deptName);
                startActivityForResult(intent, CHOOSE_DEVICE_REQUEST);
                break;
            case R.id.rl_version_help://问题反馈与帮助
                goToVersionHelp();
                break;
            case R.id.rl_version_info://版本信息
                goToVersionInfo();
                break;
        }
    }


    //问题反馈与帮助
    private void goToVersionHelp() {
        startActivity(new Intent(MySettingActivity.this, FeedBackActivity.class));
    }

    //版本信息
    private void goToVersionInfo() {
        startActivity(new Intent(MySettingActivity.this, VersionExplainActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CHOOSE_DEVICE_REQUEST://设置首选设备
                // A cancelled picker may return no Intent, so data is checked before reading the
                // "sipInfo" parcelable; without a selection the label keeps its old text.
                SipInfo sipInfo = data == null ? null : data.getParcelableExtra("sipInfo");
                if (sipInfo != null) {
                    tvFocusDevice.setText(sipInfo.dev_name);
                }
                break;
            default:
                // Any other request code that comes back without RESULT_OK starts a fresh update
                // check; since click2Update may already be true, that check can show the dialog
                // again.
                if (resultCode != RESULT_OK) {
                    updateDiy();
                }
                break;
        }

    }


    private String getAPPInfo() {
        try {
            //用来获取版本号
            String packageName = this.getPackageName();
            // The name is kept in the field as well as returned, so a failed lookup returns the
            // value from an earlier call.
            versionName = this.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }


    private boolean isShowDownloadProgress;

    public void updateDiy() {
        // Progress reporting is switched on before each check, so accepting the dialog takes the
        // download path that shows the progress dialog.
        isShowDownloadProgress = true;
        diyUpdate();
    }

    private void diyUpdate() {
        Log.i("test", "====diyUpdate--====");
        // setIgnoreDefParams(true) below asks the manager to leave out its default parameters, so
        // this GET request (setPost(false)) carries only the "types"=android pair.
        Map<String, String> params = new HashMap<>();
        params.put("types", "android");

        // The package is downloaded under ConstantsValues.DownloadAppPath, the same directory that
        // the download callback clears when the download starts.
        new UpdateAppManager
                .Builder()
                //当前Activity
                .setActivity(this)
                //网络请求工具及更新地址
                .setHttpManager(new UpdateAppHttpUtil())
                .setUpdateUrl(ConstantsValues.getAppVersionUpdate())
                //是否post请求
                .setPost(false)
                //添加自定义参数
                .setParams(params)
                .setTargetPath(ConstantsValues.DownloadAppPath)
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
                        // setUpdateAppben returns null for an empty reply or a 200 reply without
                        // resouceUpdate; an empty UpdateAppBean is handed back instead, so the
                        // manager never receives null.
                        UpdateAppBean updateAppBean = setUpdateAppben(json);
                        if (updateAppBean == null) {
                            updateAppBean = new UpdateAppBean();
                        }
                        return updateAppBean;
                    }

                    /**
                     * 有新版本
                     *
                     * @param updateApp        新版本信息
                     * @param updateAppManager app更新管理器
                     */
                    @Override
                    public void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
                        // The tip is shown on every check that finds a newer version, silent or
                        // tapped; only the dialog depends on click2Update.
                        tvTip.setVisibility(View.VISIBLE);
                        if (click2Update) {//点击更新时才弹出提示框
                            //自定义对话框
                            showDiyDialog(updateApp, updateAppManager);
                        }
                    }

                    /**
                     * 网络请求之前
                     */
                    @Override
                    public void onBefore() {
                        Log.i("test", "====onBefore====");
                        // onBefore and onAfter bracket the request with the wait dialog, so it
                        // appears even during the silent check at entry.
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
                     */
                    @Override
                    public void noNewApp(String error) {
                        Log.i("test", "====noNewApp====");
                        tvTip.setVisibility(View.GONE);
                        // checkFailed was set by setUpdateAppben during this same check, so after
                        // an unreadable or non-200 reply the screen does not also announce that
                        // the app is up to date.
                        if (click2Update && !checkFailed) {//点击更新时才弹出提示框
                            ToastUtils.showToast("已经是最新版本");
                        }
                    }
                });
    }

    private UpdateAppBean setUpdateAppben(String json) {

        UpdateAppBean updateAppBean = new UpdateAppBean();
        // Reset at the start of each parse so a failure from an earlier check does not mute the
        // toast in noNewApp; an empty reply leaves it false.
        checkFailed = false;
        try {
            //拿到返回结果，自行根据需求进行解析
            if (!TextUtils.isEmpty(json) && json != null) {
                AppUpdataResponsBean appUpdataResponsBean = JSON.parseObject(json,
                        AppUpdataResponsBean.class);
                // Only a 200 code is read further, and getData() is then dereferenced without a
                // null check, so a missing data block ends in the catch below.
                if (appUpdataResponsBean.getCode() == 200) {


                    AppUpdataResponsBean.DataBean.ResouceUpdateBean resouceUpdate = appUpdataResponsBean.getData().getResouceUpdate();
                    if (resouceUpdate == null) {
                        return null;
                    }
                    // The versions are compared part by part as numbers: "1.10" against "1.9"
                    // gives "Yes".
                    remoteVersion = resouceUpdate.getVersion();
                    String status = resouceUpdate.getStatus();
                    String appDownLoadUrl = ConstantsValues.getAppDownLoadUrl();
                    String remark = resouceUpdate.getRemark();
                    currentVersionName = getVersionName();
                    // Remote "2.0" against installed "2.0" compares to 0 and gives "No". A status
                    // of "true" in any letter case marks a forced update, while null or any other
                    // text gives false. The package URL is the download base plus
                    // "safe_helmet.apk", and a null remark becomes an empty log.
                    updateAppBean
                            .setUpdate(compareVersion(remoteVersion, currentVersionName) > 0 ? "Yes" : "No")
                            .setConstraint("true".equalsIgnoreCase(status))
                            .setNewVersion(remoteVersion)
                            .setApkFileUrl(appDownLoadUrl + "safe_helmet.apk")
                            .setUpdateLog(remark == null ? "" : remark);

                } else {
                    checkFailed = true;
                    // This branch toasts even on the silent check at entry, while the catch below
                    // toasts only after a tap.
                    showToast("更新失败");
                }
            } else {
                return null;
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any parse or null-dereference failure marks the check failed and returns the bean
            // created at the top, with none of its update fields set.
            checkFailed = true;
            if (click2Update) {
                showToast("更新失败");
            }
            return updateAppBean;
        }
        return updateAppBean;
    }

    /**
     * 自定义对话框
     *
     * @param updateApp 服务器版本号文件信息
     * @param manager   app更新管理类{@link UpdateAppManager}
     */
    private void showDiyDialog(final UpdateAppBean updateApp, final UpdateAppManager manager) {
        // The "不同意" listener runs no code of its own; "同意" starts the download through the same
        // manager that found the update.
        new MyUpDataAppDialog(this)
                .setMessage(getResources().getString(R.string.updata_app))
                .setMssageColor(R.color.text_color1)
                .setLeftButtonColor(R.color.text_color7)
                .setRightButtonColor(R.color.text_color8)
                .setNegativeButton("不同意", new MyUpDataAppDialog.ButtonClickListener() {

                    @Override

                    public void onClick(MyUpDataAppDialog dialog, int which) {
                    }

                })
                .setPositiveButton("同意", new MyUpDataAppDialog.ButtonClickListener() {
                    @Override
                    public void onClick(MyUpDataAppDialog dialog, int which) {
                        if (isShowDownloadProgress) {
                            // Passing a callback lets this screen track the download with a
                            // progress dialog and close itself at the end.
                            manager.download(new DownloadService.DownloadCallback() {
                                @Override
                                public void onStart() {
                                    HProgressDialogUtils.showHorizontalProgressDialog(MySettingActivity.this,
                                            "下载进度", false);
                                    // Clears the download directory, with its files, its
                                    // subfolders and the folder itself, as the download starts.
                                    deleteApkFile(new File(ConstantsValues.DownloadAppPath));
                                    Log.i("test", "---00---");

                                }

                                @Override
                                public void onProgress(float progress, long total) {
                                    // The value is scaled by 100 and rounded, so a progress of
                                    // 0.456 shows as 46.
                                    HProgressDialogUtils.setProgress(Math.round(progress * 100));
                                }

                                @Override
                                public boolean onFinish(File file) {
                                    // Closes the progress dialog and finishes this screen once the
                                    // file is complete, returning true to the download service.
                                    HProgressDialogUtils.cancel();
                                    finish();
                                    return true;
                                }

                                @Override
                                public boolean onInstallAppAndAppOnForeground(File file) {
                                    return false;
                                }

                                @Override
                                public void onError(String msg) {
                                    // The message comes from the download service; the screen is
                                    // closed after showing it, as on success.
                                    Toast.makeText(MySettingActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    HProgressDialogUtils.cancel();
                                    finish();
                                }

                                @Override
                                public void setMax(long total) {

                                }
                            });
                        } else {
                            manager.download();
                        }
                    }
                })
                .show();
    }

    /**
     * 批量删除文件或文件夹
     *
     * @param file 待删除的文件或文件夹
     */
    public void deleteApkFile(File file) {
        // File.delete cannot remove a non-empty directory, so children are deleted first, depth
        // first, and the directory last; a plain file is deleted only if it exists, and a false
        // result from delete is not checked.
        if (file.isDirectory()) {
            File files[] = file.listFiles();
            for (int j = 0; j < files.length; j++) {
                deleteApkFile(files[j]);
            }
            file.delete();
        } else {
            if (file.exists())
                file.delete();
        }
    }
}
