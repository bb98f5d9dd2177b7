// Stand-in for SublimePicker's month view (the app's fork adds the marked "notice" days): a 6x7 grid of day cells.
// A marked day is shown with a ring and is activated; the picked day is filled and selected.
package com.appeaser.sublimepickerlibrary.datepicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class SimpleMonthView extends LinearLayout {

    public interface OnDayClickListener {
        void onDayClick(Calendar day);
    }

    /** Marked days by month (0-11), whatever the year, as the app sets them. */
    private static final Map<Integer, ArrayList<Integer>> sNoticeDays = new HashMap<>();

    public static void setNoticeDays(int month, ArrayList<Integer> noticeDays) {
        sNoticeDays.put(month, noticeDays);
    }

    private final TextView[] mCells = new TextView[42];
    private Calendar mMonth;
    private Calendar mSelected;
    private OnDayClickListener mListener;

    public SimpleMonthView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        for (int r = 0; r < 6; r++) {
            LinearLayout row = new LinearLayout(context);
            for (int c = 0; c < 7; c++) {
                final TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cell.setPadding(0, 16, 0, 16);
                cell.setOnClickListener(v -> {
                    if (mListener == null || v.getTag() == null) return;
                    Calendar day = (Calendar) mMonth.clone();
                    day.set(Calendar.DAY_OF_MONTH, (Integer) v.getTag());
                    mListener.onDayClick(day);
                });
                row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                mCells[r * 7 + c] = cell;
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnDayClickListener(OnDayClickListener listener) {
        mListener = listener;
    }

    /** Shows the month holding {@code month}, with {@code selected} picked. */
    public void setMonth(Calendar month, Calendar selected) {
        mMonth = (Calendar) month.clone();
        mMonth.set(Calendar.DAY_OF_MONTH, 1);
        mSelected = selected;
        refresh();
    }

    /** Redraws the days and their marks. */
    public void refresh() {
        int offset = (mMonth.get(Calendar.DAY_OF_WEEK) - mMonth.getFirstDayOfWeek() + 7) % 7;
        int days = mMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        ArrayList<Integer> notice = sNoticeDays.get(mMonth.get(Calendar.MONTH));
        boolean selectedMonth = mSelected != null && mSelected.get(Calendar.YEAR) == mMonth.get(Calendar.YEAR)
                && mSelected.get(Calendar.MONTH) == mMonth.get(Calendar.MONTH);
        for (int i = 0; i < mCells.length; i++) {
            TextView cell = mCells[i];
            int day = i - offset + 1;
            boolean inMonth = day >= 1 && day <= days;
            boolean marked = inMonth && notice != null && notice.contains(day);
            boolean picked = inMonth && selectedMonth && mSelected.get(Calendar.DAY_OF_MONTH) == day;
            cell.setText(inMonth ? String.valueOf(day) : "");
            cell.setTag(inMonth ? day : null);
            cell.setActivated(marked);
            cell.setSelected(picked);
            cell.setTextColor(picked ? Color.WHITE : Color.BLACK);
            if (marked || picked) {
                GradientDrawable dot = new GradientDrawable();
                dot.setShape(GradientDrawable.OVAL);
                dot.setColor(picked ? 0xFF3F51B5 : Color.TRANSPARENT);
                if (marked) dot.setStroke(4, 0xFFFF9800);
                cell.setBackground(dot);
            } else {
                cell.setBackground(null);
            }
        }
    }
}
