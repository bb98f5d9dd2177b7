/*
 * Shows a scanned device's serial number and MAC address and asks the server which unit the device
 * belongs to. It then lets the user either add the device to the current group or bind it to the
 * current user. initData reads the intent, builds the views and starts that query. The query
 * callback sets addDeviceType to 4 (add) or 3 (bind), and onClick uses that value to choose
 * addDevice or bindDevice. Server replies are matched by their message text: some end the screen
 * through a one-button dialog, some ask for confirmation first, and some lead straight to
 * deviceChangeUnit or deviceChangePerson. On success, those two follow-ups broadcast a refresh
 * request and close the screen after two seconds.
 */
package com.rentelin.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quality.supervise.R;
import com.rentelin.constants.ConstantsValues;
import com.rentelin.domain.BindInfo;
import com.rentelin.domain.SipInfo;
import com.rentelin.http.HttpAddDevice;
import com.rentelin.http.HttpBindDevice;
import com.rentelin.http.HttpDeviceChangePerson;
import com.rentelin.http.HttpDeviceChangeUnit;
import com.rentelin.util.ByteLimitWatcher;
import com.rentelin.util.JsonUtil;
import com.rentelin.util.MyLogger;
import com.rentelin.util.OkHttpUtil;
import com.rentelin.util.ToastUtils;
import com.rentelin.view.SingleBtnDialog;
import com.rentelin.view.SingleTitleDialog;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class AddDeviceActivity extends MyBaseActivity {

    private EditText et_devicename;
    private TextView mDeviceSerialNumTv;
    private TextView mDeviceMacNumTv;
    private TextView mUnitTv;
    private TextView mBindRelationTv;
    private Button mAddDeviceBtn;
    /**
     * serial and mac come from the intent extras "id" and "name". Both must be non-empty for any
     * request to be sent.
     */
    private String serial;
    private String mac;
    private BindInfo bindInfo;
    /**
     * The raw text of the bind-info query response, kept so that onClick can refuse a device the
     * server reported as not factory-registered.
     */
    private String queryDeviceRes;
    /**
     * Dialog title, chosen once in initData from the intent's addDeviceType. It is not updated
     * when the query callback later switches the mode.
     */
    String title = "";
    private RelativeLayout mBindRelationRl;
    /**
     * Passed to showSingleTitleDialog as bindType. After confirmation, 1 runs deviceChangeUnit and
     * 2 runs deviceChangePerson.
     */
    public static final int DEVICE_CHANGE_UNIT = 1;
    public static final int DEVICE_CHANGE_PERSON = 2;

    /**
     * Set by addDevice's onResponse and sent later by deviceChangeUnit, so that follow-up needs a
     * prior addDevice reply carrying a device.
     */
    private String devId;
    /**
     * 4 means add to the group and 3 means bind to the user. The value starts from the intent
     * extra (default 0) and is overwritten by the query callback.
     */
    private int addDeviceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device);
        initData();
    }

    private void initData() {
        addDeviceType = getIntent().getIntExtra("addDeviceType", 0);
        serial = getIntent().getStringExtra("id");
        mac = getIntent().getStringExtra("name");
        if (addDeviceType == 4) {
            title = "新增失败";
        } else {
            title = "绑定失败";
        }
        initView();
        // With no serial or MAC, the query is skipped. The dialog's button finishes the activity,
        // so the screen cannot be used.
        if (TextUtils.isEmpty(serial) || TextUtils.isEmpty(mac)) {
            showSingleBtnDialog(title, "无效的二维码");
        } else {
            queryDeviceBindInfo();
        }
    }

    private void initView() {
        initTop();
        mDeviceSerialNumTv = (TextView) findViewById(R.id.device_serial_num_tv);
        mDeviceMacNumTv = (TextView) findViewById(R.id.device_mac_tv);
        mUnitTv = (TextView) findViewById(R.id.tv_unit);
        mBindRelationRl = (RelativeLayout) findViewById(R.id.rl_bind_relation);
        mBindRelationTv = (TextView) findViewById(R.id.tv_bind_relation);
        mAddDeviceBtn = (Button) findViewById(R.id.btn_add_device);
        et_devicename = (EditText) findViewById(R.id.et_devicename);
        // Rejects a whole insertion if any of its characters is not a letter, digit, '_' or '-'.
        // Returning "" drops the inserted text, and returning null keeps it unchanged. For
        // example, pasting "ab c" inserts nothing because of the space.
        et_devicename.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (!Character.isLetterOrDigit(source.charAt(i)) && !Character.toString(source.charAt(i)).equals("_") && !Character.toString(source.charAt(i)).equals("-")) {
                        return "";
                    }
                }
                return null;
            }
        }});
        // A ByteLimitWatcher with a limit of 32 is attached alongside the character filter.
        et_devicename.addTextChangedListener(new ByteLimitWatcher(et_devicename, null, 32));
        setTopTitle(R.string.device_info);
        mDeviceSerialNumTv.setText(serial);
        mDeviceMacNumTv.setText(mac);

        // The activity itself handles the click in onClick, keyed on the button id.
        mAddDeviceBtn.setOnClickListener(this);
    }

    private void queryDeviceBindInfo() {
        if (TextUtils.isEmpty(serial) || TextUtils.isEmpty(mac)) return;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("dev_mac", mac);
        params.put("dev_serial", serial);
        // The reply arrives in getBindInfoCallback, which sets the mode and fills the unit and
        // bind-relation views.
        OkHttpUtil.post(ConstantsValues.getHttpUrl("/Dev/queryDevIsDept"), params, getBindInfoCallback);
    }

    /**
     * onResponse parses the reply into bindInfo, and onUpdateUi then reads bindInfo to fill the
     * views. On failure, the response text is still stored in queryDeviceRes.
     */
    private OkHttpUtil.HttpCallback getBindInfoCallback = new OkHttpUtil.HttpCallback() {
        @Override
        public void onUpdateUi(boolean success, String response) {
            super.onUpdateUi(success, response);
            if (success) {
                mUnitTv.setText(bindInfo.dept_name);
                mBindRelationTv.setText(("已绑定".equals(bindInfo.bind_status)) ? bindInfo.user_name : "未绑定");
                mBindRelationTv.setTextColor(getResources().getColor(
                        ("已绑定".equals(bindInfo.bind_status)) ? R.color.text_color1 : R.color.notice_color));
                // Comparing the current group's deptId with the device's dept_id picks the mode. A
                // different department gives add mode with an editable name. The same department
                // gives bind mode with the name taken from the device and locked.
                if (ConstantsValues.currentGroup.deptId != bindInfo.dept_id) {
                    // 查询设备时所在group和设备group相同为绑定设备，不同为扫码新增修改名称设备
                    mBindRelationRl.setVisibility(View.GONE);
                    mAddDeviceBtn.setText("确认新增");
                    addDeviceType = 4;
                    et_devicename.setEnabled(true);
                    Log.i("test", "--确认新增---");
                    Log.i("test", "----00--" + bindInfo.user_name + "==111==" + bindInfo.bind_status);
                } else {
                    // 扫码新增 被绑定过的设备显示为不可编辑状态
                    mBindRelationRl.setVisibility(View.VISIBLE);
                    mAddDeviceBtn.setText("确认绑定");
                    Log.i("test", "----00--" + bindInfo.user_name + "==111==" + bindInfo.bind_status);
                    et_devicename.setText(TextUtils.isEmpty(bindInfo.dev_name) ? "" : bindInfo.dev_name);
                    addDeviceType = 3;
                    Log.i("test", "--确认绑定---");
                    et_devicename.setEnabled(false);
                }
            } else {
                // 未出厂
                if (response.contains("此设备未做出厂登记，不能进行绑定")) {
                    showSingleBtnDialog(title, "此设备未做出厂登记，不能进行绑定");
                }
                // Even after the not-registered dialog is shown, an administrator (role_id 3) is
                // switched to add mode. The onClick check on queryDeviceRes then stops the
                // request.
                if (ConstantsValues.currentGroup.role_id == 3) {
                    mBindRelationRl.setVisibility(View.GONE);
                    mAddDeviceBtn.setText("确认新增");
                    addDeviceType = 4;
                    et_devicename.setEnabled(true);
                } else {
                    ToastUtils.showToast("只有管理员才能新增设备");
                }
            }
            // Stored on both success and failure, so onClick sees the latest reply text.
            queryDeviceRes = response;
        }

        @Override
        public void onResponse(String response) {
            super.onResponse(response);
            bindInfo = JsonUtil.parseJsonToBindInfo(response);
        }
    };

    @Override
    protected void clickBack() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_device:
                if (TextUtils.isEmpty(serial) || TextUtils.isEmpty(mac)) {
                    showSingleBtnDialog(title, "无效的二维码");
                    break;
                }
                // Uses the stored query text, so the check holds even if the user taps before
                // dismissing the earlier dialog.
                if (!TextUtils.isEmpty(queryDeviceRes) && queryDeviceRes.contains("此设备未做出厂登记，不能进行绑定")) {
                    showSingleBtnDialog(title, "此设备未做出厂登记，不能进行绑定");
                    break;
                }
                // checkDeviceName() has already shown a toast, so this just stops. Bind mode sends
                // no name, so a device without one can still be bound.
                if (addDeviceType != 3 && TextUtils.isEmpty(checkDeviceName())) {
                    return;
                }
                // In add mode, the role is checked again at click time. Every other mode value
                // goes to bindDevice.
                if (addDeviceType == 4) {
                    if (ConstantsValues.currentGroup.role_id == 3) {
                        addDevice();
                    } else {
                        showToast("只有管理员才能新增设备");
                    }
                } else {
                    bindDevice();
                }
                break;
        }
    }

    /**
     * Returns the trimmed name, or "" after showing a toast. Callers treat "" as a failed check.
     */
    public String checkDeviceName() {
        String devceName = et_devicename.getText().toString().trim();
        if (TextUtils.isEmpty(devceName) || devceName.length() < 1) {
            showToast("请输入设备名称");
            return "";
        } else {
            return devceName;
        }
    }

    private void bindDevice() {
        showWaitDialog();
        // Binds by user id, the current department id and the serial. The outcome is read only
        // from the reply message text.
        OkHttpUtil.post(new HttpBindDevice(ConstantsValues.uid, String.valueOf(ConstantsValues.currentGroup.deptId), serial), new OkHttpUtil.HttpCallback() {
            @Override
            public void onUpdateUi(boolean success, String msg) {
                super.onUpdateUi(success, msg);
                dismissWaitDialog();
                // This prompt leads straight to deviceChangePerson without asking the user. The
                // "bound by another user in the same group" reply instead asks first through
                // showSingleTitleDialog.
                if (msg.equals("是否将本设备与该用户进行绑定")) {
                    deviceChangePerson();
                } else if (msg.contains("绑定失败,您已绑定本设备")) {
                    showSingleBtnDialog(title, "您已绑定本设备");
                } else if (msg.contains("此设备不属于本单位所有,不能进行用户绑定")) {
                    showSingleBtnDialog(title, "此设备不属于本单位所有,不能进行用户绑定");
                } else if (msg.equals("登录超时，请重新登录")) {
                    showSingleBtnDialog(title, msg);
                } else if (msg.equals("本设备已被同组其他用户绑定")) {
                    showSingleTitleDialog("本设备已被同组其他用户绑定\n是否变更绑定关系", DEVICE_CHANGE_PERSON);
                }
                // A message that matches none of the cases above shows nothing to the user and is
                // only logged.
                MyLogger.hLog().i("success:" + success);
                MyLogger.hLog().i("msg:" + msg);
            }
        });
    }

    private void addDevice() {
        showWaitDialog();
        // Adding needs only the current department id and the serial. The device name is sent
        // later, only by deviceChangeUnit.
        OkHttpUtil.post(new HttpAddDevice(String.valueOf(ConstantsValues.currentGroup.deptId), serial), new OkHttpUtil.HttpCallback() {
            @Override
            public void onUpdateUi(boolean success, String msg) {
                super.onUpdateUi(success, msg);
                dismissWaitDialog();
                MyLogger.hLog().i("success:" + success);
                MyLogger.hLog().i("msg:" + msg);
                // A failure with an empty message is ignored, which keeps the msg.equals checks
                // below from running on it.
                if (!success && TextUtils.isEmpty(msg)) {
                    // 防止data为空的时候走这边

                } else if (msg.equals("此设备已加入本单位")) {
                    showSingleBtnDialog(title, msg);
                } else if (msg.equals("本设备已被其他用户组使用")) {
                    showSingleTitleDialog("本设备已被其他单位/用户组使用\n是否变更所属关系", DEVICE_CHANGE_UNIT);
                } else if (msg.equals("是否绑定该设备到本用户组")) {
                    deviceChangeUnit();
                } else if (msg.equals("登录超时，请重新登录")) {
                    showSingleBtnDialog(title, msg);
                }
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // devId is captured only for the two replies that can lead to deviceChangeUnit. In
                // both cases it is read before that call is made.
                if (response.contains("本设备已被其他用户组使用") || response.contains("是否绑定该设备到本用户组")) {
                    SipInfo device = JsonUtil.parseJsonToDevice(response);
                    devId = device.dev_id;
                }
            }
        });
    }

    private void deviceChangePerson() {
        showWaitDialog();
        OkHttpUtil.post(new HttpDeviceChangePerson(ConstantsValues.uid, String.valueOf(ConstantsValues.currentGroup.deptId), serial), new OkHttpUtil.HttpCallback() {
            @Override
            public void onUpdateUi(boolean success, String response, String msg) {
                super.onUpdateUi(success, response);
                dismissWaitDialog();
                MyLogger.hLog().i("success:" + success);
                MyLogger.hLog().i("response:" + response);
                if (success) {
                    // The sticky broadcast asks listeners to reload the group's device list, and
                    // it stays available to receivers registered later.
                    Intent intent = new Intent("action_request_refresh_group_devices");
                    sendStickyBroadcast(intent);
                    showToastDialog("设备绑定成功！");
                    Timer timer = new Timer();
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            finish();
                        }
                    };
                    // The activity closes 2000 ms after the success dialog, whether or not the
                    // user dismisses it.
                    timer.schedule(task, 2000);
                } else {
                    // One known failure message gets a dialog that closes the screen. Any other
                    // message appears as a toast, and the screen stays open.
                    if (msg.equals("该用户已绑定其他设备，不能绑定多个设备")) {
                        showSingleBtnDialog(title, "该用户已绑定其他设备，不能绑定多个设备");
                    } else {
                        ToastUtils.showToast(msg);
                    }
                }
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                MyLogger.hLog().i("response:" + response);
            }
        });
    }

    private void deviceChangeUnit() {
        showWaitDialog();
        // The name is read from the field at call time. In bind mode the field is disabled and
        // keeps the device's existing name.
        String devName = et_devicename.getText().toString().trim();
        OkHttpUtil.post(new HttpDeviceChangeUnit(String.valueOf(ConstantsValues.currentGroup.deptId), serial, devId, devName), new OkHttpUtil.HttpCallback() {
            @Override
            public void onUpdateUi(boolean success, String data, String msg) {
                super.onUpdateUi(success, data, msg);
                dismissWaitDialog();
                MyLogger.hLog().i("success:" + success);
                MyLogger.hLog().i("msg:" + msg);
                if (success) {
                    Intent intent = new Intent("action_request_refresh_group_devices");
                    sendStickyBroadcast(intent);
                    showToastDialog("设备添加成功！");
                    Timer timer = new Timer();
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            finish();
                        }
                    };
                    timer.schedule(task, 2000);
                } else {
                    // On failure, the server's message is shown, and the screen stays open.
                    showToastDialog(msg);
                }
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
            }
        });
    }

    @Override
    public void showSingleBtnDialog(String title, String msg) {
        // Dismissing this dialog through its button always finishes the activity, so each error
        // shown this way ends the screen.
        new SingleBtnDialog(AddDeviceActivity.this, R.style.dialog, msg, new SingleBtnDialog.OnIKnowListener() {

            @Override
            public void onClick(Dialog dialog) {
                MyLogger.hLog().i("onClick:");
                dialog.dismiss();
                finish();
            }
        }).setTitle(title).show();
    }

    private void showSingleTitleDialog(String msg, final int bindType) {
        new SingleTitleDialog(AddDeviceActivity.this, R.style.dialog, msg, new SingleTitleDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                // Only confirmation sends the follow-up request chosen by bindType. Cancelling
                // just closes the dialog and leaves the screen open for another try.
                if (confirm) {
                    if (bindType == DEVICE_CHANGE_UNIT) {
                        deviceChangeUnit();
                    } else if (bindType == DEVICE_CHANGE_PERSON) {
                        deviceChangePerson();
                    }
                    MyLogger.hLog().i("confirm:" + confirm);
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    MyLogger.hLog().i("confirm:" + confirm);
                }
            }

        }).setPositiveButton("确认").show();
    }
}
