/*
 * Runs an app-update check as soon as the screen is created. It builds an UpdateAppManager for a
 * GET request with types=android, and its callback turns the server reply into an UpdateAppBean
 * through setUpdateAppben. That method compares the server version with the installed one and
 * records in checkFailed whether the reply was unusable, so noNewApp can skip its toast after an
 * error toast. When an update exists, showDiyDialog offers agree or decline. Agreeing downloads
 * the APK with a progress dialog; declining exits the app on a forced update, or otherwise moves
 * on to LoginActivity.
 */
package com.rentelin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.quality.supervise.R;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;
import com.vector.update_app.service.DownloadService;
import com.rentelin.base.BaseActivity;
import com.rentelin.bean.AppUpdataResponsBean;
import com.rentelin.constants.ConstantsValues;
import com.rentelin.util.HProgressDialogUtils;
import com.rentelin.util.UpdateAppHttpUtil;
import com.rentelin.util.ToastUtils;
import com.rentelin.view.MyUpDataAppDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class TestActivity extends BaseActivity {
    /**
     * Picks the download path in the agree button: when true, a callback drives a horizontal
     * progress dialog; when false, the manager's plain download() is used. updateDiy sets it to
     * true before every check.
     */
    private boolean isShowDownloadProgress;
    /** Set when the last reply could not be read or carried a non-200 code. */
    private boolean checkFailed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        // The check starts immediately; the wait dialog opened in onBefore covers the request
        // until onAfter.
        updateDiy();
    }


    public void updateDiy() {
        isShowDownloadProgress = true;
        diyUpdate();
    }

    private void diyUpdate() {
        // types=android is the only parameter supplied here, and setPost(false) below sends it as
        // a GET to the update URL.
        Map<String, String> params = new HashMap<>();
        params.put("types", "android");
        // The downloaded APK goes to ConstantsValues.DownloadAppPath. The bean returned by
        // parseJson decides whether hasNewApp or noNewApp is called.
        new UpdateAppManager
                .Builder()
                //当前Activity
                .setActivity(this)
                .setHttpManager(new UpdateAppHttpUtil())
                //更新地址
                .setUpdateUrl(ConstantsValues.getAppVersionUpdate())
                .setPost(false)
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
                        // A bean is returned in every case; after a failed reply it is the empty
                        // bean from setUpdateAppben, with no update flag set.
                        UpdateAppBean updateAppBean = setUpdateAppben(json);
                        if (updateAppBean == null)
                            updateAppBean = new UpdateAppBean();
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
                        Log.i("test", "====hasNewApp====");
                        // Reached when the parsed bean marks an update, which parseJson sets only
                        // for a newer server version.
                        showDiyDialog(updateApp, updateAppManager);
                    }

                    /**
                     * 网络请求之前
                     */
                    @Override
                    public void onBefore() {
                        Log.i("test", "====onBefore====");
                        // Paired with dismissWaitDialog in onAfter, so the wait dialog stays open
                        // only while the request runs.
                        showWaitDialog();
                    }

                    /**
                     * 网路请求之后
                     */
                    @Override
                    public void onAfter() {
                        Log.i("test", "====onBefore====");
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
                        // checkFailed is still true when the reply could not be parsed or carried
                        // a non-200 code; setUpdateAppben already showed an error toast in those
                        // cases, so this second toast is skipped.
                        if (!checkFailed) {
                            ToastUtils.showToast("没有新版本");
                        }
                    }
                });
    }

    /**
     * Builds the update bean from the server JSON. Only a reply with code 200 fills the bean. Any
     * other code, or any exception while reading it, sets checkFailed, shows an error toast and
     * returns the bare bean. Such exceptions include malformed JSON or a NullPointerException from
     * missing data or resouceUpdate.
     */
    private UpdateAppBean setUpdateAppben(String json) {
        UpdateAppBean updateAppBean = new UpdateAppBean();
        // Reset on every call so a failure from an earlier check does not suppress the next
        // no-new-version toast.
        checkFailed = false;
        try {
            //此方法如果报错，证明json字段有误
            AppUpdataResponsBean responsBean = JSON.parseObject(json, AppUpdataResponsBean.class);
            if (responsBean.getCode() == 200) {
                AppUpdataResponsBean.DataBean dataBean = responsBean.getData();
                AppUpdataResponsBean.DataBean.ResouceUpdateBean resouceUpdateBean = dataBean.getResouceUpdate();
                String version = resouceUpdateBean.getVersion();
                String status = resouceUpdateBean.getStatus();
                String url = resouceUpdateBean.getUrl();
                String remark = resouceUpdateBean.getRemark();
                String nowVersion = getVersionName();
                // An update is offered only when compareVersion returns a positive value for the
                // server version against getVersionName(). Zero or a negative result yields "No".
                boolean hasVersion = compareVersion(version, nowVersion) > 0;
                Log.i("test", "====no777====" + hasVersion + "----" + nowVersion
                        + "---0000--" + version);
                // The update is forced when status equals "true" ignoring case. The server url is
                // used directly as a prefix to safe_helmet.apk, with no separator added. A null
                // remark becomes an empty update log.
                updateAppBean
                        //（必须）是否更新Yes,No
                        .setUpdate(hasVersion ? "Yes" : "No")
                        //是否强制更新
                        .setConstraint("true".equalsIgnoreCase(status))
                        //（必须）新版本号，
                        .setNewVersion(version)
                        //（必须）下载地址
                        .setApkFileUrl(url + "safe_helmet.apk")
                        //（必须）更新内容
                        .setUpdateLog(remark == null ? "" : remark);
            } else {
                checkFailed = true;
                showToast("更新失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            checkFailed = true;
            showToast("更新失败");
        }
        return updateAppBean;
    }

    /**
     * Shows the consent dialog for a found update. Declining a forced update finishes every
     * activity and ends the process; declining an optional one opens LoginActivity and closes this
     * screen. Agreeing starts the APK download.
     */
    private void showDiyDialog(final UpdateAppBean updateApp, final UpdateAppManager updateAppManager) {
        new MyUpDataAppDialog(this)
                .setMessage(getResources().getString(R.string.updata_app))
                .setMssageColor(R.color.text_color1)
                .setLeftButtonColor(R.color.text_color7)
                .setRightButtonColor(R.color.text_color8)
                .setNegativeButton("不同意", new MyUpDataAppDialog.ButtonClickListener() {
                    @Override
                    public void onClick(MyUpDataAppDialog dialog, int which) {
                        if (updateApp.isConstraint()) {
                            finishAllActivity();
                            System.exit(0);
                        } else {
                            startActivity(new Intent(TestActivity.this, LoginActivity.class));
                            finish();
                        }
                    }
                })
                .setPositiveButton("同意", new MyUpDataAppDialog.ButtonClickListener() {
                    @Override
                    public void onClick(MyUpDataAppDialog dialog, int which) {
                        if (isShowDownloadProgress)
                            updateAppManager.download(new DownloadService.DownloadCallback() {
                                @Override
                                public void onStart() {
                                    HProgressDialogUtils.showHorizontalProgressDialog(TestActivity.this, "下载进度", false);
                                }

                                @Override
                                public void onProgress(float progress, long totalSize) {
                                    // progress is treated as a fraction and shown as a percentage,
                                    // e.g. 0.456 becomes 46.
                                    HProgressDialogUtils.setProgress(Math.round(progress * 100));
                                }

                                @Override
                                public void setMax(long totalSize) {

                                }

                                @Override
                                public boolean onFinish(File file) {
                                    HProgressDialogUtils.cancel();
                                    return true;
                                }

                                @Override
                                public boolean onInstallAppAndAppOnForeground(File file) {
                                    return false;
                                }

                                @Override
                                public void onError(String msg) {
                                    Toast.makeText(TestActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    // The progress dialog is closed on error as well as on finish,
                                    // so a failed download does not leave it on screen.
                                    HProgressDialogUtils.cancel();
                                }
                            });
                        else
                            updateAppManager.download();
                    }
                })
                .show();
    }

}
