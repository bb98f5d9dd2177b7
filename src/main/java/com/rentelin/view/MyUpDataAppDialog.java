package com.rentelin.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

/**
 * MyDialog (dismisses itself on a click) with text colours for the message and for the left
 * (negative) and right (positive) buttons, given as colour resource ids.
 */
public class MyUpDataAppDialog extends MyDialog {

    private int messageColor;
    private int leftColor;
    private int rightColor;

    public MyUpDataAppDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setColor(messageTxt, messageColor);
        setColor(negativeTxt, leftColor);
        setColor(positiveTxt, rightColor);
    }

    private void setColor(TextView view, int colorRes) {
        if (colorRes != 0) {
            view.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        }
    }

    @Override
    public MyUpDataAppDialog setMessage(String message) {
        super.setMessage(message);
        return this;
    }

    public MyUpDataAppDialog setMssageColor(int colorRes) {
        messageColor = colorRes;
        return this;
    }

    public MyUpDataAppDialog setLeftButtonColor(int colorRes) {
        leftColor = colorRes;
        return this;
    }

    public MyUpDataAppDialog setRightButtonColor(int colorRes) {
        rightColor = colorRes;
        return this;
    }

    public MyUpDataAppDialog setNegativeButton(String text, final ButtonClickListener listener) {
        super.setNegativeButton(text, listener == null ? null : (d, which) -> listener.onClick(this, which));
        return this;
    }

    public MyUpDataAppDialog setPositiveButton(String text, final ButtonClickListener listener) {
        super.setPositiveButton(text, listener == null ? null : (d, which) -> listener.onClick(this, which));
        return this;
    }

    public interface ButtonClickListener {
        void onClick(MyUpDataAppDialog dialog, int which);
    }
}
