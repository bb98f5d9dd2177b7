/*
 * Hosts a SublimePicker in a dialog, with one listener adapter forwarding its events to two
 * optional callbacks. onCreateView inflates the picker, reads its options from the arguments and
 * hands it that adapter. A cancel or a confirmed selection goes to Callback and then closes the
 * dialog, while a month change goes to MonthChangeCallback and leaves it open. Notice days are
 * stored through a static call on SimpleMonthView, and the picker is refreshed only once it
 * exists.
 */
package com.rentelin.view;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.appeaser.sublimepickerlibrary.SublimePicker;
import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate;
import com.appeaser.sublimepickerlibrary.datepicker.SimpleMonthView;
import com.appeaser.sublimepickerlibrary.helpers.SublimeListenerAdapter;
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;
import com.quality.supervise.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Simple wrapper "picker" dialog.
 */
public class SublimePickerFragment extends DialogFragment {

    /**
     * Either callback may stay null; each forwarding path checks it before calling.
     */
    Callback mCallback;
    MonthChangeCallback mMonthChangeCallback;
    /**
     * Null until onCreateView runs, which is why both notice-day setters check it before
     * refreshing.
     */
    SublimePicker mSublimePicker;

    SublimeListenerAdapter mListener = new SublimeListenerAdapter() {

        @Override
        public void onCancelled() {
            if (mCallback != null) {
                mCallback.onCancelled();
            }

            // Dismissal follows the callback, so the dialog closes whether or not a Callback was
            // set.
            SublimePickerFragment.this.dismiss();
        }

        @Override
        public void onDateTimeRecurrenceSet(SublimePicker sublimeMaterialPicker, SelectedDate selectedDate,
                                            int hourOfDay, int minute,
                                            SublimeRecurrencePicker.RecurrenceOption recurrenceOption,
                                            String recurrenceRule) {
            if (mCallback != null) {
                mCallback.onDateTimeRecurrenceSet(selectedDate, hourOfDay,
                        minute, recurrenceOption, recurrenceRule);
            }

            SublimePickerFragment.this.dismiss();
        }

        @Override
        public void onMonthChanged(Calendar calendar) {
        	// Unlike the other two events this one does not dismiss, so the dialog stays open
        	// across month changes.
        	if (mMonthChangeCallback != null) {
        		mMonthChangeCallback.onMonthChanged(calendar);
        	}
        }

    };

    DateFormat mDateFormatter = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
    DateFormat mTimeFormatter;

    public SublimePickerFragment() {
        mTimeFormatter = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
        mTimeFormatter.setTimeZone(TimeZone.getTimeZone("GMT+0"));
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * An overload on the parameter type; each one sets only its own field, so both callbacks can
     * be registered side by side.
     */
    public void setCallback(MonthChangeCallback monthChangeCallback) {
        mMonthChangeCallback = monthChangeCallback;
    }
    
    public void setNoticeDays(int month, ArrayList<Integer> noticeDays) {
    	// Called through the class, so the days are kept by SimpleMonthView rather than by this
    	// fragment. They are stored even before the picker exists; only the refresh is skipped
    	// then.
    	SimpleMonthView.setNoticeDays(month, noticeDays);
    	if (mSublimePicker != null) {
    	    mSublimePicker.updateView(month);
        }
    }

    public void setNoticeDays(int month, ArrayList<Integer> noticeDays, boolean redrawMonthView) {
        SimpleMonthView.setNoticeDays(month, noticeDays);
        if (mSublimePicker != null) {
            mSublimePicker.updateView(month, redrawMonthView);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	mSublimePicker = (SublimePicker) getActivity().getLayoutInflater().inflate(R.layout.sublime_picker, container);
        Bundle args = getArguments();

        SublimeOptions options = null;
        if (args != null) {
            // Options are read under the key SUBLIME_OPTIONS; without arguments null is passed on
            // to initializePicker.
            options = args.getParcelable("SUBLIME_OPTIONS");
        }

        mSublimePicker.initializePicker(options, mListener);

        return mSublimePicker;
    }

    public interface MonthChangeCallback {
    	void onMonthChanged(Calendar calendar);
    }
    
    public interface Callback {
        void onCancelled();

        void onDateTimeRecurrenceSet(SelectedDate selectedDate,
                                     int hourOfDay, int minute,
                                     SublimeRecurrencePicker.RecurrenceOption recurrenceOption,
                                     String recurrenceRule);
    }
}
