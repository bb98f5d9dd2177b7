/*
 * Runs a login screen with two modes: account with password, and phone with verification code. The
 * mode is held in loginType, and setAccountType or setPhoneType rebuilds the form for it. On start
 * it reads remembered credentials and a server address from the preferences object sp. It also
 * shows an agreement dialog until that dialog has been accepted once. Pressing login runs
 * queryLoginStatus to validate the fields and copy the server address into the static
 * ConstantsValues fields, then toLogin clears session state and sends an "action_login" broadcast.
 * onLoginPlatform handles the login result; code requests go out as "action_vertify" broadcasts,
 * with results arriving as GetVerfityCodeEventBus events while a Handler runnable counts down the
 * get-code button.
 */
package com.rentelin.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.quality.supervise.R;
import com.rentelin.EventBusBean.GetVerfityCodeEventBus;
import com.rentelin.base.BaseActivity;
import com.rentelin.constants.ConstantsValues;
import com.rentelin.dao.DaoSession;
import com.rentelin.domain.Group;
import com.rentelin.fragment.InspectorFragment;
import com.rentelin.util.MyLogger;
import com.rentelin.util.SharedPreferencesUitl;
import com.rentelin.util.StringFormatUtils;
import com.rentelin.util.ToastUtils;
import com.rentelin.util.XTUtils;
import com.rentelin.view.CommomDialog;
import com.rentelin.view.LinearLayoutView;
import com.rentelin.view.UserAgreementDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, LinearLayoutView.KeyBordStateListener {

    private TextView tvToRegister, tvToFindPwd;
    private EditText etUsername, etPwd;
    private TextView tvLogin;
    private LinearLayout llAccountType, llPhoneType;
    private ImageView ivPhoneType, ivAccountType, ivShowPwd, ivClearUsername, ivClearPwd;
    private TextView tvPhoneType, tvAccountType, tvGetCode;
    private TextView tv_agreement1, tv_agreement2;
    /**
     * Mirrors the remember-password checkbox: read from the "rememberPwd" preference in initView,
     * rewritten on every toggle, and used by onLoginPlatform to store LOGINFLAG.
     */
    private boolean remember = false;
    /**
     * Filled only when remember is true; otherwise it and rememberPwd stay empty, so
     * setAccountType leaves both fields blank.
     */
    private String rememberAccount = "";
    private String rememberPwd = "";
    private CheckBox cbRememberPwd;
    private CheckBox cb_login_agreement;
    /**
     * True while the password field still holds the untouched remembered value; while set, any
     * edit wipes the field and showPwd will not reveal it.
     */
    private boolean isRememberedPwd = false;
    /**
     * Holds the stored "first_login" flag, which becomes true once the agreement is accepted;
     * false means the agreement dialog must be shown.
     */
    private boolean isFirstLogin = false;//是否是第一次登录

    /**
     * Either ACCOUTN_TYPE or PHONE_TYPE; toLogin sends it as the "status" extra in decimal, e.g.
     * "1" for phone login.
     */
    private int loginType = 0;
    public static final int ACCOUTN_TYPE = 0;
    public static final int PHONE_TYPE = 1;
    /**
     * Seconds left on the get-code countdown; reset to 60 when the countdown ends or the code
     * request fails.
     */
    private int waitTime = 60;

    /**
     * Created while the activity is constructed on the main thread, so runnables posted here run
     * on the main looper and may touch views.
     */
    Handler handler = new Handler();
    private ArrayAdapter<String> ipAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login1);
        initView();

       // Registration lets messageEventBus receive code results; onDestroy unregisters to match.
       EventBus.getDefault().register(this);
        // The dialog is built before the flag check so showUserAgreementDialog has an instance to
        // show.
        initUserAgreeDialog();
        isFirstLogin = SharedPreferencesUitl.getInstance().getBoolean("first_login", false);
        if (!isFirstLogin) {
            showUserAgreementDialog();
        }
    }



    /**
     * Time of the last back press that showed the exit toast; onKeyDown compares against it.
     */
    private long lastExitTime;
    private UserAgreementDialog dialog;

    /**
     * Builds the dialog only once; both of its buttons report through one listener to
     * dismissUserAgreementDialog with the agree choice.
     */
    private void initUserAgreeDialog() {
        if (dialog == null) {
            dialog = new UserAgreementDialog(this);
            String content1 = getResources().getString(R.string.user_agreement1);
            dialog.setContent(content1);
            dialog.setDialogClickListener(new UserAgreementDialog.ClickListener() {
                @Override
                public void clickListener(boolean agree) {
                    dismissUserAgreementDialog(agree);
                }
            });
        }
    }

    public void showUserAgreementDialog() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Nulling the field after dismissing makes later showUserAgreementDialog calls do nothing.
     * Agreeing stores the flag so later launches skip the dialog; refusing finishes every activity
     * and ends the process.
     */
    public void dismissUserAgreementDialog(boolean agree) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        if (agree){
            SharedPreferencesUitl.getInstance().putBoolean("first_login", true);
        }else {
            finishAllActivity();
            System.exit(0);
        }
    }



    /**
     * Binds the views and routes their clicks to onClick, then fills the form for account mode.
     */
    private void initView() {
        llAccountType = (LinearLayout) findViewById(R.id.ll_account_type);
        llPhoneType = (LinearLayout) findViewById(R.id.ll_phone_type);
        ivAccountType = (ImageView) findViewById(R.id.iv_login_type_account);
        ivPhoneType = (ImageView) findViewById(R.id.iv_login_type_phone);
        etUsername = (EditText) findViewById(R.id.et_username);
        etPwd = (EditText) findViewById(R.id.et_password);
        tvLogin = (TextView) findViewById(R.id.tv_login);
        tvToRegister = (TextView) findViewById(R.id.tv_to_register);
        tvToFindPwd = (TextView) findViewById(R.id.tv_to_find_pwd);
        ivClearUsername = (ImageView) findViewById(R.id.iv_clear_phone);
        ivClearPwd = (ImageView) findViewById(R.id.iv_clear_pwd);
        ivShowPwd = (ImageView) findViewById(R.id.iv_show_pwd);
        tvGetCode = (TextView) findViewById(R.id.tv_get_code);
        cbRememberPwd = (CheckBox) findViewById(R.id.cbRememberPwd);
        cb_login_agreement = (CheckBox) findViewById(R.id.cb_login_agreement);
        tvAccountType = (TextView) findViewById(R.id.tvAccountType);
        tvPhoneType = (TextView) findViewById(R.id.tvPhoneType);
        tv_agreement1 = (TextView) findViewById(R.id.tv_agreement1);
        tv_agreement2 = (TextView) findViewById(R.id.tv_agreement2); 

        llAccountType.setOnClickListener(this);
        tvAccountType.setOnClickListener(this);
        tv_agreement1.setOnClickListener(this);
        tv_agreement2.setOnClickListener(this);

        llPhoneType.setOnClickListener(this);
        tvPhoneType.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tvToFindPwd.setOnClickListener(this);
        tvToRegister.setOnClickListener(this);
        ivClearUsername.setOnClickListener(this);
        ivClearPwd.setOnClickListener(this);
        ivShowPwd.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);

        // The checkbox is set before initClick attaches its listener, so this restore does not
        // write the value straight back to preferences.
        remember = sp.getBoolean("rememberPwd", false);
        cbRememberPwd.setChecked(remember);
        initClick();
        if (remember) {
            rememberAccount = sp.getString("username", "");
            rememberPwd = sp.getString(ConstantsValues.UNLOCKPWD, "");
        }
        // mLlIp must be looked up before setAccountType runs, because setAccountType hides it.
        loginType = ACCOUTN_TYPE;
        mLlIp = (LinearLayout) findViewById(R.id.ll_ip);
        setAccountType();
        setIp();

        // Clearing isRememberedPwd before setText("") matters: setText fires onTextChanged again,
        // and the cleared flag stops a second wipe. Any keystroke on a remembered password
        // therefore empties the whole field.
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 记住的密码一旦被修改就整体清空
                if (loginType == ACCOUTN_TYPE && !TextUtils.isEmpty(rememberPwd) && isRememberedPwd) {
                    isRememberedPwd = false;
                    etPwd.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private LinearLayout mLlIp;
    private Spinner spinner_ip;
    String ipEtStr;
    private void setIp() {

        //未选择地址时用已保存的地址，登录时保留
        ipEtStr = sp.getString(ConstantsValues.IP, ConstantsValues.httpServerIp);
        spinner_ip = (Spinner) findViewById(R.id.spinner_ip);

        String[] mItems = new String[2];
        mItems[0]="系统默认";
        mItems[1]="正式环境";


        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.spinner_item, mItems);
        ipAdapter = adapter;

        spinner_ip.setAdapter(adapter);
        spinner_ip.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {

                if(position == 0)
                {
                    ipEtStr = sp.getString(ConstantsValues.IP, ConstantsValues.httpServerIp);
                }else if(position == 1)
                {
                    ipEtStr = sp.getString(ConstantsValues.IP, ConstantsValues.httpServerIp);
                }
                // Writes to the static fields, so every later request built from them uses the new
                // address at once.
                ConstantsValues.httpServerIp = ipEtStr;

                ConstantsValues.httpSafehatPlatformUrl = "http://" + ConstantsValues.httpServerIp;
                MyLogger.hLog().i("position:" + position);
                MyLogger.hLog().i("ipEtStr:" + ipEtStr);


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Restores the spinner: no saved address selects entry 0, the listed literal selects entry
        // 1, and any other saved value keeps the spinner's default selection.
        String ipsp = sp.getString(ConstantsValues.IP, "");
        if(ipsp.isEmpty()){
            /*默认地址*/
            spinner_ip.setSelection(0);
        }else if(ipsp.equals("203.0.113.10"))
        {
            spinner_ip.setSelection(1);
        }


    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The remember box commits its value synchronously on every change. The agreement box enables
     * the login button and swaps its look. While the agreement box is unchecked the button is
     * disabled, so login clicks never reach onClick.
     */
    private void initClick() {
        cbRememberPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                remember = isChecked;
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("rememberPwd", remember);
                editor.commit();
            }
        });
        cb_login_agreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                tvLogin.setBackgroundResource(isChecked ? R.drawable.login_bt_bg : R.drawable.login_bt_bg2);
                tvLogin.setTextColor(getResources().getColor(isChecked ? R.color.title_text_color : R.color.login_text));
                tvLogin.setEnabled(isChecked);
            }
        });
    }

    @Override
    protected void onDestroy() {
       // Removing pending callbacks stops the countdown runnable from touching views after the
       // activity is gone.
       EventBus.getDefault().unregister(this);
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Drops rapid repeat clicks for every view before dispatching by id.
        if (XTUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.ll_account_type:
            case R.id.tvAccountType:
                switchLoginType(ACCOUTN_TYPE);
                break;
            case R.id.ll_phone_type:
            case R.id.tvPhoneType:
                switchLoginType(PHONE_TYPE);
                break;
            case R.id.tv_login:
                queryLoginStatus();
                break;
            case R.id.tv_to_register://去注册
                toRegister();
                break;
            case R.id.tv_to_find_pwd://去找回密码
                toFindPwd();
                break;

            case R.id.iv_clear_phone://清除ID
                etUsername.setText("");
                break;
            case R.id.iv_clear_pwd:
                etPwd.setText("");
                break;
            case R.id.tv_get_code:
                getVertifyCode();
                break;
            case R.id.iv_show_pwd:
                showPwd();
                break;
            case R.id.tv_agreement1:
                Intent intentA = new Intent(LoginActivity.this, UserAgreementActivity.class);
                startActivity(intentA);
                break;
            case R.id.tv_agreement2:
                Intent intentP = new Intent(LoginActivity.this, UserAgreementActivity2.class);
                startActivity(intentP);
                break;
            default:
                break;
        }
    }
    /**
     * Loads the remembered account and limits both fields to ASCII letters and digits, 16
     * characters at most. It re-masks the password, so returning to account mode always starts
     * hidden.
     */
    private void setAccountType() {
        etUsername.setText(rememberAccount);
        ivAccountType.setVisibility(View.VISIBLE);
        ivPhoneType.setVisibility(View.INVISIBLE);

        etUsername.setHint(R.string.account);
        etUsername.setKeyListener(DigitsKeyListener.getInstance("0123456789qwertyuioplkjhgfdsazxcvbnmQWERTYUIOPLKJHGFDSAZXCVBNM"));
        etUsername.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        etUsername.setInputType(InputType.TYPE_CLASS_TEXT);

        etPwd.setHint(R.string.pwd);
        etPwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        etPwd.setKeyListener(DigitsKeyListener.getInstance("0123456789qwertyuioplkjhgfdsazxcvbnmQWERTYUIOPLKJHGFDSAZXCVBNM"));
        etPwd.setInputType(InputType.TYPE_CLASS_TEXT);

        tvGetCode.setVisibility(View.GONE);
        ivShowPwd.setVisibility(View.VISIBLE);
        ivClearPwd.setVisibility(View.VISIBLE);
        cbRememberPwd.setVisibility(View.VISIBLE);

        tvPhoneType.setTextColor(getResources().getColor(R.color.transWhite));
        tvAccountType.setTextColor(getResources().getColor(R.color.white));
        tvPhoneType.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.mipmap.unphone), null, null, null);
        tvAccountType.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.mipmap.account), null, null, null);
        etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        ivShowPwd.setImageResource(R.mipmap.iv_pwd_slices);

        // The flag is cleared before setText so the TextWatcher does not wipe the value being
        // loaded. It is set again only when a remembered password exists, and the cursor then
        // moves to the end.
        isRememberedPwd = false;
        etPwd.setText(rememberPwd);
        if (!TextUtils.isEmpty(rememberPwd)) isRememberedPwd = true;
        if (etPwd.length() > 0) {
            etPwd.setSelection(etPwd.length());
        }
        // The IP row is hidden in both modes.
        mLlIp.setVisibility(View.GONE);
    }

    /**
     * Clears both fields and sets the phone field to 11 characters. The code field gets 6 numeric
     * characters shown in plain text, and the password-only controls are hidden.
     */
    private void setPhoneType() {
        etPwd.setText("");
        etUsername.setText("");
        ivAccountType.setVisibility(View.INVISIBLE);
        ivPhoneType.setVisibility(View.VISIBLE);

        etUsername.setHint(R.string.login_phone_no);
        etUsername.setInputType(InputType.TYPE_CLASS_PHONE);
        etUsername.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});

        etPwd.setHint(R.string.vertify_code);
        etPwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        etPwd.setInputType(InputType.TYPE_CLASS_NUMBER);
        etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        tvGetCode.setVisibility(View.VISIBLE);
        ivShowPwd.setVisibility(View.GONE);
        ivClearPwd.setVisibility(View.GONE);
        cbRememberPwd.setVisibility(View.INVISIBLE);
        tvPhoneType.setTextColor(getResources().getColor(R.color.white));
        tvAccountType.setTextColor(getResources().getColor(R.color.transWhite));
        tvPhoneType.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.mipmap.phone), null, null, null);
        tvAccountType.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.mipmap.unaccount), null, null, null);

        mLlIp.setVisibility(View.GONE);
    }

    /**
     * Returning early for the current mode means tapping the active tab does not reset the fields.
     */
    private void switchLoginType(int type) {
        if (loginType == type) return;
        loginType = type;
        if (type == ACCOUTN_TYPE) {//账号登录
            setAccountType();
        } else {//手机登录
            setPhoneType();
        }
    }

    /**
     * Validates in order: username for the current mode, then password presence, minimum length 5,
     * and finally the character format in account mode only. For example, a 4-digit phone code
     * fails the length check, and the account name "abc12" fails the 6-character minimum.
     */
    private void queryLoginStatus() {
        String username = etUsername.getText().toString();
        String password = etPwd.getText().toString();
        if (loginType == PHONE_TYPE) {
            if (TextUtils.isEmpty(username)) {
                ToastUtils.showToast("请输入手机号");
                return;
            } else if (!StringFormatUtils.isPhoneNo(username)) {
                ToastUtils.showToast("请输入正确的手机号");
                return;
            }
        } else {
            if (TextUtils.isEmpty(username)) {
                ToastUtils.showToast("请输入用户名");
                return;
            } else {
                if (username.length() < 6) {
                    ToastUtils.showToast("用户名长度不得少于6位");
                    return;
                } else if (!StringFormatUtils.isNoOrNum(username)) {
                    ToastUtils.showToast("用户名只能由字母和数字组成");
                    return;
                }
            }
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(loginType == PHONE_TYPE ? "请输入验证码" : "请输入密码");
            return;
        } else {
            if (password.length() < 5) {
                ToastUtils.showToast(loginType == PHONE_TYPE ? "请输入正确的验证码" : "请输入正确的密码");
                return;
            }
        }

        if (loginType == ACCOUTN_TYPE) {
            if (!StringFormatUtils.isNumAddNo(password)) {
                ToastUtils.showToast(R.string.pwd_format_error_show);
                return;
            }
        }

        // If the IP row is visible, the spinner's ipEtStr becomes the address. Otherwise a
        // non-empty saved address is used, and an empty one leaves the static fields unchanged.
        if(mLlIp.isShown()){
            if(!TextUtils.isEmpty(ipEtStr)){
                ConstantsValues.httpServerIp = ipEtStr;
                ConstantsValues.httpSafehatPlatformUrl = "http://" + ConstantsValues.httpServerIp;
            }else{
                Toast.makeText(this, "默认IP地址有误，请重新输入", Toast.LENGTH_SHORT).show();
                return;
            }
        }else{
            String ip = sp.getString(ConstantsValues.IP,"");
            if(!TextUtils.isEmpty(ip)){
                ConstantsValues.httpServerIp = ip;
                ConstantsValues.httpSafehatPlatformUrl = "http://" + ConstantsValues.httpServerIp;
            }
        }

        // The wait dialog opened here is dismissed in onLoginPlatform.
        showWaitDialog();
        toLogin();
    }

    /**去登录*/
    private void toLogin() {
        //登陆前DaoSession清空
        clearData();
        String username = etUsername.getText().toString();
        String pwd = etPwd.getText().toString();
        MyLogger.hLog().e("ACTION_LOGIN loadingactivity toLogin");
        Intent intent = new Intent("action_login");
        intent.setPackage(getPackageName());
        intent.putExtra("type", "1");
        intent.putExtra("status", loginType + "");
        intent.putExtra("username", username);
        intent.putExtra(ConstantsValues.UNLOCKPWD, pwd);
        sendBroadcast(intent);
    }
    /**
     * Resets the static session state: current group, chosen device, DaoSession and group list. It
     * also blanks the stored password, clears LOGINFLAG, marks the login as manual and sets the
     * chosen department to -1. commit writes synchronously, before the broadcast goes out.
     */
    private void clearData() {
        ConstantsValues.currentGroup = new Group();
        InspectorFragment.chooseDevice = null;
        DaoSession.session = null;
        ConstantsValues.groups.clear();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(ConstantsValues.UNLOCKPWD, "");
        editor.putBoolean(ConstantsValues.LOGINFLAG, false);
        editor.putBoolean("hand_login", true);
        editor.putInt(ConstantsValues.CHOOSE_DEPT_ID, -1);
        editor.commit();
    }
    //去注册
    private void toRegister() {
        Intent intent = new Intent(this, RegisterActivity.class);
        startActivity(intent);
    }

    //去找回密码
    private void toFindPwd() {
        Intent intent = new Intent(this, ResetPwdActivity.class);
        startActivity(intent);
    }

    //显示隐藏明文密码
    private void showPwd() {
        if (loginType == ACCOUTN_TYPE && !TextUtils.isEmpty(rememberPwd) && isRememberedPwd)
            return;
        if (etPwd.getTransformationMethod() instanceof PasswordTransformationMethod) {
            etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            ivShowPwd.setImageResource(R.mipmap.show_pwd);
        } else {
            etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            ivShowPwd.setImageResource(R.mipmap.iv_pwd_slices);
        }
        if (etPwd.length() > 0) {
            etPwd.setSelection(etPwd.length());
        }
    }

    //获取验证码
    private void getVertifyCode() {
        final String phone = etUsername.getText().toString().trim();
        if (!StringFormatUtils.isPhoneNo(phone)) {
            ToastUtils.showToast("请输入正确的手机号");
            return;
        }
        tvGetCode.setText(waitTime + "S");
        tvGetCode.setTextColor(getResources().getColor(R.color.text_color2));
        tvGetCode.setClickable(false);
        handler.postDelayed(runnable, 1000);
        Intent intent = new Intent("action_vertify");
        intent.setPackage(getPackageName());
        intent.putExtra("phoneNo", phone);
        intent.putExtra("useType", 0);
        sendBroadcast(intent);
    }

    /**
     * Each tick lowers waitTime and reschedules itself while it is above 1. Starting from 60 the
     * button shows 59S down to 1S; the tick after "1S" resets waitTime to 60 and re-enables the
     * button, about 60 seconds after the request.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (waitTime > 1) {
                waitTime--;
                tvGetCode.setText(waitTime + "S");
                handler.postDelayed(this, 1000);
            } else {
                waitTime = 60;
                tvGetCode.setText(R.string.retry_get_code);
                tvGetCode.setClickable(true);
                tvGetCode.setTextColor(getResources().getColor(R.color.text_verfity_color));
                handler.removeCallbacks(this);
            }
        }
    };


   /**
    * Delivered on the main thread because of ThreadMode.MAIN. On failure it shows the message and
    * ends the countdown the same way the final tick does.
    */
   @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(GetVerfityCodeEventBus getVerfityCodeEventBus){
       final boolean isSuccess = getVerfityCodeEventBus.success;
       final String msg = getVerfityCodeEventBus.msg;
       if (isSuccess) {
           ToastUtils.showToast("获取验证码成功");
       } else {
           ToastUtils.showToast(msg);
           waitTime = 60;
           tvGetCode.setText(R.string.retry_get_code);
           tvGetCode.setClickable(true);
           tvGetCode.setTextColor(getResources().getColor(R.color.text_verfity_color));
           handler.removeCallbacks(runnable);
       }
    }

    @Override
    public void onLoginPlatform(boolean success, String msg) {
        MyLogger.hLog().i("loginSuccess:" + success + " msg:" + msg);
        dismissWaitDialog();
        if (success) {
            MyLogger.hLog().i("onLogin");
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            SharedPreferences.Editor editor = sp.edit();
            if (remember) {
                editor.putBoolean(ConstantsValues.LOGINFLAG, true);//是否自动登录标识符
            } else {
                editor.putBoolean(ConstantsValues.LOGINFLAG, false);//是否自动登录标识符
            }
            editor.putString(ConstantsValues.IP, ipEtStr);
            editor.commit();
            finish();
        }
        else if (!"登录网关失败".equals(msg)) {
            new CommomDialog(this, R.style.dialog, msg, new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        // Retrying reuses the field contents through toLogin without showing the
                        // wait dialog again.
                        toLogin();
                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                    }
                }
            }).setTitle("登录失败").show();
        }
    }

    /**
     * Keyboard state changes are ignored.
     */
    @Override
    public void stateChange(int status) {
    }
    /**
     * 监听物理按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        MyLogger.hLog().i("onKeyDown");
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - lastExitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序",
                        Toast.LENGTH_SHORT).show();
                lastExitTime = System.currentTimeMillis();
            } else {
                finishAllActivity();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
