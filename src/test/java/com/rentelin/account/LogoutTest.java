package com.rentelin.account;

import android.view.KeyEvent;

import com.quality.supervise.R;
import com.rentelin.AppHost;
import com.rentelin.activity.LoginActivity;
import com.rentelin.activity.LoginTest;
import com.rentelin.activity.MainActivity;
import com.rentelin.activity.MyInfoActivity;
import com.rentelin.constants.ConstantsValues;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.platform.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Log out from the setting tab, from my info, and by pressing back twice on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    private PlatformServer platform;
    private MainActivity main;

    @Before
    public void setUp() {
        platform = AppHost.start();
        main = LoginTest.logIn(true);
    }

    private void assertLoggedOut() {
        AppHost.next(LoginActivity.class);
        assertTrue(main.isFinishing());
        assertTrue(ConstantsValues.groups.isEmpty());
        assertFalse(Screens.prefs().getBoolean(ConstantsValues.LOGINFLAG, true));
        assertEquals("", Screens.prefs().getString(ConstantsValues.UNLOCKPWD, null));
    }

    @Test
    public void logsOutFromTheSettingTab() {
        Screens.settingTab(main);
        AppHost.click(main.findViewById(R.id.tv_logout));
        AppHost.click(Screens.dialogWith(R.id.submit).findViewById(R.id.submit));
        assertLoggedOut();
    }

    @Test
    public void logsOutFromMyInfo() {
        Screens.settingTab(main);
        AppHost.click(main.findViewById(R.id.rl_my_info));
        MyInfoActivity info = AppHost.next(MyInfoActivity.class);
        AppHost.click(info.findViewById(R.id.tv_logout));
        AppHost.click(Screens.dialogWith(R.id.submit).findViewById(R.id.submit));
        assertLoggedOut();
        assertTrue(info.isFinishing());
    }

    /** Logged in elsewhere: every open screen closes, not only the main one. */
    @Test
    public void loggedInElsewhereClosesEveryScreen() {
        Screens.settingTab(main);
        AppHost.click(main.findViewById(R.id.rl_my_info));
        MyInfoActivity info = AppHost.next(MyInfoActivity.class);
        JMessageClient.deliver(new LoginStateChangeEvent(JMessageClient.getMyInfo(), LoginStateChangeEvent.Reason.user_logout));
        AppHost.next(LoginActivity.class);
        assertTrue(main.isFinishing());
        assertTrue(info.isFinishing());
    }

    @Test
    public void pressingBackTwiceLeavesTheAppAndGoesOffline() {
        assertTrue(platform.user("owner01").getBooleanValue("online"));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
        AppHost.waitFor("the offline notice", () -> !platform.user("owner01").getBooleanValue("online"));
    }

    @Test
    public void cancellingTheLogoutDialogStaysLoggedIn() {
        Screens.settingTab(main);
        AppHost.click(main.findViewById(R.id.tv_logout));
        AppHost.click(Screens.dialogWith(R.id.cancel).findViewById(R.id.cancel));
        assertFalse(main.isFinishing());
        assertTrue(Screens.prefs().getBoolean(ConstantsValues.LOGINFLAG, false));
    }
}
