package com.rentelin.account;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quality.supervise.R;
import com.rentelin.AppHost;
import com.rentelin.activity.LoadingActivity;
import com.rentelin.activity.LoginActivity;
import com.rentelin.activity.LoginTest;
import com.rentelin.activity.MainActivity;
import com.rentelin.activity.MySettingActivity;
import com.rentelin.constants.ConstantsValues;
import com.rentelin.view.MyUpDataAppDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import stub.platform.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update check of the launcher and of the settings screen, its dialog and the APK download. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private PlatformServer platform;

    @Before
    public void setUp() {
        platform = AppHost.start();
    }

    private static long updateDialogs() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof MyUpDataAppDialog).count();
    }

    private static void installed(String versionName) {
        shadowOf(AppHost.app().getPackageManager()).getInternalMutablePackageInfo(AppHost.app().getPackageName()).versionName = versionName;
    }

    /** Agrees in the update dialog, then waits for the downloaded APK to be handed to the installer. */
    private static void agreeAndInstall() throws IOException {
        AppHost.click(Screens.dialogWith(R.id.submit).findViewById(R.id.submit));
        AppHost.waitFor("the installer", () -> {
            Intent i = shadowOf(AppHost.app()).getNextStartedActivity();
            return i != null && "application/vnd.android.package-archive".equals(i.getType());
        });
        assertEquals("PK safe_helmet.apk stand-in 1.0.0", new String(Files.readAllBytes(new File(ConstantsValues.newApkFile).toPath()), "UTF-8"));
    }

    @Test
    public void launcherOffersANewerVersionAndDownloadsIt() throws IOException {
        platform.setAppUpdate("1.1.0", false);
        LoadingActivity loading = AppHost.launch(LoadingActivity.class);
        TextView message = Screens.dialogWith(R.id.submit).findViewById(R.id.content);
        assertEquals(loading.getString(R.string.updata_app), message.getText().toString());
        agreeAndInstall();
        assertTrue(loading.isFinishing());
    }

    @Test
    public void aDeclinedOptionalUpdateIsNotOfferedAgainButANewerOrForcedOneIs() {
        platform.setAppUpdate("1.1.0", false);
        AppHost.launch(LoadingActivity.class);
        AppHost.click(Screens.dialogWith(R.id.cancel).findViewById(R.id.cancel));
        AppHost.next(LoginActivity.class);
        assertEquals(1, updateDialogs());

        AppHost.launch(LoadingActivity.class);
        AppHost.next(LoginActivity.class);
        assertEquals(1, updateDialogs());

        platform.setAppUpdate("1.1.0", true);
        AppHost.launch(LoadingActivity.class);
        AppHost.waitFor("the forced update", () -> updateDialogs() == 2);

        platform.setAppUpdate("1.2.0", false);
        AppHost.launch(LoadingActivity.class);
        AppHost.waitFor("the newer update", () -> updateDialogs() == 3);
    }

    @Test
    public void versionsAreComparedAsNumbers() {
        installed("1.9");
        platform.setAppUpdate("1.10", false);
        AppHost.launch(LoadingActivity.class);
        AppHost.waitFor("the update dialog", () -> updateDialogs() == 1);

        platform.setAppUpdate("1.9.0", false);
        AppHost.launch(LoadingActivity.class);
        AppHost.next(LoginActivity.class);
        installed("1.10");
        platform.setAppUpdate("1.9", false);
        AppHost.launch(LoadingActivity.class);
        AppHost.next(LoginActivity.class);
        assertEquals(1, updateDialogs());
    }

    @Test
    public void settingsShowsTheNewVersionAndDownloadsItOnRequest() throws IOException {
        MainActivity main = LoginTest.logIn(false);
        platform.setAppUpdate("1.1.0", false);
        Screens.settingTab(main);
        AppHost.click(main.findViewById(R.id.rl_my_setting));
        MySettingActivity setting = AppHost.next(MySettingActivity.class);
        AppHost.waitFor("the tip", () -> setting.findViewById(R.id.tv_tip_update).getVisibility() == View.VISIBLE);
        assertEquals(0, updateDialogs());
        AppHost.click(setting.findViewById(R.id.rl_version_conf));
        agreeAndInstall();
        assertTrue(setting.isFinishing());
    }

    @Test
    public void settingsSaysWhenTheVersionIsTheLatest() {
        MainActivity main = LoginTest.logIn(false);
        Screens.settingTab(main);
        AppHost.click(main.findViewById(R.id.rl_my_setting));
        MySettingActivity setting = AppHost.next(MySettingActivity.class);
        AppHost.click(setting.findViewById(R.id.rl_version_conf));
        AppHost.waitFor("the answer", () -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, setting.findViewById(R.id.tv_tip_update).getVisibility());
        assertEquals(0, updateDialogs());
    }
}
