// Stand-in for the permission library's RuntimeRationale: a dialog naming the permissions; the
// listener given is told of the user's choice before the request goes on or is given up.
package com.xt.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public class RuntimeRationale implements Rationale<List<String>> {
    private final RequestExecutor listener;

    public RuntimeRationale(RequestExecutor listener) {
        this.listener = listener;
    }

    @Override
    public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("提示")
                .setMessage("需要以下权限才能继续：\n" + TextUtils.join("\n", Permission.transformText(context, permissions)))
                .setPositiveButton("继续", (dialog, which) -> {
                    listener.execute();
                    executor.execute();
                })
                .setNegativeButton("取消", (dialog, which) -> {
                    listener.cancel();
                    executor.cancel();
                })
                .show();
    }
}
