package com.rentelin.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.quality.supervise.R;

/**
 * A message shown like a toast (toast_txt layout) in a dialog: a tap outside closes it, and it
 * closes by itself after SHOW_TIME ms.
 */
public class ToastDialog extends Dialog {

    private static final long SHOW_TIME = 2000;
    private CharSequence content;

    public ToastDialog(Context context, int themeResId, CharSequence content) {
        super(context, themeResId);
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toast_txt);
        setCanceledOnTouchOutside(true);
        TextView contentTxt = (TextView) findViewById(R.id.content);
        contentTxt.setText(content);
        contentTxt.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    dismiss();
                }
            }
        }, SHOW_TIME);
    }
}
