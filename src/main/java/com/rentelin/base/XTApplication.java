package com.rentelin.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.rentelin.util.XtCrashHandler;

import java.util.UUID;

public class XTApplication extends Application {

    /** -1 until LoadingActivity runs in this process; BaseActivity then restarts from LoadingActivity. */
    public static int flag = -1;
    /** Carried as "permission" by this process's action_on_login_platform broadcasts. */
    public static final String KEY = UUID.randomUUID().toString();
    public static SharedPreferences sp;
    private static XTApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        sp = getSharedPreferences("XTSafeHat", Context.MODE_PRIVATE);
        XtCrashHandler.getInstance().init(this);
    }

    public static XTApplication getInstance() {
        return instance;
    }
}
