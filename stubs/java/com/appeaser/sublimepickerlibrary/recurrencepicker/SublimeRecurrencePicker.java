// Stand-in for SublimePicker's recurrence picker: only the recurrence choice the date picker reports.
package com.appeaser.sublimepickerlibrary.recurrencepicker;

public class SublimeRecurrencePicker {
    public enum RecurrenceOption {
        DOES_NOT_REPEAT
    }
}
