/*
 * Lets the user change their name, phone number or password on one screen, picking the mode from
 * the "alterType" intent extra (0 name, 1 phone, 2 password). Input is checked locally first. Each
 * request then goes out as a broadcast. Its outcome comes back as an EventBus event on the main
 * thread, which dismisses the wait dialog, shows the returned message and closes the screen on
 * success. A password change also clears the saved login state and opens LoginActivity. A Handler
 * and a Runnable share waitTime to run the 60-second countdown on the get-code button. Its failure
 * event cuts that countdown short.
 */
package com.rentelin.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quality.supervise.R;
import com.rentelin.EventBusBean.AlterNameEventBus;
import com.rentelin.EventBusBean.AlterPhoneEventBus;
import com.rentelin.EventBusBean.AlterPwdEventBus;
import com.rentelin.EventBusBean.GetVerfityCodeEventBus;
import com.rentelin.constants.ConstantsValues;
import com.rentelin.util.Locations;
import com.rentelin.util.OkHttpUtil;
import com.rentelin.util.StringFormatUtils;
import com.rentelin.util.StringUtils;
import com.rentelin.util.Strings;
import com.rentelin.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlterPswActivity extends MyBaseActivity {
    private TextView tvSure;
    private TextView tvGetVerfityCode;
    private EditText etUsername,etOldPsw,etNewPsw,etNewPswAgain,etPhone,etVerfityCode;
    private RelativeLayout rlAlterPhone,rlAlterPwd,rlAlterName;
    public static final int ALTER_NAME=0,ALTER_PHONE=1,ALTER_PWD=2;
    private int alterType;
    private String realName;
    private ImageView ivClearName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_alter_psw);
        initTop();
        // Any alterType other than 1 or 2, including the -1 default, keeps the name title and
        // reads realName from the intent.
        String topTitle="修改姓名";
        alterType = getIntent().getIntExtra("alterType",-1);
        if (alterType == ALTER_PHONE){
            topTitle="修改手机号";
        }else if (alterType == ALTER_PWD){
            topTitle="修改密码";
        }else {
            realName = getIntent().getStringExtra("realName");

        }
        // Registered before any request can be sent so no result event is missed; onDestroy
        // unregisters. The subscribers use views, which initView binds just below.
        EventBus.getDefault().register(this);
        setTopTitle(topTitle);
        initView();
    }

    @Override
    protected void initTop() {
        super.initTop();
    }

    /**
     * On success only a toast is shown and the countdown keeps running. On failure the button is
     * put back the way the runnable's final tick leaves it, and the pending tick is removed so the
     * countdown stops at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(GetVerfityCodeEventBus getVerfityCodeEventBus){
        if (getVerfityCodeEventBus.success){
            ToastUtils.showToast("获取验证码成功");
        }else {
            ToastUtils.showToast(getVerfityCodeEventBus.msg);
            waitTime = 60;
            tvGetVerfityCode.setText(R.string.retry_get_code);
            tvGetVerfityCode.setClickable(true);
            tvGetVerfityCode.setTextColor(getResources().getColor(R.color.text_verfity_color));
            handler.removeCallbacks(runnable);
        }
    }
    /**
     * The button shows the current waitTime (normally "60S") and is disabled, then the first tick
     * is queued one second out. The request is broadcast to this app's package only, with useType
     * 3.
     */
    private void getVerficCode() {
        String phone=etPhone.getText().toString().trim();
        if (!StringFormatUtils.isPhoneNo(phone)){
            ToastUtils.showToast("请输入正确的手机号");
            return;
        }
        tvGetVerfityCode.setText(waitTime+"S");
        tvGetVerfityCode.setTextColor(getResources().getColor(R.color.text_color2));
        tvGetVerfityCode.setClickable(false);
        handler.postDelayed(runnable, 1000);
        // 给后台发送获取验证码请求
        Intent intent = new Intent("action_vertify");
        intent.putExtra("phoneNo",phone);
        intent.putExtra("useType",3);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }
    /**
     * Seconds left in the countdown, shared by getVerficCode, the runnable and the failure
     * handler. Each path that ends a countdown resets it to 60 for the next one.
     */
    private int waitTime = 60;
    /**
     * The no-argument Handler uses the looper of the thread that builds the activity, so the ticks
     * run on the main thread and may touch views.
     */
    Handler handler = new Handler();
    /**
     * Each tick pre-decrements and shows the result, then queues itself again. Starting at 60, the
     * ticks show 59S down to 1S. The tick that finds waitTime at 1 restores the button, giving
     * about 60 seconds in all.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // handler自带方法实现定时器
            if (waitTime>1){
                tvGetVerfityCode.setText(--waitTime+"S");
                handler.postDelayed(this, 1000);
            }else {
                waitTime = 60;
                tvGetVerfityCode.setText(R.string.retry_get_code);
                tvGetVerfityCode.setClickable(true);
                tvGetVerfityCode.setTextColor(getResources().getColor(R.color.text_verfity_color));
                handler.removeCallbacks(this);
            }
        }
    };
    /**
     * Both toasts are posted through runOnUiThread so they show on the main thread whichever
     * thread calls back. Success closes the screen; failure leaves it open.
     */
    OkHttpUtil.HttpCallback updateUserInfoCallback = new OkHttpUtil.HttpCallback() {
        @Override
        public void onResponse(String response) {
            System.out.println("response:" + response);
            AlterPswActivity.this.dismissWaitDialog();
            AlterPswActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AlterPswActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                }
            });
            AlterPswActivity.this.finish();
        }

        @Override
        public void onFail(String error) {
            AlterPswActivity.this.dismissWaitDialog();
            AlterPswActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AlterPswActivity.this, "修改不成功", Toast.LENGTH_SHORT).show();
                }
            });
            System.out.println("请求失败：" + error);
        }
    };
    /**
     * Must run after alterType and realName are set in onCreate, because refreshView at its end
     * reads both.
     */
    private void initView() {
        rlAlterName = (RelativeLayout) findViewById(R.id.rlAlterName);
        rlAlterPhone = (RelativeLayout) findViewById(R.id.rlAlterPhone);
        rlAlterPwd = (RelativeLayout) findViewById(R.id.rlAlterPwd);

        etOldPsw = (EditText) findViewById(R.id.et_old_psw);
        etNewPsw = (EditText) findViewById(R.id.et_new_psw);
        etNewPswAgain = (EditText) findViewById(R.id.et_new_psw_again);

        etPhone = (EditText) findViewById(R.id.etPhone);
        etVerfityCode = (EditText) findViewById(R.id.etVerfityCode);
        tvGetVerfityCode = (TextView) findViewById(R.id.tv_get_code);

        etUsername = (EditText) findViewById(R.id.et_username);
        tvSure = (TextView)findViewById(R.id.tvSure);
        ivClearName = (ImageView)findViewById(R.id.ivClearName);

        tvGetVerfityCode.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        ivClearName.setOnClickListener(this);
        refreshView();
    }

    /**
     * Only alterType is read again. The title and realName keep the values set in onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        alterType = intent.getIntExtra("alterType",-1);
        refreshView();
    }

    /**
     * Shows exactly one of the three panels for 0, 1 or 2. Other values leave visibility as the
     * layout defines it. In name mode the cursor is placed after the prefilled name.
     */
    private void refreshView() {
        switch (alterType){
            case ALTER_NAME:
                rlAlterName.setVisibility(View.VISIBLE);
                etUsername.setText(realName);
                if (etUsername.length()>0){
                    etUsername.setSelection(etUsername.length());
                }
                rlAlterPhone.setVisibility(View.GONE);
                rlAlterPwd.setVisibility(View.GONE);
                break;
            case ALTER_PHONE:
                rlAlterName.setVisibility(View.GONE);
                rlAlterPhone.setVisibility(View.VISIBLE);
                rlAlterPwd.setVisibility(View.GONE);
                break;
            case ALTER_PWD:
                rlAlterName.setVisibility(View.GONE);
                rlAlterPhone.setVisibility(View.GONE);
                rlAlterPwd.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSure:
                alter();
                break;
            case R.id.tv_get_code:
                getVerficCode();
                break;
            case R.id.ivClearName:
                etUsername.setText("");
                break;
        }
    }

    /**
     * Sends the confirm tap to the validator for the current mode; an unknown alterType does
     * nothing.
     */
    private void alter() {
        switch (alterType){
            case ALTER_PHONE:
                alterPhone();
                break;
            case ALTER_PWD:
                alterPwd();
                break;
            case ALTER_NAME:
                alterName();
                break;
        }
    }
    /**
     * Checks run in order and the first failure shows its toast and returns. For example "abc12"
     * passes the empty check but stops at the six-character minimum. Inputs are trimmed, so
     * surrounding spaces neither count toward the length nor break the match between the two
     * entries. The wait dialog stays up until the AlterPwdEventBus handler dismisses it.
     */
    private void alterPwd() {
        String oldPwd = etOldPsw.getText().toString().trim();
        String newPwd = etNewPsw.getText().toString().trim();
        String newPwdAgain = etNewPswAgain.getText().toString().trim();
        if (TextUtils.isEmpty(oldPwd)) {
            ToastUtils.showToast("请输入旧密码");
            return;
        }
        if (oldPwd.length()<1){
            return;
        }
        if (TextUtils.isEmpty(newPwd)) {
            ToastUtils.showToast("请输入正确密码");
            return;
        }
        if (newPwd.length() < 6) {
            ToastUtils.showToast("密码长度不得少于6位");
            return;
        }
        if (!StringFormatUtils.isNumAddNo(newPwd)) {
            ToastUtils.showToast(R.string.pwd_format_error_show);
            return;
        }
        if (!StringUtils.checkStr(newPwd)){
            ToastUtils.showToast("密码中带有特殊字符，请重新输入");
            return;
        }
        if (TextUtils.isEmpty(newPwdAgain)) {
            ToastUtils.showToast("请输入确认密码");
            return;
        }
        if(!newPwdAgain.equals(newPwd)){
            ToastUtils.showToast("两次输入密码不一致，请确认密码");
            return;
        }
        showWaitDialog();
        Intent intentAlterPhone = new Intent("action_alter_pwd");
        intentAlterPhone.putExtra("oldPwd",oldPwd);
        intentAlterPhone.putExtra("newPwd",newPwd);
        intentAlterPhone.setPackage(getPackageName());
        sendBroadcast(intentAlterPhone);
    }
    /**
     * Rejects an empty name, special symbols and emoji, in that order. Then it shows the wait
     * dialog, which AlterNameEventBus clears. The request is sent as a sticky broadcast.
     */
    private void alterName() {
        String name=etUsername.getText().toString().trim();
        if(TextUtils.isEmpty(name)){
            ToastUtils.showToast("请输入姓名");
            return;
        }
        if(StringFormatUtils.compileExChar(name)){
            ToastUtils.showToast("姓名不允许包含特殊符号！");
            return;
        }
        if(Strings.containsEmoji(name)){
            ToastUtils.showToast("暂不支持表情输入！");
            return;
        }
        showWaitDialog();
        // 发送修改姓名指令
        Intent intent1 = new Intent("action_alter_name");
        intent1.putExtra("userName",name);
        sendStickyBroadcast(intent1);
    }
    /**
     * The verification code is only checked for being non-empty here. The phone number must pass
     * the same isPhoneNo check used before requesting a code.
     */
    private void alterPhone() {
        String phoneNo = etPhone.getText().toString().trim();
        String verfityCode = etVerfityCode.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNo)){
            ToastUtils.showToast("请输入手机号");
            return;
        }
        if (!StringFormatUtils.isPhoneNo(phoneNo)){
            ToastUtils.showToast("请输入正确手机号");
            return;
        }
        if (TextUtils.isEmpty(verfityCode)){
            ToastUtils.showToast("请输入验证码");
            return;
        }
        showWaitDialog();
        // 发送修改手机号指令
        Intent intentAlterPhone = new Intent("action_alter_phone");
        intentAlterPhone.putExtra("phone",phoneNo);
        intentAlterPhone.putExtra("vertifyCode",verfityCode);
        intentAlterPhone.setPackage(getPackageName());
        sendBroadcast(intentAlterPhone);
    }

    /**
     * On failure the screen stays open with the user's input, so they can correct it and confirm
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(AlterNameEventBus alterNameEventBus){
        dismissWaitDialog();
        ToastUtils.showToast(alterNameEventBus.msg);
        if (alterNameEventBus.success){
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(AlterPhoneEventBus alterPhoneEventBus){
        dismissWaitDialog();
        ToastUtils.showToast(alterPhoneEventBus.msg);
        if (alterPhoneEventBus.success){
            finish();
        }
    }

    /**
     * On success every other activity in activityList is finished, popping from the end until the
     * list is empty. The unlock password and login flag are then cleared with commit, which writes
     * synchronously before LoginActivity starts, and this screen closes too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(AlterPwdEventBus alterPwdEventBus){
        dismissWaitDialog();
        ToastUtils.showToast(alterPwdEventBus.msg);
        if (alterPwdEventBus.success){
            Locations.destory();
            while (!activityList.isEmpty()) {
                Activity activity = activityList.removeLast();
                if (!(activity instanceof AlterPswActivity)) {
                    activity.finish();
                }
            }
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(ConstantsValues.UNLOCKPWD, "");
            editor.putBoolean(ConstantsValues.LOGINFLAG, false);
            editor.commit();
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    /**
     * Removing the pending tick stops the runnable from touching views after destruction.
     * Unregistering stops result events from reaching a dead activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        handler.removeCallbacks(runnable);
    }

}
