/*
 * Shows a centered, untitled agreement dialog with two tappable ranges in its text, each opening
 * its own agreement screen, plus OK and cancel buttons. The constructor inflates the layout and
 * wires the buttons, so setContent can run any time after construction to fill the text. Button
 * taps go through onClick to the listener set by setDialogClickListener, as true for OK and false
 * for cancel. The dialog never dismisses itself, so the listener must do it.
 */
package com.rentelin.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.quality.supervise.R;
import com.rentelin.activity.UserAgreementActivity;
import com.rentelin.activity.UserAgreementActivity2;

public class UserAgreementDialog extends Dialog
        implements View.OnClickListener {

    private View rootview;
    private TextView tv_content;
    private Context mContext;
    private ClickListener mlistener;

    /**
     * Attached to characters 74 to 81 of the agreement text in setContent; a tap starts
     * UserAgreementActivity from the dialog's context.
     */
    ClickableSpan click1 = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            mContext.startActivity(new Intent(mContext, UserAgreementActivity.class));
        }
    };
    /**
     * Attached to characters 82 to 88; a tap starts UserAgreementActivity2.
     */
    ClickableSpan click2 = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            mContext.startActivity(new Intent(mContext, UserAgreementActivity2.class));
        }
    };

    public UserAgreementDialog(Context mContext) {
        super(mContext,R.style.myDialog);
        this.mContext = mContext;
        rootview = View.inflate(mContext, R.layout.user_agreement_first_dialog, null);
        Window window = this.getWindow();
        // requestWindowFeature must come before setContentView below, or Android throws at that
        // call.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setWindowAnimations(R.style.noTitle);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // Padding values are raw pixels, not density-independent units.
        window.getDecorView().setPadding(18, 120, 18, 20);
        window.setGravity(Gravity.CENTER);
        // Touches outside the dialog do not cancel it.
        this.setCanceledOnTouchOutside(false);
        this.setContentView(rootview);
        initView(rootview);
    }

    /**
     * The offsets are fixed character indices into the string resource. The text must be at least
     * 88 characters long or setSpan throws IndexOutOfBoundsException, and if the wording or a
     * translation changes, the ranges must move with it.
     */
    public void setContent(String site) {
        String s = mContext.getResources().getString(R.string.user_agreement1);
        final SpannableString span = new SpannableString(s);
        span.setSpan(click1, 74,81, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(click2, 82,88, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not route taps to the ClickableSpans.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        // Covers the same range as click1 to paint it text_color8 with the underline turned off.
        span.setSpan(new UnderlineSpan(){
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(mContext,R.color.text_color8));
                ds.setUnderlineText(false);}
        },74,81, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new UnderlineSpan(){
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(mContext,R.color.text_color8));
                ds.setUnderlineText(false);}
        },82,88, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Sets the color for text outside the styled ranges.
        tv_content.setTextColor(Color.parseColor("#333333"));
        tv_content.setText(span);
    }

    private void initView(View rootview) {
        TextView tv_ok = rootview.findViewById(R.id.tv_ok);
        TextView tv_cancel = rootview.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        // tv_content must be found here before setContent uses it, which running initView from the
        // constructor ensures.
        tv_content = rootview.findViewById(R.id.tv_content1);
    }

    public ForegroundColorSpan getColorSpan(){
        return new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.text_color8));
    }

    /**
     * Forwards each tap without closing the dialog; with no listener set, a tap does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                if(mlistener!=null){
                    mlistener.clickListener(true);
                }
                break;
            case R.id.tv_cancel:
                if(mlistener!=null){
                    mlistener.clickListener(false);
                }
                break;

        }
    }

    public interface ClickListener {
        void clickListener(boolean onOff);
    }

    public void setDialogClickListener(ClickListener listener) {
        this.mlistener = listener;
    }


}
