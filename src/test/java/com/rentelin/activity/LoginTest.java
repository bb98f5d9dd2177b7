package com.rentelin.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.quality.supervise.R;
import com.rentelin.AppHost;
import com.rentelin.base.XTApplication;
import com.rentelin.constants.ConstantsValues;
import com.rentelin.fragment.InspectorFragment;
import com.xt.permission.bridge.BridgeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        AppHost.start();
    }

    /** From the launcher to the log in screen, with the first-run agreement accepted. */
    public static LoginActivity openLogin() {
        AppHost.launch(LoadingActivity.class);
        LoginActivity login = AppHost.next(LoginActivity.class);
        Dialog agreement = ShadowDialog.getLatestDialog();
        AppHost.click(agreement.findViewById(R.id.tv_ok));
        ((CheckBox) login.findViewById(R.id.cb_login_agreement)).setChecked(true);
        return login;
    }

    public static void fill(LoginActivity login, String username, String password) {
        ((EditText) login.findViewById(R.id.et_username)).setText(username);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        AppHost.click(login.findViewById(R.id.tv_login));
    }

    /** Logs a user in through LoginActivity and returns the main screen. */
    public static MainActivity logIn(String username, String password) {
        fill(openLogin(), username, password);
        return AppHost.next(MainActivity.class);
    }

    /** Logs owner01 in through LoginActivity; the main screen opens on the inspection tab. */
    public static MainActivity logIn(boolean remember) {
        LoginActivity login = openLogin();
        ((CheckBox) login.findViewById(R.id.cbRememberPwd)).setChecked(remember);
        fill(login, "owner01", "owner123");
        MainActivity main = AppHost.next(MainActivity.class);
        AppHost.waitFor("the user's groups", () -> !ConstantsValues.groups.isEmpty());
        // The rest of that reply (current group, its devices) too, so none lands after what the test does next.
        AppHost.waitForReplies();
        return main;
    }

    @Test
    public void logsInByAccountAndPassword() {
        MainActivity main = logIn(false);
        assertEquals(AppHost.platform.user("owner01").getString("uid"), ConstantsValues.uid);
        assertEquals("一号工地", ConstantsValues.currentGroup.deptName);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.tabcontent) instanceof InspectorFragment);
        assertNull("the password is kept for any later receiver", AppHost.sticky("action_login"));
    }

    @Test
    public void logsInByPhoneAndCode() {
        LoginActivity login = openLogin();
        AppHost.click(login.findViewById(R.id.tvPhoneType));
        ((EditText) login.findViewById(R.id.et_username)).setText("13800000002");
        AppHost.click(login.findViewById(R.id.tv_get_code));
        AppHost.waitFor("the code", () -> AppHost.platform.lastCode("13800000002") != null);
        fill(login, "13800000002", AppHost.platform.lastCode("13800000002"));
        AppHost.next(MainActivity.class);
        assertEquals(AppHost.platform.user("member01").getString("uid"), ConstantsValues.uid);
    }

    @Test
    public void launcherLogsInByItselfWhenThePasswordIsRemembered() {
        logIn(true);
        ConstantsValues.uid = "";
        XTApplication.flag = -1;
        AppHost.launch(LoadingActivity.class);
        AppHost.next(MainActivity.class);
        assertEquals(AppHost.platform.user("owner01").getString("uid"), ConstantsValues.uid);
        assertNull("the password is kept for any later receiver", AppHost.sticky("action_login"));
    }

    @Test
    public void launcherClosesWhenStorageIsDeniedOnce() {
        String storage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        shadowOf(AppHost.app()).denyPermissions(storage);
        LoadingActivity loading = AppHost.launch(LoadingActivity.class);
        BridgeActivity ask = AppHost.next(BridgeActivity.class);
        // Denied without "never ask again": Android would show the rationale next time.
        shadowOf(AppHost.app().getPackageManager()).setShouldShowRequestPermissionRationale(storage, true);
        ask.onRequestPermissionsResult(1, new String[]{storage}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(loading.isFinishing());
    }

    @Test
    public void wrongPasswordAndEmptyFieldsAreRefused() {
        LoginActivity login = openLogin();
        fill(login, "", "owner123");
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        fill(login, "owner01", "wrong99");
        AppHost.waitFor("the retry dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.title) != null);
        Dialog retry = ShadowDialog.getLatestDialog();
        assertEquals("登录失败", ((TextView) retry.findViewById(R.id.title)).getText().toString());
        assertEquals("用户名或密码错误", ((TextView) retry.findViewById(R.id.content)).getText().toString());
        assertNull(org.robolectric.Shadows.shadowOf(AppHost.app()).getNextStartedActivity());
    }
}
