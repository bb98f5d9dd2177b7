// Part of the permission library stand-in: installs an APK. If this app may not install packages
// yet (API 26+), the rationale is shown and the "install unknown apps" setting opened through
// BridgeActivity; the APK is opened with the system installer through the app's FileProvider
// (authority <package>.provider).
package com.xt.permission.install;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.xt.permission.Action;
import com.xt.permission.Rationale;
import com.xt.permission.RequestExecutor;
import com.xt.permission.bridge.BridgeActivity;

import java.io.File;

public class InstallRequest implements RequestExecutor, BridgeActivity.Callback {
    private final Context context;
    private File file;
    private Rationale<File> rationale;
    private Action<File> granted;
    private Action<File> denied;

    public InstallRequest(Context context) {
        this.context = context;
    }

    public InstallRequest file(File file) {
        this.file = file;
        return this;
    }

    public InstallRequest rationale(Rationale<File> rationale) {
        this.rationale = rationale;
        return this;
    }

    public InstallRequest onGranted(Action<File> granted) {
        this.granted = granted;
        return this;
    }

    public InstallRequest onDenied(Action<File> denied) {
        this.denied = denied;
        return this;
    }

    public void start() {
        if (canInstall()) {
            install();
        } else if (rationale != null) {
            rationale.showRationale(context, file, this);
        } else {
            execute();
        }
    }

    @Override
    public void execute() {
        BridgeActivity.requestInstall(context, this);
    }

    @Override
    public void cancel() {
        if (denied != null) denied.onAction(file);
    }

    @Override
    public void onResult() {
        if (canInstall()) {
            install();
        } else {
            cancel();
        }
    }

    private boolean canInstall() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O || context.getPackageManager().canRequestPackageInstalls();
    }

    private void install() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file),
                "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if (granted != null) granted.onAction(file);
    }
}
