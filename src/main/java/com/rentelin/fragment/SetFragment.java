/*
 * Builds the settings tab: initView binds each row and routes its clicks through onClick to other
 * screens, logout, or a camera-permission check. After the camera permission is granted, a QR scan
 * returns through onActivityResult to handleScanBcResult, which picks one of two flows. A
 * "type=personToGroup" code is parsed by getPersonToGroupParams, checked for age and duplicate
 * membership, and confirmed with the server before sendMsg messages the sharer; any other code is
 * parsed as a URL by getParameters and passed to AddDeviceActivity. The flows share
 * personToGroupParams and the static ConstantsValues state, which logout clears.
 */
package com.rentelin.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

import com.google.zxing.client.android.CaptureActivity;
import com.quality.supervise.R;
import com.xt.permission.AndPermission;
import com.xt.permission.RequestExecutor;
import com.xt.permission.RuntimeRationale;
import com.rentelin.activity.AddDeviceActivity;
import com.rentelin.activity.ChooseProjectActivity;
import com.rentelin.activity.CreateQRActivity;
import com.rentelin.activity.CreateUserGroupActivity;
import com.rentelin.activity.LoginActivity;
import com.rentelin.activity.MainActivity;
import com.rentelin.activity.MyInfoActivity;
import com.rentelin.activity.MyMediaActivity;
import com.rentelin.activity.MySettingActivity;
import com.rentelin.activity.UserAgreementActivity;
import com.rentelin.activity.UserAgreementActivity2;
import com.rentelin.base.BaseActivity;
import com.rentelin.base.BaseFragment;
import com.rentelin.constants.ConstantsValues;
import com.rentelin.dao.DaoSession;
import com.rentelin.domain.Group;
import com.rentelin.domain.GroupIsExist;
import com.rentelin.domain.InviteInfo;
import com.rentelin.http.HttpGroupIsExist;
import com.rentelin.http.HttpInviteToGroup;
import com.rentelin.util.JsonUtil;
import com.rentelin.util.Locations;
import com.rentelin.util.MyLogger;
import com.rentelin.util.OkHttpUtil;
import com.rentelin.util.ToastUtils;
import com.rentelin.util.XTUtils;
import com.rentelin.view.CommonPopupWindow;
import com.rentelin.view.MyDialog;
import com.rentelin.view.SingleTitleDialog;
import com.rentelin.view.ToastDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class SetFragment extends BaseFragment {

    /**
     * Request code for the scanner activity; onActivityResult only handles results with this code.
     */
    private static final int SCAN_BC = 2;
    public static final int BIND_DEVICE = 3;
    public static final int GROUP_MANAGER = 3;
    public static final int DEVICE_TO_GROUP = 100;
    public static final int PERSON_TO_GROUP = 101;
    private LinearLayout ll;
    private View rlScanDevice;
    private View rlAddDevice;
    private View rlCreateGroup;
    private View mShareGroupRl;
    private CommonPopupWindow ptzControlPop;
    private FragmentTransaction transaction;
    private TextView tvName;
    private TextView tvRealName;
    private TextView tvPhoneNum;
    /**
     * Parameters of the last scanned group-invite code, filled in handleScanBcResult and read
     * later by sendMsg, so sendMsg must run after a scan has stored them.
     */
    private Map<String, String> personToGroupParams;
    /**
     * Set to BIND_DEVICE or ADD_DEVICE by onClick just before the permission request; it starts at
     * -1 until a scan row is clicked.
     */
    int addDeviceType = -1;
    public static final int ADD_DEVICE = 4;
    private TextView tv_logout;
    private RelativeLayout rlMyInfo;
    private RelativeLayout rlMyPic;
    private RelativeLayout rlMySetting;
    /**
     * Value passed as the "mediaType" extra when opening MyMediaActivity.
     */
    public static final int PIC_TYPE = 1;
    private RelativeLayout rl_user_agrement1;
    private RelativeLayout rl_user_agrement2;

    @Override
    protected void initView() {
        // The layout must be set first because every findViewById below reads from rootView.
        setResAndTitle(R.layout.fragment_set);
        rlScanDevice = rootView.findViewById(R.id.rl_scan_device);
        rlCreateGroup = rootView.findViewById(R.id.rl_create_group);
        rlMyInfo = (RelativeLayout) rootView.findViewById(R.id.rl_my_info);
        rlMyPic = (RelativeLayout) rootView.findViewById(R.id.rl_my_pic);
        rlMySetting = (RelativeLayout) rootView.findViewById(R.id.rl_my_setting);
        tvName = (TextView) rootView.findViewById(R.id.tv_name);
        tvRealName = (TextView) rootView.findViewById(R.id.tv_real_name);
        tvPhoneNum = (TextView) rootView.findViewById(R.id.tv_phone_num);
        mShareGroupRl = rootView.findViewById(R.id.rl_share_group);
        tv_logout = (TextView) rootView.findViewById(R.id.tv_logout);
        rl_user_agrement1 = (RelativeLayout) rootView.findViewById(R.id.rl_user_agrement1);
        rl_user_agrement2 = (RelativeLayout) rootView.findViewById(R.id.rl_user_agrement2);

        initClick();
    }

    /**
     * The fragment itself is the listener for every row, so all taps go through onClick's switch
     * on the view id.
     */
    private void initClick() {
        rlScanDevice.setOnClickListener(this);
        rlCreateGroup.setOnClickListener(this);
        rlMyInfo.setOnClickListener(this);
        rlMyPic.setOnClickListener(this);
        rlMySetting.setOnClickListener(this);
        mShareGroupRl.setOnClickListener(this);
        tv_logout.setOnClickListener(this);
        rl_user_agrement1.setOnClickListener(this);
        rl_user_agrement2.setOnClickListener(this);
        rootView.findViewById(R.id.rl_my_task).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Drops rapid repeated taps so one touch cannot launch two screens or two dialogs.
        if (XTUtils.isFastClick()) {
            return;
        }
        // Every branch needs a host activity for intents or dialogs, so clicks after detaching are
        // ignored.
        if (getActivity() == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.rl_scan_device:
                // Both scan rows go through the same permission check; only the stored
                // addDeviceType differs.
                addDeviceType = BIND_DEVICE;
                grantPermission();
                break;
            case R.id.rl_add_device:
                addDeviceType = ADD_DEVICE;
                grantPermission();
                break;
            case R.id.rl_share_group:
                startShareGroup();
                break;
            case R.id.rl_my_info:
                startMyInfo();
                break;
            case R.id.rl_create_group:
                //新建组
                startCreateGroup();
                break;
            case R.id.rl_my_setting:
                startMySet(v);
                break;
            case R.id.tv_logout:
                logout();
                break;
            case R.id.rl_my_pic:
                startMyMedia();
                break;
            case R.id.rl_user_agrement1:
                startActivity(new Intent(getActivity(), UserAgreementActivity.class));
                break;
            case R.id.rl_user_agrement2:
                startActivity(new Intent(getActivity(), UserAgreementActivity2.class));
                break;
            case R.id.rl_my_task:
                startActivity(new Intent(getActivity(), ChooseProjectActivity.class));
                break;
        }
    }

    /**
     * Asks for confirmation first; only the positive button tears down the session, and "否" simply
     * closes the dialog.
     */
    private void logout() {
        new MyDialog(getContext())
                .setMessage("确认退出")
                .setNegativeButton("否", null)
                .setPositiveButton("是", (dialogInterface, i) -> {
                    Locations.destory();
                    JMessageClient.logout();
                    // The host is read before the loop finishes the activities in the list; it is
                    // used afterwards to dismiss its wait dialog.
                    MainActivity mainActivity = (MainActivity) getActivity();
                    LinkedList<BaseActivity> activityList = MainActivity.activityList;
                    // Every activity is removed from the shared list and finished here. The host
                    // activity itself is finished at the end of this handler.
                    while (!activityList.isEmpty()) {
                        final BaseActivity remove = activityList.removeLast();
                        remove.finish();

                    }
                    // Global session state is reset so the next login does not see the previous
                    // user's group, chosen device, database session or group list.
                    ConstantsValues.currentGroup = new Group();
                    InspectorFragment.chooseDevice = null;
                    DaoSession.session = null;
                    ConstantsValues.groups.clear();

                    // commit() writes synchronously, so the cleared password, login flag and
                    // department id are stored before the login screen is started.
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString(ConstantsValues.UNLOCKPWD, "");
                    editor.putBoolean(ConstantsValues.LOGINFLAG, false);
                    editor.putBoolean("hand_login", true);
                    editor.putInt(ConstantsValues.CHOOSE_DEPT_ID, -1);
                    editor.commit();
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    mainActivity.dismissWaitDialog();
                    getActivity().finish();
                }).show();
    }

    private void startMySet(View view) {
        startActivity(new Intent(getActivity(), MySettingActivity.class));

    }

    /**
     * Sharing needs a current group; an empty deptName, including one left by logout's fresh
     * Group, only shows a toast.
     */
    private void startShareGroup() {
        if (!TextUtils.isEmpty(ConstantsValues.currentGroup.deptName)) {
            startActivity(new Intent(getActivity(), CreateQRActivity.class));
        } else {
            ToastUtils.showToast("没有用户组，不能进行用户分享");
        }

    }

    @Override
    public void changeGroup(View tvGroupName, Group currentGroup) {
        ConstantsValues.currentGroup = currentGroup;//切换组的时候切换当前组
        if (ConstantsValues.currentGroup.role_id == GROUP_MANAGER) {
            MyLogger.hLog().i("管理员");
        } else {
            MyLogger.hLog().i("普通成员");
        }

    }

    private void startCreateGroup() {
        Intent intent = new Intent(getContext(), CreateUserGroupActivity.class);
        startActivity(intent);
    }

    /**
     * Restricts the scanner to QR codes and starts it for a result under SCAN_BC, so the scanned
     * text arrives in onActivityResult.
     */
    private void startCaptureAct() {
        // 二维码扫码
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        intent.setAction("com.google.zxing.client.android.SCAN");
        intent.putExtra("SCAN_FORMATS", "QR_CODE");
        intent.putExtra("tip_text", "请将二维码置于扫描窗口范围内");
        startActivityForResult(intent, SCAN_BC);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled scans and any other request codes are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SCAN_BC:
                    String result = intent.getStringExtra("SCAN_RESULT");
                    MyLogger.hLog().i("result:" + result);
                    handleScanBcResult(result);
                    break;
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("test", "-----onResume----");
        tvName.setText(sp.getString("username", "VISTOR"));
        tvPhoneNum.setText(ConstantsValues.TELEPHONE);
        tvRealName.setText(ConstantsValues.REALNAME);
        if (ConstantsValues.currentGroup != null){
            MyLogger.hLog().i("ConstantsValues.currentGroup.role_id:" + ConstantsValues.currentGroup.role_id);
        }
    }

    private void startMyInfo() {
        startActivity(new Intent(getActivity(), MyInfoActivity.class));

    }

    /**
     * Routes a scanned string: text containing "type=personToGroup" is a group invite, anything
     * else is treated as a device code.
     */
    private void handleScanBcResult(String result) {
        if (result.contains("type=personToGroup")) {
            //用户加入用户组
            personToGroupParams = getPersonToGroupParams(result);
            String codeCreateTime = personToGroupParams.get("codeCreateTime");
            String deptId = personToGroupParams.get("deptId");
            String deptName = personToGroupParams.get("deptName");
            // codeCreateTime must be a numeric value in seconds; a missing or non-numeric value
            // makes parseLong throw.
            long code = Long.parseLong(codeCreateTime);
            long currentTime = System.currentTimeMillis() / 1000;
            //当前时间-二维码生成时间超过1天
            if (currentTime - code > 60 * 60 * 24) {
                new ToastDialog(getActivity(), R.style.dialog, "此二维码已失效!").show();
                return;
            } else {
                // A deptId already in the user's group list stops the flow before any server call.
                for (Group group : ConstantsValues.groups) {
                    if (deptId.equals(String.valueOf(group.deptId))) {
                        String text = "您已经在" + deptName + "不能重复加入!";
                        SpannableStringBuilder builder = new SpannableStringBuilder(text);
                        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
                        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#4a8bff"));
                        // The group name starts at index 4 because "您已经在" is four characters, so
                        // the span colours exactly deptName.
                        builder.setSpan(foregroundColorSpan1, 4, 4 + deptName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        new ToastDialog(getActivity(), R.style.dialog, builder).show();
                        return;
                    }
                }
                httpGroupIsExist(deptId, deptName);

            }
        } else {
            // The missing-group toast is only a hint; parsing and the device screen still follow.
            if (TextUtils.isEmpty(ConstantsValues.currentGroup.deptName)) {
                ToastUtils.showToast("没有用户组，请新建组");
            }
            Map<String, String> parameters = getParameters(result);
            System.out.println("1111size=" + parameters.size());
            System.out.println("1111id=" + parameters.get("id"));
            System.out.println("1111name=" + parameters.get("name"));
            String id = parameters.get("id");
            String serial = parameters.get("serial");
            // Codes without an "id" parameter fall back to "serial".
            if (TextUtils.isEmpty(id)) {
                id = serial;
            }
            String name = parameters.get("name");
            // When an id exists and the name contains "XT-", only the text after the first "XT-"
            // (up to any second one) is kept, so "XT-Cam" becomes "Cam".
            if (!TextUtils.isEmpty(id) && name != null && name.contains("XT-")) {
                name = name.split("XT-")[1];
            }
            // A code is rejected only when both id and name are empty; either one alone still
            // opens AddDeviceActivity.
            if (TextUtils.isEmpty(id) && TextUtils.isEmpty(name)) {
                new ToastDialog(getActivity(), R.style.dialog, "此二维码无效!").show();
            } else {
                Intent intent = new Intent(getActivity(), AddDeviceActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("name", name);
                startActivity(intent);
            }

        }

    }

    /**
     * Asks the server whether the scanned group exists; the wait dialog shown here is dismissed in
     * onUpdateUi whatever the outcome.
     */
    private void httpGroupIsExist(String deptId, String deptName) {
        // The activity is captured once so the callback can dismiss the same dialog even if the
        // fragment has since lost its host.
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            activity.showWaitDialog();
        }
        OkHttpUtil.post(new HttpGroupIsExist(deptId), new OkHttpUtil.HttpCallback() {

            @Override
            public void onUpdateUi(boolean success, String response, String msg) {
                super.onUpdateUi(success, response, msg);
                if (activity != null) {
                    activity.dismissWaitDialog();
                }
                MyLogger.hLog().i("success:" + success);
                MyLogger.hLog().i("msg:" + msg);
                MyLogger.hLog().i("response:" + response);
                GroupIsExist groupIsExist = JsonUtil.parseJsonToGroupIsExist(response);
                MyLogger.hLog().i("groupIsExist:" + groupIsExist);
                // The server's data field decides the branch: "1" asks for confirmation, "0"
                // reports a missing group, and a failed call or any other value shows msg.
                if (success && groupIsExist.data.equals("1")) {
                    //群存在
                    String text = "您正在申请加入" + deptName + "\n，是否确定加入?";
                    // 组名紧跟在"加入"之后
                    int indexOf = text.indexOf("加入") + 2;
                    MyLogger.hLog().i("您正在申请加入:" + indexOf);
                    SpannableStringBuilder builder = new SpannableStringBuilder(text);
                    //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
                    ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#4a8bff"));
                    // In "您正在申请加入" the "加入" starts at index 5, so indexOf is 7; a three-character
                    // deptName is coloured from 7 to 10.
                    builder.setSpan(foregroundColorSpan1, indexOf, indexOf + deptName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    showSingleTitleDialog(builder);
                } else if (success && groupIsExist.data.equals("0")) {
                    //群不存在
                    new ToastDialog(getActivity(), R.style.dialog, deptName + "组不存在!").show();
                } else {
                    ToastUtils.showToast(msg);
                }

            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                MyLogger.hLog().i("response:" + response);
            }
        });
    }

    /**
     * @param url
     * @return url请求参数部分
     */
    public Map<String, String> getParameters(String url) {
        // Returns an empty map for null, blank or unparsable input rather than null, so callers
        // can call get directly.
        Map<String, String> map = new HashMap<String, String>();
        if (url == null || "".equals(url.trim())) {
            return map;
        }
        // Keys and values are decoded one by one after splitting, so an encoded "&", "=" or "?"
        // inside a value stays part of it. If decoding throws, the undecoded text is kept.

        String[] urlPart = url.split("[?]");
        if (urlPart.length == 2 && !"".equals(urlPart[1].trim())) {
            String params = urlPart[1];
            String[] param = params.split("&");
            if (param == null || param.length == 0) {
                return map;
            }
            for (int i = 0; i < param.length; i++) {
                // Pieces without "=" are skipped, so a bare flag like "&debug&" adds no entry.
                if (param[i] == null || !param[i].trim().contains("=")) {
                    continue;
                }
                // split drops trailing empty strings, so "a=" gives one part and maps a to "";
                // "a=b=c" gives three parts and is skipped, as is "=b" with its empty key.
                String[] p = param[i].split("=");
                if (p.length == 1) {
                    map.put(decodeParam(p[0]), "");
                } else if (p.length == 2 && !"".equals(p[0].trim())) {
                    map.put(decodeParam(p[0]), decodeParam(p[1]));
                }
            }
        }
        return map;
    }

    /**
     * Decodes one key or value as UTF-8, turning "%20" or "+" into a space; on malformed input the
     * undecoded text is returned instead of throwing.
     */
    private static String decodeParam(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
            return s;
        }
    }

    /**
     * Unlike getParameters, this splits the whole text on "&" without removing anything before "?"
     * and does not URL-decode, so values must appear unescaped in the code.
     */
    public Map<String, String> getPersonToGroupParams(String result) {
        Map<String, String> map = new HashMap<String, String>();
        String[] param = result.split("&");
        if (param == null || param.length == 0) {
            return map;
        }
        for (int i = 0; i < param.length; i++) {
            if (param[i] == null || !param[i].trim().contains("=")) {
                continue;
            }
            // Same splitting rules as getParameters: "k=" maps to "", while pieces with an empty
            // key or more than one "=" are dropped.
            String[] p = param[i].split("=");
            if (p.length == 1) {
                map.put(p[0], "");
            } else if (p.length == 2 && !"".equals(p[0].trim())) {
                map.put(p[0], p[1]);
            }
        }
        return map;
    }


    /**
     * The request is sent only on confirm; both buttons close the dialog.
     */
    private void showSingleTitleDialog(SpannableStringBuilder sp) {
        new SingleTitleDialog(getActivity(), R.style.dialog, sp, new SingleTitleDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    sendMsg();
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                }
            }
        }).setPositiveButton("申请").show();
    }

    /**
     * Sends a custom single JMessage to the invite's shareUserName, carrying the group ids and the
     * applicant's uid, real name and username in the extra map under type "11_2".
     */
    private void sendMsg() {
        //用户加入用户组
        String username = sp.getString("username", "");
        HashMap<String, String> extra = new HashMap<>();
        // 用户加入的组
        extra.put("type", "11_2");
        extra.put("uid", ConstantsValues.uid);
        extra.put("deptId", personToGroupParams.get("deptId"));
        extra.put("deptName", personToGroupParams.get("deptName"));
        extra.put("jdeptId", personToGroupParams.get("jdeptId"));
        extra.put("realName", ConstantsValues.REALNAME);
        extra.put("uName", username);
        MyLogger.hLog().e(personToGroupParams.get("shareUserName") + ";" +
                personToGroupParams.get("deptId") + ";" +
                personToGroupParams.get("deptName") + ";");
        // The message is sent asynchronously; the completion callback below only logs the status
        // code and text.
        Message message = JMessageClient.createSingleCustomMessage(
                personToGroupParams.get("shareUserName"), "YOUR_JPUSH_APP_KEY", extra);
        //设置消息发送后的回调
        message.setOnSendCompleteCallback(new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                MyLogger.hLog().i("sendMsg:" + i + ";s:" + s);
            }
        });
        JMessageClient.sendMessage(message);
    }

    /**
     * Posts the invite details with isReceive to the server; only a successful call with isReceive
     * 0 broadcasts "action_request_refresh_group" so listeners can reload groups.
     */
    private void inviteToGroup(final InviteInfo inviteInfo, final int isReceive) {
        OkHttpUtil.post(new HttpInviteToGroup(inviteInfo.inviter, inviteInfo.deptId, inviteInfo.messageid, inviteInfo.senduserid,isReceive),new OkHttpUtil.HttpCallback(){

            @Override
            public void onUpdateUi(boolean success, String msg) {
                super.onUpdateUi(success, msg);
                MyLogger.hLog().i("success:" + success);
                MyLogger.hLog().i("msg:" + msg);
                if (success) {
                    //同意加入群
                    if (isReceive==0) {
                        Intent intent = new Intent("action_request_refresh_group");
                        getActivity().sendBroadcast(intent);
                    }

                }
            }
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
            }
        });
    }

    /**
     * Camera access is required before scanning; on grant the scanner starts, and on denial a
     * settings dialog is shown only when the permission has been permanently denied.
     */
    private void grantPermission() {
        //判读设备的权限
        AndPermission.runtime(getActivity())
                .permission("android.permission.CAMERA")
                .rationale(new RuntimeRationale(new RequestExecutor() {
                    // The rationale callbacks only print to the console.
                    @Override
                    public void execute() {
                        System.out.println("我执行授权的方法！！！！！！！！");
                    }

                    @Override
                    public void cancel() {
                        System.out.println("我执行取消的方法！！！！！！！！");
                    }
                }))
                .onGranted(permissions -> startCaptureAct())
                .onDenied(permissions ->
                        {

                            // 部分用户勾了“不再提示”，且拒绝本次权限申请。
                            if (AndPermission.hasAlwaysDeniedPermission(getActivity(), permissions)) {
                                ((MainActivity) getActivity()).showSettingDialog(getActivity(), permissions);
                            }
                        }
                )
                .start();

    }



    /**
     * Opens the media list with PIC_TYPE as its media type.
     */
    private void startMyMedia() {
        Intent intent = new Intent(getActivity(), MyMediaActivity.class);
        intent.putExtra("mediaType", PIC_TYPE);
        startActivity(intent);
    }

}
