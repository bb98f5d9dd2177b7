package com.rentelin.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 限制EditText输入长度的监听，超出byteLength的新输入会被截去
 */
public class ByteLimitWatcher implements TextWatcher {
    private EditText editText;
    private TextWatcher watcher;
    private int byteLength;

    public ByteLimitWatcher(EditText et, TextWatcher w, int byteLength) {
        this.editText = et;
        this.watcher = w;
        // A value of zero or below becomes 0, which turns the limit off.
        this.byteLength = byteLength <= 0 ? 0 : byteLength;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (watcher != null) {
            watcher.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (watcher != null) {
            watcher.afterTextChanged(s);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s != null) {
            final String editable = s.toString();
            //截取新字符串
            if (count > 0) {
                try {
                    if (byteLength > 0) {

                        int nter = count;
                        // Length is counted in chars, not bytes. With nter = count this is the
                        // whole text; each loop step drops the last remaining inserted char. For
                        // example, with a limit of 5, pasting "defg" after "abc" gives 7 chars,
                        // then "abcdef", then "abcde", and the cursor lands at 5.
                        String sub = s.toString().substring(0, start + nter) + s.toString().substring(start + count);
                        // 逐个去掉新输入的字符，直到长度不超过限制
                        while (sub.length() > byteLength && nter-- > 0) {
                            sub = s.toString().substring(0, start + nter) + s.toString().substring(start + count);
                        }

                        // 把字符串放回eidttext中
                        if (!sub.equals(s.toString())) {
                            // setText fires this watcher again, but the new text is within the
                            // limit and unchanged, so no further trimming happens.
                            editText.setText(sub);
                            editText.setSelection(start + nter);
                        }


                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        }
        if (watcher != null) {
            watcher.onTextChanged(s, start, before, count);
        }
    }


}
