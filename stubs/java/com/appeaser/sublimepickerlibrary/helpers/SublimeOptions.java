// Stand-in for SublimePicker's options: which picker to show and the date it opens at. Only the date picker exists here.
package com.appeaser.sublimepickerlibrary.helpers;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;
import java.util.TimeZone;

public class SublimeOptions implements Parcelable {
    public static final int ACTIVATE_DATE_PICKER = 1;

    public enum Picker {
        DATE_PICKER
    }

    private Calendar mDate;

    public SublimeOptions() {
    }

    // The date picker is the only picker here, so these choose nothing else.
    public void setPickerToShow(Picker picker) {
    }

    public void setDisplayOptions(int displayOptions) {
    }

    public void setDateParams(Calendar date) {
        mDate = (Calendar) date.clone();
    }

    public Calendar getDateParams() {
        return mDate == null ? null : (Calendar) mDate.clone();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mDate == null ? Long.MIN_VALUE : mDate.getTimeInMillis());
        dest.writeString(mDate == null ? null : mDate.getTimeZone().getID());
    }

    public static final Creator<SublimeOptions> CREATOR = new Creator<SublimeOptions>() {
        @Override
        public SublimeOptions createFromParcel(Parcel in) {
            SublimeOptions options = new SublimeOptions();
            long millis = in.readLong();
            String zone = in.readString();
            if (millis != Long.MIN_VALUE) {
                options.mDate = Calendar.getInstance(TimeZone.getTimeZone(zone));
                options.mDate.setTimeInMillis(millis);
            }
            return options;
        }

        @Override
        public SublimeOptions[] newArray(int size) {
            return new SublimeOptions[size];
        }
    };
}
