// Stand-in for the permission library's InstallRationale: asks the user to allow this app to
// install packages before the settings screen opens.
package com.xt.permission;

import android.app.AlertDialog;
import android.content.Context;

import java.io.File;

public class InstallRationale implements Rationale<File> {
    @Override
    public void showRationale(Context context, File file, final RequestExecutor executor) {
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("提示")
                .setMessage("安装更新需要允许本应用安装其他应用。")
                .setPositiveButton("去设置", (dialog, which) -> executor.execute())
                .setNegativeButton("取消", (dialog, which) -> executor.cancel())
                .show();
    }
}
