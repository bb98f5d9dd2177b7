package com.rentelin.account;

import com.quality.supervise.R;
import com.rentelin.AppHost;
import com.rentelin.activity.AlterPswActivity;
import com.rentelin.activity.LoginActivity;
import com.rentelin.activity.LoginTest;
import com.rentelin.activity.MainActivity;
import com.rentelin.activity.MyInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.platform.PlatformServer;

import static com.rentelin.account.Screens.text;
import static com.rentelin.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** My info and the changes made from it: name, phone, password. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoTest {
    private PlatformServer platform;
    private MainActivity main;

    @Before
    public void setUp() {
        platform = AppHost.start();
        main = LoginTest.logIn(false);
        Screens.settingTab(main);
    }

    private MyInfoActivity openMyInfo() {
        AppHost.click(main.findViewById(R.id.rl_my_info));
        return AppHost.next(MyInfoActivity.class);
    }

    private AlterPswActivity openAlter(int row) {
        AppHost.click(openMyInfo().findViewById(row));
        return AppHost.next(AlterPswActivity.class);
    }

    @Test
    public void showsTheUsersNameAccountAndPhone() {
        MyInfoActivity info = openMyInfo();
        assertEquals("张建国", text(info, R.id.tv_my_real_name));
        assertEquals("owner01", text(info, R.id.tv_username));
        assertEquals("13800000001", text(info, R.id.tv_my_phone_no));
    }

    @Test
    public void changesTheName() {
        AlterPswActivity alter = openAlter(R.id.rl_my_real_name);
        assertEquals("张建国", text(alter, R.id.et_username));
        type(alter, R.id.et_username, "张建华");
        AppHost.click(alter.findViewById(R.id.tvSure));
        AppHost.waitFor("the change", alter::isFinishing);
        assertEquals("张建华", platform.user("owner01").getString("realName"));
        assertEquals("张建华", text(openMyInfo(), R.id.tv_my_real_name));
    }

    @Test
    public void changesThePhoneWithACode() {
        AlterPswActivity alter = openAlter(R.id.rl_phone_no);
        type(alter, R.id.etPhone, "13900000001");
        AppHost.click(alter.findViewById(R.id.tv_get_code));
        AppHost.waitFor("the code", () -> platform.lastCode("13900000001") != null);
        type(alter, R.id.etVerfityCode, platform.lastCode("13900000001"));
        AppHost.click(alter.findViewById(R.id.tvSure));
        AppHost.waitFor("the change", alter::isFinishing);
        assertEquals("13900000001", platform.user("owner01").getString("telephone"));
        assertEquals("13900000001", text(openMyInfo(), R.id.tv_my_phone_no));
    }

    @Test
    public void changesThePasswordAndGoesBackToLogIn() {
        AlterPswActivity alter = openAlter(R.id.alter_pwd);
        type(alter, R.id.et_old_psw, "owner123");
        type(alter, R.id.et_new_psw, "owner456");
        type(alter, R.id.et_new_psw_again, "owner456");
        AppHost.click(alter.findViewById(R.id.tvSure));
        AppHost.next(LoginActivity.class);
        assertEquals("owner456", platform.user("owner01").getString("password"));
        assertTrue(main.isFinishing());
        assertNull("the passwords are kept for any later receiver", AppHost.sticky("action_alter_pwd"));
    }

    @Test
    public void changesAreRefusedOnBadInputOrAWrongOldPassword() {
        AlterPswActivity name = openAlter(R.id.rl_my_real_name);
        type(name, R.id.et_username, "张 三");
        AppHost.click(name.findViewById(R.id.tvSure));
        assertEquals("姓名不允许包含特殊符号！", ShadowToast.getTextOfLatestToast());

        AlterPswActivity phone = openAlter(R.id.rl_phone_no);
        type(phone, R.id.etPhone, "13900000001");
        type(phone, R.id.etVerfityCode, "000000");
        AppHost.click(phone.findViewById(R.id.tvSure));
        AppHost.waitFor("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        AlterPswActivity pwd = openAlter(R.id.alter_pwd);
        type(pwd, R.id.et_old_psw, "wrong123");
        type(pwd, R.id.et_new_psw, "owner456");
        type(pwd, R.id.et_new_psw_again, "owner456");
        AppHost.click(pwd.findViewById(R.id.tvSure));
        AppHost.waitFor("the refusal", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(name.isFinishing() || phone.isFinishing() || pwd.isFinishing() || main.isFinishing());
        assertEquals("张建国", platform.user("owner01").getString("realName"));
        assertEquals("13800000001", platform.user("owner01").getString("telephone"));
        assertEquals("owner123", platform.user("owner01").getString("password"));
    }
}
