package com.rentelin.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quality.supervise.R;

/**
 * One-button notice on the dialog_common layout: title, content and the submit button ("I know");
 * cancel is hidden. The title "-1" (or none) hides the title row. Like CommomDialog, values are
 * applied in onCreate, so set them before show().
 */
public class SingleBtnDialog extends Dialog implements View.OnClickListener {

    private CharSequence content;
    private String title;
    private OnIKnowListener listener;

    public SingleBtnDialog(Context context, int themeResId, CharSequence content, OnIKnowListener listener) {
        super(context, themeResId);
        this.content = content;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.content)).setText(content);
        TextView titleTxt = (TextView) findViewById(R.id.title);
        if (TextUtils.isEmpty(title) || "-1".equals(title)) {
            titleTxt.setVisibility(View.GONE);
        } else {
            titleTxt.setText(title);
        }
        findViewById(R.id.cancel).setVisibility(View.GONE);
        findViewById(R.id.submit).setOnClickListener(this);
    }

    public SingleBtnDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(this);
        }
    }

    public interface OnIKnowListener {
        void onClick(Dialog dialog);
    }
}
