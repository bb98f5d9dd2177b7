package com.rentelin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout form of SoftInputRelativeLayout. No layout uses it; the screens implement its
 * KeyBordStateListener (the height change, positive when the soft keyboard opens).
 */
public class LinearLayoutView extends LinearLayout {

    public LinearLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface KeyBordStateListener {
        void stateChange(int h);
    }
}
