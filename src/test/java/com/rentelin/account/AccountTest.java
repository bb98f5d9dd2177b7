package com.rentelin.account;

import android.app.Dialog;
import android.widget.TextView;

import com.quality.supervise.R;
import com.rentelin.AppHost;
import com.rentelin.activity.CancelRegistActivity;
import com.rentelin.activity.LoginActivity;
import com.rentelin.activity.LoginTest;
import com.rentelin.activity.MainActivity;
import com.rentelin.activity.MyInfoActivity;
import com.rentelin.activity.RegisterActivity;
import com.rentelin.activity.ResetPwdActivity;
import com.rentelin.constants.ConstantsValues;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.platform.PlatformServer;

import static com.rentelin.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** Register, reset the password, cancel the account. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private PlatformServer platform;

    @Before
    public void setUp() {
        platform = AppHost.start();
    }

    private RegisterActivity fillRegister(LoginActivity login, String phone) {
        AppHost.click(login.findViewById(R.id.tv_to_register));
        RegisterActivity register = AppHost.next(RegisterActivity.class);
        type(register, R.id.et_real_name, "赵新");
        type(register, R.id.et_username, "newuser01");
        type(register, R.id.et_password, "newpass1");
        type(register, R.id.etSurepwd, "newpass1");
        type(register, R.id.et_tel_no, phone);
        return register;
    }

    @Test
    public void registersANewUserWhoThenLogsIn() {
        LoginActivity login = LoginTest.openLogin();
        RegisterActivity register = fillRegister(login, "13800000009");
        AppHost.click(register.findViewById(R.id.tv_get_code));
        AppHost.waitFor("the code", () -> platform.lastCode("13800000009") != null);
        type(register, R.id.et_verific, platform.lastCode("13800000009"));
        AppHost.click(register.findViewById(R.id.tvRegister));
        AppHost.waitFor("the registration", register::isFinishing);
        assertEquals("赵新", platform.user("newuser01").getString("realName"));

        LoginTest.fill(login, "newuser01", "newpass1");
        AppHost.next(MainActivity.class);
        assertEquals(platform.user("newuser01").getString("uid"), ConstantsValues.uid);
    }

    @Test
    public void registrationIsRefusedForATakenPhoneOrAWrongCode() {
        LoginActivity login = LoginTest.openLogin();
        RegisterActivity register = fillRegister(login, "13800000002");
        AppHost.click(register.findViewById(R.id.tv_get_code));
        AppHost.waitFor("the refusal", () -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(register.getString(R.string.retry_get_code), Screens.text(register, R.id.tv_get_code));

        type(register, R.id.et_tel_no, "13800000009");
        type(register, R.id.et_verific, "000000");
        AppHost.click(register.findViewById(R.id.tvRegister));
        Dialog failed = Screens.dialogWith(R.id.title);
        assertEquals("注册失败", ((TextView) failed.findViewById(R.id.title)).getText().toString());
        assertEquals("验证码错误", ((TextView) failed.findViewById(R.id.content)).getText().toString());
        assertFalse(register.isFinishing());
        assertNull(platform.user("newuser01"));
    }

    /** Asks member01's password reset to member456, with the code sent to the given phone. */
    private ResetPwdActivity resetPassword(LoginActivity login, String phone) {
        AppHost.click(login.findViewById(R.id.tv_to_find_pwd));
        ResetPwdActivity reset = AppHost.next(ResetPwdActivity.class);
        type(reset, R.id.et_username, "member01");
        type(reset, R.id.et_password, "member456");
        type(reset, R.id.etSurepwd, "member456");
        type(reset, R.id.et_tel_no, phone);
        AppHost.click(reset.findViewById(R.id.tv_get_code));
        AppHost.waitFor("the code", () -> platform.lastCode(phone) != null);
        type(reset, R.id.et_verific, platform.lastCode(phone));
        AppHost.click(reset.findViewById(R.id.tvFindPwd));
        return reset;
    }

    @Test
    public void resetsThePasswordThenLogsInWithIt() {
        LoginActivity login = LoginTest.openLogin();
        ResetPwdActivity reset = resetPassword(login, "13800000002");
        AppHost.waitFor("the reset", reset::isFinishing);

        LoginTest.fill(login, "member01", "member456");
        AppHost.next(MainActivity.class);
        assertEquals(platform.user("member01").getString("uid"), ConstantsValues.uid);
        assertNull("the password is kept for any later receiver", AppHost.sticky("action_find_pwd"));
    }

    @Test
    public void resetIsRefusedWhenThePhoneIsNotTheAccounts() {
        resetPassword(LoginTest.openLogin(), "13800000001");
        Dialog failed = Screens.dialogWith(R.id.title);
        assertEquals("找回密码失败", ((TextView) failed.findViewById(R.id.title)).getText().toString());
        assertEquals("手机号与账号不匹配", ((TextView) failed.findViewById(R.id.content)).getText().toString());
        assertEquals("member123", platform.user("member01").getString("password"));
    }

    @Test
    public void aCancelledAccountIsRefusedAtTheNextLogIn() {
        MainActivity main = LoginTest.logIn(false);
        Screens.settingTab(main);
        AppHost.click(main.findViewById(R.id.rl_my_info));
        MyInfoActivity info = AppHost.next(MyInfoActivity.class);
        AppHost.click(info.findViewById(R.id.rl_unregist));
        CancelRegistActivity cancel = AppHost.next(CancelRegistActivity.class);
        AppHost.click(cancel.findViewById(R.id.tv_unregist));
        AppHost.click(Screens.dialogWith(R.id.submit).findViewById(R.id.submit));
        LoginActivity login = AppHost.next(LoginActivity.class);
        assertNull(platform.user("owner01"));

        LoginTest.fill(login, "owner01", "owner123");
        AppHost.waitFor("the refusal", () -> {
            TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.content);
            return content != null && "用户名或密码错误".equals(content.getText().toString());
        });
        assertEquals("登录失败", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
    }
}
