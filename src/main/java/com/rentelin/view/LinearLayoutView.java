package com.rentelin.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout form of SoftInputRelativeLayout: reports every height change (oldh-h, positive when
 * the soft keyboard opens) to a listener, posted after the layout pass.
 */
public class LinearLayoutView extends LinearLayout {
    private KeyBordStateListener keyBordStateListener;
    private Handler uiHandler = new Handler();

    public LinearLayoutView(Context context) {
        super(context);
    }

    public LinearLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (keyBordStateListener != null) {
                    keyBordStateListener.stateChange(oldh - h);
                }
            }
        });
    }

    public void setKeyBordStateListener(KeyBordStateListener keyBordStateListener) {
        this.keyBordStateListener = keyBordStateListener;
    }

    public interface KeyBordStateListener {
        void stateChange(int h);
    }
}
