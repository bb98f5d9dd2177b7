/*
 * Reports each change in this layout's height to an optional listener as old height minus new
 * height. The value is posted through a Handler, so the listener runs on a later pass of the
 * looper rather than inside the size-change callback.
 */
package com.rentelin.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.rentelin.util.MyLogger;

public class SoftInputRelativeLayout extends RelativeLayout {
    private KeyBordStateListener keyBordStateListener;
    private Handler uiHandler = new Handler();

    public SoftInputRelativeLayout(Context context) {
        super(context);
    }

    public SoftInputRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SoftInputRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SoftInputRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onSizeChanged(final int w, final int h,final int oldw,final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        MyLogger.hLog().i("oldh:"+oldh);
        MyLogger.hLog().i("h:"+h);
        MyLogger.hLog().i("oldh-h:"+(oldh-h));
        // The listener field is read when the posted task runs, not when the size changes, so a
        // listener set in between still gets the value.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (keyBordStateListener != null) {
                    // Positive when the layout got shorter: oldh 1800 and h 1000 give 800. On the
                    // first layout oldh is 0, so the result is negative, for example -1800.
                    keyBordStateListener.stateChange(oldh-h);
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
