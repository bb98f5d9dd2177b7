package com.rentelin.activity;

import android.app.Dialog;
import android.content.Intent;

import com.quality.supervise.R;
import com.rentelin.AppHost;
import com.rentelin.constants.ConstantsValues;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Before
    public void setUp() {
        AppHost.start();
    }

    /** The update demo, started by intent: a newer version is offered, agreeing downloads the APK and opens the installer. */
    @Test
    public void updateDemoDownloadsTheNewVersion() {
        AppHost.launch(LoadingActivity.class);
        AppHost.next(LoginActivity.class);
        AppHost.platform.setAppUpdate("9.0.0", false);
        ShadowDialog.reset();
        new File(ConstantsValues.newApkFile).delete();
        AppHost.launch(TestActivity.class);
        AppHost.waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.submit) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppHost.click(dialog.findViewById(R.id.submit));
        AppHost.waitFor("the installer", () -> {
            Intent i = shadowOf(AppHost.app()).peekNextStartedActivity();
            return i != null && Intent.ACTION_VIEW.equals(i.getAction());
        });
        assertEquals("application/vnd.android.package-archive", shadowOf(AppHost.app()).getNextStartedActivity().getType());
        assertTrue(new File(ConstantsValues.newApkFile).length() > 0);
    }
}
