package com.rentelin.xtview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quality.supervise.R;
import com.rentelin.util.DeviceUtil;

/**
 * Input dialog: a title, an input prefilled with the message, and two buttons. A button passes
 * itself and the current input to its DialogClick; closing is left to the caller.
 */
public class HatDialog extends Dialog {

    public HatDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogClick positiveClick;
        private DialogClick negativeClick;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogClick click) {
            positiveText = text;
            positiveClick = click;
            return this;
        }

        public Builder setNegativeButton(String text, DialogClick click) {
            negativeText = text;
            negativeClick = click;
            return this;
        }

        public HatDialog create() {
            HatDialog dialog = new HatDialog(context, R.style.dialog);
            int pad = DeviceUtil.dip2px(context, 16);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            root.setPadding(pad, pad, pad, pad);
            TextView titleTv = new TextView(context);
            titleTv.setText(title);
            titleTv.setTextSize(16);
            titleTv.setGravity(Gravity.CENTER);
            root.addView(titleTv);
            final EditText input = new EditText(context);
            input.setSingleLine(true);
            input.setText(message);
            if (message != null) {
                input.setSelection(message.length());
            }
            root.addView(input, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            LinearLayout buttons = new LinearLayout(context);
            root.addView(buttons);
            addButton(buttons, negativeText, negativeClick, input);
            addButton(buttons, positiveText, positiveClick, input);
            dialog.setContentView(root, new LinearLayout.LayoutParams(
                    DeviceUtil.getWidth(context) * 4 / 5,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            return dialog;
        }

        private void addButton(LinearLayout parent, String text, final DialogClick click, final EditText input) {
            if (text == null) {
                return;
            }
            Button button = new Button(context);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (click != null) {
                        click.dialogClick(v, input.getText().toString());
                    }
                }
            });
            parent.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }

        public interface DialogClick {
            void dialogClick(View view, String input);
        }
    }
}
