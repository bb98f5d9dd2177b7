package com.rentelin.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.quality.supervise.R;
import com.rentelin.AppHost;
import com.rentelin.activity.MainActivity;

import org.robolectric.shadows.ShadowDialog;

/** The steps the account tests share: the log in screen, typing, the setting tab. */
final class Screens {
    private Screens() {
    }


    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }


    /** Taps the setting tab of the main screen. */
    static void settingTab(MainActivity main) {
        AppHost.click(main.findViewById(R.id.tv_tab_set));
    }

    /** The dialog showing last, once it is the one with this view. */
    static Dialog dialogWith(int id) {
        AppHost.waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    static SharedPreferences prefs() {
        return AppHost.app().getSharedPreferences("XTSafeHat", 0);
    }
}
