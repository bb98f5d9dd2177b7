/*
 * EditText subclass that moves the caret back to the end of the text whenever it lands anywhere
 * else, while leaving range selections alone.
 */
package com.rentelin.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 光标始终保持在文字末尾的输入框
 */
public class MyEditText extends EditText {
    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Equal start and end means a caret rather than a range, so selecting text still works.
        if (selStart == selEnd) {
            // 光标被移动时移回末尾
            this.setSelection(this.getText().length());
        }
    }
}
