// Stand-in for the permission library's RuntimeSettingPage: opens this app's settings screen for a result.
package com.xt.permission.runtime.setting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class RuntimeSettingPage {
    private final Activity activity;

    public RuntimeSettingPage(Activity activity) {
        this.activity = activity;
    }

    public void start(int requestCode) {
        activity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)), requestCode);
    }
}
