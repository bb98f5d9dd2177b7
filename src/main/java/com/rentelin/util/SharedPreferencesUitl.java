package com.rentelin.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.rentelin.base.XTApplication;

/**
 * The app's preference file ("XTSafeHat", as BaseActivity's sp) through the application context.
 */
public class SharedPreferencesUitl {

    private final SharedPreferences sp;

    private SharedPreferencesUitl(Context context) {
        sp = context.getSharedPreferences("XTSafeHat", Context.MODE_PRIVATE);
    }

    public static SharedPreferencesUitl getInstance() {
        return new SharedPreferencesUitl(XTApplication.getInstance());
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
