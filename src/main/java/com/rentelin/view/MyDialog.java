package com.rentelin.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quality.supervise.R;

/**
 * Message with a negative (cancel) and a positive (submit) button on the dialog_common layout, no
 * title. A click dismisses the dialog, then calls that button's listener (null: nothing) with
 * DialogInterface.BUTTON_NEGATIVE or BUTTON_POSITIVE. A button given no text stays hidden.
 */
public class MyDialog extends Dialog implements View.OnClickListener {

    protected TextView messageTxt;
    protected TextView negativeTxt;
    protected TextView positiveTxt;
    private String message;
    private String negativeText;
    private String positiveText;
    private ButtonClickListener negativeListener;
    private ButtonClickListener positiveListener;

    public MyDialog(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.title).setVisibility(View.GONE);
        messageTxt = (TextView) findViewById(R.id.content);
        negativeTxt = (TextView) findViewById(R.id.cancel);
        positiveTxt = (TextView) findViewById(R.id.submit);
        messageTxt.setText(message);
        initButton(negativeTxt, negativeText);
        initButton(positiveTxt, positiveText);
    }

    private void initButton(TextView button, String text) {
        if (text == null) {
            button.setVisibility(View.GONE);
        } else {
            button.setText(text);
            button.setOnClickListener(this);
        }
    }

    public MyDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public MyDialog setNegativeButton(String text, ButtonClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public MyDialog setPositiveButton(String text, ButtonClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        boolean positive = v == positiveTxt;
        ButtonClickListener listener = positive ? positiveListener : negativeListener;
        if (listener != null) {
            listener.onClick(this, positive ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
        }
    }

    public interface ButtonClickListener {
        void onClick(MyDialog dialog, int which);
    }
}
