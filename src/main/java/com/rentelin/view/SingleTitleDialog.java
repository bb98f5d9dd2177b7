package com.rentelin.view;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.quality.supervise.R;

/**
 * CommomDialog whose content may also be styled text (SpannableStringBuilder). Same buttons and
 * OnCloseListener as CommomDialog.
 */
public class SingleTitleDialog extends CommomDialog {

    private CharSequence styledContent;

    public SingleTitleDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId, content, listener);
    }

    public SingleTitleDialog(Context context, int themeResId, SpannableStringBuilder content, OnCloseListener listener) {
        super(context, themeResId, content.toString(), listener);
        styledContent = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (styledContent != null) {
            ((TextView) findViewById(R.id.content)).setText(styledContent);
        }
    }
}
