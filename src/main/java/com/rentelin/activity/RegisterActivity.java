/*
 * Collects and checks sign-up details and requests a verification code for a phone number, sending
 * both requests as package-limited broadcasts ("action_register", "action_vertify") rather than
 * contacting a server itself. Replies come back over EventBus, registered in onCreate and
 * unregistered in onDestroy, and are handled on the main thread by the two messageEventBus
 * overloads. A Handler-driven countdown locks the get-code button for about 60 seconds after a
 * request. A failed code reply unlocks it early.
 */
package com.rentelin.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quality.supervise.R;
import com.rentelin.EventBusBean.GetVerfityCodeEventBus;
import com.rentelin.EventBusBean.RegisterEventBus;
import com.rentelin.util.StringFormatUtils;
import com.rentelin.util.ToastUtils;
import com.rentelin.util.XTUtils;
import com.rentelin.view.CommomDialog;
import com.rentelin.view.LinearLayoutView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterActivity extends MyBaseActivity implements View.OnClickListener, LinearLayoutView.KeyBordStateListener {

    private EditText etRealName;
    private EditText etAccount;
    private EditText etPwd;
    private EditText etSurepwd;
    private EditText etTelNo;
    private EditText etVerficCode;
    private TextView tvGetVerficCode;
    private TextView tvRegister;
    private TextView tvToLogin;
    /**
     * Seconds left on the get-code countdown. It is reset to 60 whenever the countdown ends or the
     * code request fails.
     */
    private int waitTime = 60;

    Handler handler = new Handler();
    /**
     * Ticks once a second. While more than 1 second remains, it decrements and shows the count.
     * Otherwise it restores the retry label, colour and clickability. Starting from 60, the first
     * tick shows 59S, and the tick after 1S unlocks the button, 60 ticks after the request.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (waitTime > 1) {
                tvGetVerficCode.setText(--waitTime + "S");
                handler.postDelayed(this, 1000);
            } else {
                waitTime = 60;
                tvGetVerficCode.setText(R.string.retry_get_code);
                tvGetVerficCode.setClickable(true);
                tvGetVerficCode.setTextColor(getResources().getColor(R.color.text_verfity_color));
                handler.removeCallbacks(this);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register1);
        initView();
        initTop();
        setTitle("新用户注册");
        // Registration lets the two messageEventBus methods receive the replies to the broadcasts
        // sent from this screen.
        EventBus.getDefault().register(this);

    }

    private void initView() {
        etRealName = (EditText) findViewById(R.id.et_real_name);
        etAccount = (EditText) findViewById(R.id.et_username);
        etPwd = (EditText) findViewById(R.id.et_password);
        etSurepwd = (EditText) findViewById(R.id.etSurepwd);
        etTelNo = (EditText) findViewById(R.id.et_tel_no);
        etVerficCode = (EditText) findViewById(R.id.et_verific);
        tvGetVerficCode = (TextView) findViewById(R.id.tv_get_code);
        tvRegister = (TextView) findViewById(R.id.tvRegister);
        tvToLogin = (TextView) findViewById(R.id.tvToLogin);


        tvGetVerficCode.setOnClickListener(this);
        tvToLogin.setOnClickListener(this);
        tvRegister.setOnClickListener(this);


    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // Unregistering and dropping the pending tick stop events and countdown updates from
        // reaching a finished activity.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Clicks that XTUtils.isFastClick flags as too close to the previous one are dropped,
        // which avoids double submits.
        if (XTUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {

            case R.id.tvToLogin:
                toLogin();
                break;
            case R.id.tv_get_code:
                getVerficCode();
                break;
            case R.id.tvRegister:
                register();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(RegisterEventBus eventBus) {
        ToastUtils.showToast(eventBus.msg);
        dismissWaitDialog();
        if (eventBus.success) {
            finish();
        } else {
            new CommomDialog(RegisterActivity.this, R.style.dialog, eventBus.msg, new CommomDialog.OnCloseListener() {

                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        dialog.dismiss();
                        register();
                    } else {
                        dialog.dismiss();
                    }
                }
            }).setTitle("注册失败").show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(GetVerfityCodeEventBus eventBus) {
        if (eventBus.success) {
            ToastUtils.showToast("获取验证码成功");
        } else {
            ToastUtils.showToast(eventBus.msg);
            waitTime = 60;
            tvGetVerficCode.setText(R.string.retry_get_code);
            tvGetVerficCode.setClickable(true);
            tvGetVerficCode.setTextColor(getResources().getColor(R.color.text_verfity_color));
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * 注册
     */
    private void register() {

        // The checks run in field order and stop at the first failure with a single toast. Name
        // must be present with no special characters, username at least 6 letters or digits,
        // password at least 6 and accepted by isNumAddNo, confirmation equal, phone valid, code
        // non-empty. Unlike the other fields, the real name is not trimmed.
        String realName = etRealName.getText().toString();
        String username = etAccount.getText().toString().trim();
        String password = etPwd.getText().toString().trim();
        String repassword = etSurepwd.getText().toString().trim();
        String telephone = etTelNo.getText().toString().trim();
        String checkCode = etVerficCode.getText().toString().trim();


        if (TextUtils.isEmpty(realName)) {
            ToastUtils.showToast("请输入姓名");
            return;
        } else if (StringFormatUtils.compileExChar(realName)) {
            ToastUtils.showToast("姓名不允许包含特殊符号！");
            return;
        }

        if (TextUtils.isEmpty(username)) {
            ToastUtils.showToast("请输入用户名");
            return;
        }

        if (username.length() < 6) {
            ToastUtils.showToast("用户名长度不得少于6位");
            return;
        }

        if (!StringFormatUtils.isNoOrNum(username)) {
            ToastUtils.showToast("用户名只能由字母或数字组成");
            return;
        }

        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast("请输入密码");
            return;
        }

        if (password.length() < 6) {
            ToastUtils.showToast("密码长度不得少于6位");
            return;
        }

        if (!StringFormatUtils.isNumAddNo(password)) {
            ToastUtils.showToast(R.string.pwd_format_error_show);
            return;
        }

        if (TextUtils.isEmpty(repassword)) {
            ToastUtils.showToast("请输入确认密码");
            return;
        }

        if (!repassword.equals(password)) {
            ToastUtils.showToast("两次输入密码不一致，请确认密码");
            return;
        }

        if (TextUtils.isEmpty(telephone)) {
            ToastUtils.showToast("请输入手机号");
            return;
        }
        if (!StringFormatUtils.isPhoneNo(telephone)) {
            ToastUtils.showToast("请输入正确的手机号");
            return;
        }

        if (TextUtils.isEmpty(checkCode)) {
            ToastUtils.showToast("请输入验证码");
            return;
        }
        // The wait dialog stays up until a RegisterEventBus reply arrives. setPackage limits the
        // broadcast to this app's own receivers.
        showWaitDialog();

        Intent intent = new Intent("action_register");
        intent.putExtra("username", username);
        intent.putExtra("realName", realName);
        intent.putExtra("password", password);
        intent.putExtra("repassword", repassword);
        intent.putExtra("telephone", telephone);
        intent.putExtra("checkCode", checkCode);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);


    }

    /**
     * 获取验证码
     */
    private void getVerficCode() {
        // Only the phone number is checked here. The other fields are validated only on register.
        final String phoneNo = etTelNo.getText().toString().trim();

        if (TextUtils.isEmpty(phoneNo)) {
            ToastUtils.showToast("请输入手机号");
            return;
        }

        if (!StringFormatUtils.isPhoneNo(phoneNo)) {
            ToastUtils.showToast("请输入正确的手机号");
            return;
        }

        // The button is locked and greyed before the request is sent, and the first countdown tick
        // comes one second later.
        tvGetVerficCode.setText(waitTime + "S");
        tvGetVerficCode.setTextColor(getResources().getColor(R.color.text_color2));
        tvGetVerficCode.setClickable(false);
        handler.postDelayed(runnable, 1000);

        Intent intent = new Intent("action_vertify");
        intent.putExtra("phoneNo", phoneNo);
        intent.putExtra("useType", 2);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    /**
     * 跳转登录界面
     */
    private void toLogin() {
        finish();
    }


    @Override
    public void stateChange(int isOpen) {

    }
}
