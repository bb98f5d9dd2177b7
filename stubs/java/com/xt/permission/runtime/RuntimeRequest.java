// Part of the permission library stand-in: one runtime permission request. Granted at once when
// every permission is held; otherwise (after the rationale, if the system says to show one) asked
// for through BridgeActivity. onDenied receives the permissions still denied.
package com.xt.permission.runtime;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.ActivityCompat;

import com.xt.permission.Action;
import com.xt.permission.AndPermission;
import com.xt.permission.Rationale;
import com.xt.permission.RequestExecutor;
import com.xt.permission.bridge.BridgeActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RuntimeRequest implements RequestExecutor, BridgeActivity.Callback {
    private final Context context;
    private String[] permissions = new String[0];
    private Rationale<List<String>> rationale;
    private Action<ArrayList<String>> granted;
    private Action<ArrayList<String>> denied;

    public RuntimeRequest(Context context) {
        this.context = context;
    }

    public RuntimeRequest permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public RuntimeRequest rationale(Rationale<List<String>> rationale) {
        this.rationale = rationale;
        return this;
    }

    public RuntimeRequest onGranted(Action<ArrayList<String>> granted) {
        this.granted = granted;
        return this;
    }

    public RuntimeRequest onDenied(Action<ArrayList<String>> denied) {
        this.denied = denied;
        return this;
    }

    public void start() {
        ArrayList<String> deniedList = deniedPermissions();
        if (deniedList.isEmpty()) {
            onResult();
            return;
        }
        List<String> explain = new ArrayList<>();
        if (context instanceof Activity) {
            for (String p : deniedList) {
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, p)) {
                    explain.add(p);
                }
            }
        }
        if (rationale != null && !explain.isEmpty()) {
            rationale.showRationale(context, explain, this);
        } else {
            execute();
        }
    }

    @Override
    public void execute() {
        BridgeActivity.requestPermissions(context, deniedPermissions().toArray(new String[0]), this);
    }

    @Override
    public void cancel() {
        onResult();
    }

    @Override
    public void onResult() {
        ArrayList<String> deniedList = deniedPermissions();
        if (deniedList.isEmpty()) {
            if (granted != null) granted.onAction(new ArrayList<>(Arrays.asList(permissions)));
        } else if (denied != null) {
            denied.onAction(deniedList);
        }
    }

    private ArrayList<String> deniedPermissions() {
        ArrayList<String> list = new ArrayList<>();
        for (String p : permissions) {
            if (!AndPermission.hasPermissions(context, p)) {
                list.add(p);
            }
        }
        return list;
    }
}
