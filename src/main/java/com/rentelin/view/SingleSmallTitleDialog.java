package com.rentelin.view;

import android.content.Context;

/**
 * CommomDialog for a short confirmation text (same layout, buttons and OnCloseListener).
 */
public class SingleSmallTitleDialog extends CommomDialog {

    public SingleSmallTitleDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId, content, listener);
    }
}
