/*
 * Implements the password-recovery screen, where the user enters an account, the new password
 * twice, a phone number and a verification code. Tapping the code button validates the phone
 * number, starts a 60-second countdown on the button through the handler and runnable, and
 * broadcasts a code request within the app. Tapping reset validates every field and broadcasts the
 * reset request. Both outcomes come back as EventBus events handled on the main thread, so the
 * activity registers in onCreate and unregisters in onDestroy. A failed code request cancels the
 * countdown at once, a successful reset closes the screen, and a failed reset offers a retry
 * dialog.
 */
package com.rentelin.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quality.supervise.R;
import com.rentelin.EventBusBean.FindPwdEventBus;
import com.rentelin.EventBusBean.GetVerfityCodeEventBus;
import com.rentelin.util.StringFormatUtils;
import com.rentelin.util.ToastUtils;
import com.rentelin.view.CommomDialog;
import com.rentelin.view.LinearLayoutView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>Description:忘记密码 页面</p>
 */
public class ResetPwdActivity extends MyBaseActivity implements View.OnClickListener, LinearLayoutView.KeyBordStateListener {
    private EditText etAccount, etPwd, etSurepwd, etTelNo, etVerficCode;
    private TextView tvGetVerficCode, tvResetPwd;
    /**
     * Seconds left on the verification-code countdown, shown on the button as e.g. "60S". It is
     * put back to 60 whenever the countdown ends or the request fails, so each new request starts
     * from a full minute.
     */
    private int waitTime = 60;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd);
        initView();
        initTop();
        setTitle("密码找回");
        // The two subscriber methods below only receive events while this registration is active.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        etAccount = (EditText) findViewById(R.id.et_username);
        etPwd = (EditText) findViewById(R.id.et_password);
        etSurepwd = (EditText) findViewById(R.id.etSurepwd);
        etTelNo = (EditText) findViewById(R.id.et_tel_no);
        etVerficCode = (EditText) findViewById(R.id.et_verific);
        tvGetVerficCode = (TextView) findViewById(R.id.tv_get_code);
        tvResetPwd = (TextView) findViewById(R.id.tvFindPwd);
        tvGetVerficCode.setOnClickListener(this);
        tvResetPwd.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Unregistering and removing the pending runnable stop late events and countdown ticks
        // from touching this activity's views after it is destroyed.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvFindPwd:
                findPwd();
                break;
            case R.id.tv_get_code:
                getVerficCode();
                break;
            default:
                break;
        }
    }

    /**
     * 找回密码
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(FindPwdEventBus event) {
        // Closes the wait dialog opened in findPwd, whichever way the reset turned out.
        dismissWaitDialog();
        if (event.success) {
            ToastUtils.showToast(event.msg);
            Log.i("test", "--1111------------");
            finish();
        } else {
            // On failure the event's message is shown in a dialog. Confirming reruns findPwd with
            // whatever the fields hold now, so the full validation and a new broadcast happen
            // again.
            new CommomDialog(ResetPwdActivity.this, R.style.dialog, event.msg, new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        findPwd();
                        Log.i("test", "--222------------");
                        dialog.dismiss();
                    }
                    else{
                        Log.i("test", "--333------------");
                        dialog.dismiss();
                    }
                }
            }).setTitle("找回密码失败").show();
        }
    }

    /**
     * 获取验证码
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(GetVerfityCodeEventBus event) {
        if (event.success) {
            ToastUtils.showToast("获取验证码成功");
        } else {
            ToastUtils.showToast(event.msg);
            // Cancels the countdown early by resetting the counter, label, color and clickability
            // exactly as the runnable does when time runs out, so the user can ask again at once.
            waitTime = 60;
            tvGetVerficCode.setText(R.string.retry_get_code);
            tvGetVerficCode.setClickable(true);
            tvGetVerficCode.setTextColor(getResources().getColor(R.color.text_verfity_color));
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * 找回密码
     */
    private void findPwd() {
        String account = etAccount.getText().toString().trim();
        String newPwd = etPwd.getText().toString().trim();
        String surePwd = etSurepwd.getText().toString().trim();
        String telNo = etTelNo.getText().toString().trim();
        String checkCode = etVerficCode.getText().toString().trim();

        // Checks run in order, and the first failure shows its toast and returns, so each tap
        // shows one message. For example, account "abc" stops at the length check even if every
        // other field is empty.
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showToast("请输入帐户");
            return;
        } else if (account.length() < 6) {
            ToastUtils.showToast("用户名长度不得少于6位");
            return;
        } else if (TextUtils.isEmpty(newPwd)) {
            ToastUtils.showToast("请输入密码");
            return;
        } else if (newPwd.length() < 6) {
            ToastUtils.showToast("密码长度不得少于6位");
            return;
        } else if (!StringFormatUtils.isNumAddNo(newPwd)) {
            ToastUtils.showToast(R.string.pwd_format_error_show);
            return;
        } else if (!checkStr(newPwd)) {
            ToastUtils.showToast("密码中带有特殊字符，请重新输入");
            return;
        } else if (TextUtils.isEmpty(surePwd)) {
            ToastUtils.showToast("请输入确认密码");
            return;
        }  else if (!surePwd.equals(newPwd)) {
            ToastUtils.showToast("原始密码不一致，请重新输入");
            return;
        }
		else if (TextUtils.isEmpty(telNo)) {
            ToastUtils.showToast("请输入手机号");
            return;
        } else if (TextUtils.isEmpty(checkCode)) {
            ToastUtils.showToast("请输入验证码");
            return;
        } else {
            showWaitDialog();
            Intent intent = new Intent("action_find_pwd");
            intent.putExtra("username", account);
            intent.putExtra("newPassword", newPwd);
            intent.putExtra("reNewPassword", surePwd);
            intent.putExtra("telephone", telNo);
            intent.putExtra("checkCode", checkCode);
            // Setting the package limits the broadcast to receivers in this app. The outcome is
            // handled by messageEventBus(FindPwdEventBus).
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }
    }


    /**
     * 获取验证码
     */
    private void getVerficCode() {
        String phoneNo = etTelNo.getText().toString().trim();
        if (!StringFormatUtils.isPhoneNo(phoneNo)) {
            ToastUtils.showToast("请输入正确的手机号");
            return;
        } else {
            // The button is disabled and starts showing the remaining seconds before the request
            // is sent, which blocks repeated taps during the countdown.
            tvGetVerficCode.setText(waitTime + "S");
            tvGetVerficCode.setTextColor(getResources().getColor(R.color.text_color2));
            tvGetVerficCode.setClickable(false);
            handler.postDelayed(runnable, 1000);
            Intent intent = new Intent("action_vertify");
            intent.putExtra("phoneNo", phoneNo);
            intent.putExtra("useType", 1);
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }

    }

    /**
     * Created on the thread that constructs the activity, so its posts run on the main looper and
     * may update views directly.
     */
    Handler handler = new Handler();
    /**
     * Runs once per second, decrementing waitTime and reposting itself while the value is above 1.
     * Starting at 60, it shows 59S down to 1S over 59 ticks. The 60th tick resets to 60 and
     * re-enables the button about a minute after the tap.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (waitTime > 1) {
                waitTime--;
                tvGetVerficCode.setText(waitTime + "S");
                handler.postDelayed(this, 1000);
            } else {
                waitTime = 60;
                tvGetVerficCode.setText(R.string.retry_get_code);
                tvGetVerficCode.setClickable(true);
                tvGetVerficCode.setTextColor(getResources().getColor(R.color.text_verfity_color));
                handler.removeCallbacks(runnable);
            }

        }
    };


    private void toLogin() {
        finish();

    }


    @Override
    public void stateChange(int state) {


    }


    /**
     * 仅含字母和数字时返回true
     */
    private boolean checkStr(String str) {
        // Scans characters until it meets the first one outside a-z, A-Z or 0-9. An empty string
        // has no characters and returns true.
        boolean flag = true;
        char[] ch = str.toCharArray();
        for (char c : ch) {
            if ((c > 96 && c < 123) || (c > 64 && c < 91) || (c > 47 && c < 58)) {
            } else { //特殊字符
                flag = false;
                break;
            }
        }
        return flag;
    }

}
