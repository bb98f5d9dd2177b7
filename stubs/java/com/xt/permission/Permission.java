// Stand-in for the permission library's Permission: readable names of permissions, taken from
// the system's permission labels.
package com.xt.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class Permission {
    public static List<String> transformText(Context context, List<String> permissions) {
        PackageManager pm = context.getPackageManager();
        List<String> names = new ArrayList<>();
        for (String p : permissions) {
            String name;
            try {
                name = pm.getPermissionInfo(p, 0).loadLabel(pm).toString();
            } catch (PackageManager.NameNotFoundException e) {
                name = p.substring(p.lastIndexOf('.') + 1);
            }
            if (!names.contains(name)) {
                names.add(name);
            }
        }
        return names;
    }
}
