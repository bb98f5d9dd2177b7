// Stand-in for the permission library's AndPermission, over Android's runtime permissions.
package com.xt.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.xt.permission.install.InstallRequest;
import com.xt.permission.runtime.RuntimeRequest;

import java.util.List;

public class AndPermission {
    public static RuntimeRequest runtime(Context context) {
        return new RuntimeRequest(context);
    }

    public static InstallRequest install(Context context) {
        return new InstallRequest(context);
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** True if one of the denied permissions may no longer be asked for ("don't ask again"). */
    public static boolean hasAlwaysDeniedPermission(Activity activity, List<String> deniedPermissions) {
        for (String p : deniedPermissions) {
            if (!hasPermissions(activity, p) && !ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) {
                return true;
            }
        }
        return false;
    }
}
