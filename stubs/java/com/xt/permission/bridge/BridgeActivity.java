// Part of the permission library stand-in: an invisible activity that asks the system for runtime
// permissions, or opens the "install unknown apps" setting, then finishes and reports back.
package com.xt.permission.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

public class BridgeActivity extends Activity {
    public interface Callback {
        void onResult();
    }

    private static final String KEY_PERMISSIONS = "permissions";
    private static final int REQUEST_CODE = 1;
    private static Callback callback;

    public static void requestPermissions(Context context, String[] permissions, Callback cb) {
        start(context, new Intent(context, BridgeActivity.class).putExtra(KEY_PERMISSIONS, permissions), cb);
    }

    public static void requestInstall(Context context, Callback cb) {
        start(context, new Intent(context, BridgeActivity.class), cb);
    }

    private static void start(Context context, Intent intent, Callback cb) {
        callback = cb;
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return;
        String[] permissions = getIntent().getStringArrayExtra(KEY_PERMISSIONS);
        if (permissions != null) {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
        } else {
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                    Uri.parse("package:" + getPackageName())), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        report();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        report();
    }

    private void report() {
        finish();
        Callback cb = callback;
        callback = null;
        if (cb != null) cb.onResult();
    }
}
