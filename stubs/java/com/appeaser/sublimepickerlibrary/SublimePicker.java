// Stand-in for SublimePicker (the app's fork, with updateView and month-change reports): a small date picker showing one
// month, with previous/next month, cancel and OK. The picked date goes to onDateTimeRecurrenceSet; month moves to onMonthChanged.
package com.appeaser.sublimepickerlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate;
import com.appeaser.sublimepickerlibrary.datepicker.SimpleMonthView;
import com.appeaser.sublimepickerlibrary.helpers.SublimeListenerAdapter;
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

public class SublimePicker extends FrameLayout {
    private final TextView mTitle;
    private final SimpleMonthView mMonthView;
    private SublimeListenerAdapter mListener;
    private Calendar mShown = Calendar.getInstance();
    private Calendar mSelected = Calendar.getInstance();

    public SublimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        Button prev = new Button(context);
        prev.setText("<");
        prev.setOnClickListener(v -> moveMonth(-1));
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        Button next = new Button(context);
        next.setText(">");
        next.setOnClickListener(v -> moveMonth(1));
        header.addView(prev);
        header.addView(mTitle, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(next);
        root.addView(header);

        LinearLayout week = new LinearLayout(context);
        String[] names = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        int first = mShown.getFirstDayOfWeek();
        for (int i = 0; i < 7; i++) {
            TextView name = new TextView(context);
            name.setGravity(Gravity.CENTER);
            name.setText(names[(first - 1 + i) % 7 + 1]);
            week.addView(name, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(week);

        mMonthView = new SimpleMonthView(context);
        mMonthView.setOnDayClickListener(day -> {
            mSelected = day;
            mMonthView.setMonth(mShown, mSelected);
        });
        root.addView(mMonthView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> {
            if (mListener != null) mListener.onCancelled();
        });
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            if (mListener != null) mListener.onDateTimeRecurrenceSet(this, new SelectedDate((Calendar) mSelected.clone()),
                    mSelected.get(Calendar.HOUR_OF_DAY), mSelected.get(Calendar.MINUTE),
                    SublimeRecurrencePicker.RecurrenceOption.DOES_NOT_REPEAT, null);
        });
        buttons.addView(cancel);
        buttons.addView(ok);
        root.addView(buttons);

        addView(root);
        showMonth();
    }

    /** Opens at the date in the options (today without one). */
    public void initializePicker(SublimeOptions options, SublimeListenerAdapter listener) {
        mListener = listener;
        Calendar date = options == null ? null : options.getDateParams();
        mSelected = date != null ? date : Calendar.getInstance();
        mShown = (Calendar) mSelected.clone();
        showMonth();
    }

    /** Redraws the marks when {@code month} (0-11) is the month shown; callable from any thread (the app calls it from its HTTP replies). */
    public void updateView(int month) {
        updateView(month, true);
    }

    public void updateView(int month, boolean redrawMonthView) {
        post(() -> {
            if (redrawMonthView && mShown.get(Calendar.MONTH) == month) {
                mMonthView.refresh();
            }
        });
    }

    private void moveMonth(int delta) {
        mShown.set(Calendar.DAY_OF_MONTH, 1);
        mShown.add(Calendar.MONTH, delta);
        showMonth();
        if (mListener != null) mListener.onMonthChanged((Calendar) mShown.clone());
    }

    private void showMonth() {
        mShown.set(Calendar.DAY_OF_MONTH, 1);
        mTitle.setText(String.format(Locale.getDefault(), "%d-%02d", mShown.get(Calendar.YEAR), mShown.get(Calendar.MONTH) + 1));
        mMonthView.setMonth(mShown, mSelected);
    }
}
