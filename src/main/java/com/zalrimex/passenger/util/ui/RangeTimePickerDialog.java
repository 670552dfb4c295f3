/*
 * A TimePickerDialog that retitles itself with the chosen time, in the locale's short time format,
 * whenever the picker changes. The constructor reads the superclass's private mTimePicker field by
 * reflection and registers this dialog as its change listener. If the field is absent or
 * inaccessible, the error is logged and the title is not updated. Each change then goes to
 * updateTime and to updateDialogTitle.
 */
package com.zalrimex.passenger.util.ui;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.util.Calendar;

import timber.log.Timber;

/**
 * A modified version of the TimePickerDialog that shows the selected time in its title
 */
public class RangeTimePickerDialog extends TimePickerDialog {

    private Calendar calendar = Calendar.getInstance();
    private DateFormat dateFormat =
            DateFormat.getTimeInstance(DateFormat.SHORT);

    public RangeTimePickerDialog(Context context, OnTimeSetListener callBack, int hourOfDay, int minute, boolean is24HourView) {
        super(context, callBack, hourOfDay, minute, is24HourView);

        try {
            // The lookup depends on a field named mTimePicker being declared in the direct
            // superclass of the runtime class.
            Class<?> superclass = getClass().getSuperclass();
            Field timePickerField = superclass.getDeclaredField("mTimePicker");
            timePickerField.setAccessible(true);
            TimePicker mTimePicker = (TimePicker)timePickerField.get(this);
            mTimePicker.setOnTimeChangedListener(this);
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
            Timber.e(e, "Error initializing %s: %s", this.getClass().getSimpleName(), e.getMessage());
        }
    }

    @Override
    public void onTimeChanged(TimePicker view, int hour, int min) {
        updateTime(hour, min);
        updateDialogTitle(view, hour, min);
    }

    /**
     * The shared calendar gets only hour and minute set; for 14 and 5 the title reads like 2:05 PM
     * in a 12-hour locale.
     */
    private void updateDialogTitle(TimePicker timePicker, int hourOfDay, int minute) {
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        String title = dateFormat.format(calendar.getTime());
        setTitle(title);
    }
}
