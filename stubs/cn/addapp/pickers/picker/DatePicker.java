// Stand-in for addapp android-pickers (not served by any registry): only the members this app calls.
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Year, month and day wheels limited to a date range. Turning the year wheel sets month and day
 * back to the first allowed, turning the month wheel sets the day back. OK hands on the date as
 * "yyyy", "MM", "dd".
 */
public class DatePicker extends ConfirmPicker {
    private final int[] start = {2010, 1, 1};
    private final int[] end = {2030, 12, 31};
    private int[] selected;
    private NumberPicker yearWheel;
    private NumberPicker monthWheel;
    private NumberPicker dayWheel;
    private OnDatePickListener onDatePickListener;
    private OnWheelListener onWheelListener;

    public DatePicker(Activity activity) {
        super(activity);
        Calendar today = Calendar.getInstance();
        selected = new int[]{today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH)};
    }

    public void setRangeStart(int year, int month, int day) {
        start[0] = year;
        start[1] = month;
        start[2] = day;
    }

    public void setRangeEnd(int year, int month, int day) {
        end[0] = year;
        end[1] = month;
        end[2] = day;
    }

    public void setSelectedItem(int year, int month, int day) {
        selected = new int[]{year, month, day};
    }

    public void setOnDatePickListener(OnDatePickListener listener) {
        onDatePickListener = listener;
    }

    public void setOnWheelListener(OnWheelListener listener) {
        onWheelListener = listener;
    }

    @Override
    protected NumberPicker[] makeWheels() {
        yearWheel = new NumberPicker(activity);
        monthWheel = new NumberPicker(activity);
        dayWheel = new NumberPicker(activity);
        selected[0] = Math.max(start[0], Math.min(end[0], selected[0]));
        setValues(yearWheel, range(start[0], end[0], false), selected[0] - start[0]);
        fillMonths(selected[1]);
        fillDays(selected[2]);
        yearWheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
            fillMonths(1);
            fillDays(1);
            if (onWheelListener != null) {
                onWheelListener.onYearWheeled(newVal, String.valueOf(year()));
            }
        });
        monthWheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
            fillDays(1);
            if (onWheelListener != null) {
                onWheelListener.onMonthWheeled(newVal, pad(month()));
            }
        });
        dayWheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (onWheelListener != null) {
                onWheelListener.onDayWheeled(newVal, pad(day()));
            }
        });
        return new NumberPicker[]{yearWheel, monthWheel, dayWheel};
    }

    @Override
    protected void onSubmit() {
        // Only a year-month-day listener is called on OK in this stub; the library also has
        // year-month and month-day modes with their own listener kinds, which get nothing here.
        if (onDatePickListener instanceof OnYearMonthDayPickListener) {
            ((OnYearMonthDayPickListener) onDatePickListener).onDatePicked(String.valueOf(year()), pad(month()), pad(day()));
        }
    }

    private int firstMonth() {
        return year() == start[0] ? start[1] : 1;
    }

    private int firstDay() {
        return year() == start[0] && month() == start[1] ? start[2] : 1;
    }

    private int year() {
        return start[0] + yearWheel.getValue();
    }

    private int month() {
        return firstMonth() + monthWheel.getValue();
    }

    /** The day shown, kept inside the month even if the wheel still holds a longer month's day. */
    private int day() {
        int last = year() == end[0] && month() == end[1] ? end[2]
                : new GregorianCalendar(year(), month() - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        return Math.min(firstDay() + dayWheel.getValue(), last);
    }

    private void fillMonths(int wanted) {
        int last = year() == end[0] ? end[1] : 12;
        setValues(monthWheel, range(firstMonth(), last, true), wanted - firstMonth());
    }

    private void fillDays(int wanted) {
        int last = year() == end[0] && month() == end[1] ? end[2]
                : new GregorianCalendar(year(), month() - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        setValues(dayWheel, range(firstDay(), last, true), wanted - firstDay());
    }

    private static String[] range(int from, int to, boolean padded) {
        String[] values = new String[Math.max(0, to - from + 1)];
        for (int i = 0; i < values.length; i++) {
            values[i] = padded ? pad(from + i) : String.valueOf(from + i);
        }
        return values;
    }

    private static String pad(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /** What setOnDatePickListener takes. */
    public interface OnDatePickListener {
    }

    public interface OnYearMonthDayPickListener extends OnDatePickListener {
        void onDatePicked(String year, String month, String day);
    }

    public interface OnWheelListener {
        void onYearWheeled(int index, String year);

        void onMonthWheeled(int index, String month);

        void onDayWheeled(int index, String day);
    }
}
