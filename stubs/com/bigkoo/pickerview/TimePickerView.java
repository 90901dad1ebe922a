// Stand-in for Android-PickerView 3.x (not served by any registry): only the members this app calls.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * A dialog with a wheel for each field the type turns on (year, month, day, hour, minute, second),
 * starting at now; OK hands the chosen time to the listener. Fields turned off keep now's value.
 */
public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final Context context;
    private final OnTimeSelectListener listener;
    private final boolean[] type;

    private TimePickerView(Builder builder) {
        context = builder.context;
        listener = builder.listener;
        type = builder.type;
    }

    public void show() {
        final Calendar calendar = Calendar.getInstance();
        final NumberPicker[] wheels = new NumberPicker[FIELDS.length];
        final LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < FIELDS.length; i++) {
            if (i >= type.length || !type[i]) {
                continue;
            }
            NumberPicker wheel = new NumberPicker(context);
            if (FIELDS[i] == Calendar.YEAR) {
                wheel.setMinValue(1900);
                wheel.setMaxValue(2100);
            } else if (FIELDS[i] == Calendar.MONTH) {
                wheel.setMinValue(1);
                wheel.setMaxValue(12);
            } else if (FIELDS[i] == Calendar.DAY_OF_MONTH) {
                wheel.setMinValue(1);
                // The day wheel here always runs 1 to 31, and an overlong day is cut to the
                // month's last day on OK; the library instead resizes its day wheel to the chosen
                // month.
                wheel.setMaxValue(31);
            } else {
                wheel.setMinValue(0);
                wheel.setMaxValue(FIELDS[i] == Calendar.HOUR_OF_DAY ? 23 : 59);
            }
            wheel.setValue(calendar.get(FIELDS[i]) + (FIELDS[i] == Calendar.MONTH ? 1 : 0));
            wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            wheels[i] = wheel;
            row.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        // Shown here as an AlertDialog of NumberPicker wheels with cancel and OK buttons, unlike
        // the library, which draws its own wheel views under its own confirm and cancel bar.
        new AlertDialog.Builder(context)
                .setView(row)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    calendar.set(Calendar.DAY_OF_MONTH, 1);
                    for (int i = 0; i < FIELDS.length; i++) {
                        if (wheels[i] == null) {
                            continue;
                        }
                        if (FIELDS[i] == Calendar.DAY_OF_MONTH) {
                            day = wheels[i].getValue();
                        } else {
                            calendar.set(FIELDS[i], wheels[i].getValue() - (FIELDS[i] == Calendar.MONTH ? 1 : 0));
                        }
                    }
                    // a day past the month's end becomes its last day
                    calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
                    if (listener != null) {
                        listener.onTimeSelect(calendar.getTime(), row);
                    }
                })
                .show();
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Which of year, month, day, hour, minute, second get a wheel. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
