/* Stand-in for Android-PickerView (renamed copy com.bigkoo.pickerviewb, not served by the registry): only the members this project calls, written for it. */
package com.bigkoo.pickerviewb.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerviewb.configure.PickerOptions;

import java.util.Calendar;

/**
 * Wheels for the fields setType enables (year, month, day, hour, minute, second), kept within the
 * setRangDate range; submit reports the chosen date.
 */
public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final NumberPicker[] wheels = new NumberPicker[6];
    private final Calendar current = Calendar.getInstance();
    private final int[] mins = new int[6];

    public TimePickerView(PickerOptions options) {
        super(options);
        if (options.date != null) {
            current.setTimeInMillis(options.date.getTimeInMillis());
        }
        for (int i = 0; i < 6; i++) {
            if (i < options.type.length && options.type[i]) {
                final int index = i;
                wheels[i] = addWheel(i < options.labels.length ? options.labels[i] : null);
                wheels[i].setOnValueChangedListener((p, oldVal, newVal) -> {
                    setField(index, newVal);
                    refresh();
                });
            }
        }
        clamp();
        refresh();
    }

    private void setField(int index, int wheelValue) {
        int field = FIELDS[index];
        int value = wheelValue + mins[index]; // the wheel starts at its field's minimum
        if (field == Calendar.YEAR || field == Calendar.MONTH) {
            int day = current.get(Calendar.DAY_OF_MONTH);
            current.set(Calendar.DAY_OF_MONTH, 1);
            current.set(field, value);
            current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            current.set(field, value);
        }
        clamp();
    }

    private void clamp() {
        if (mPickerOptions.startDate != null && current.before(mPickerOptions.startDate)) {
            current.setTimeInMillis(mPickerOptions.startDate.getTimeInMillis());
        }
        if (mPickerOptions.endDate != null && current.after(mPickerOptions.endDate)) {
            current.setTimeInMillis(mPickerOptions.endDate.getTimeInMillis());
        }
    }

    /** Recomputes each wheel's range: a field's bounds tighten only when the fields above it sit at the range edge. */
    private void refresh() {
        Calendar start = mPickerOptions.startDate;
        Calendar end = mPickerOptions.endDate;
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < 6; i++) {
            int field = FIELDS[i];
            int min = current.getActualMinimum(field);
            int max = current.getActualMaximum(field);
            if (field == Calendar.YEAR) {
                // Without a range, the stub offers 100 years either side of the current year; the
                // library falls back to the years 1900 to 2100.
                min = start != null ? start.get(field) : current.get(field) - 100;
                max = end != null ? end.get(field) : current.get(field) + 100;
            } else {
                if (atStart && start != null) {
                    min = Math.max(min, start.get(field));
                }
                if (atEnd && end != null) {
                    max = Math.min(max, end.get(field));
                }
            }
            int value = current.get(field);
            atStart &= start != null && value == start.get(field);
            atEnd &= end != null && value == end.get(field);
            NumberPicker wheel = wheels[i];
            if (wheel == null) {
                continue;
            }
            String[] texts = new String[max - min + 1];
            for (int v = min; v <= max; v++) {
                int shown = field == Calendar.MONTH ? v + 1 : v;
                texts[v - min] = field == Calendar.YEAR ? String.valueOf(shown) : String.format("%02d", shown);
            }
            mins[i] = min;
            setWheelValues(wheel, texts, value - min);
        }
    }

    @Override
    protected void onSubmit(View submitView) {
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(current.getTime(), submitView);
        }
    }
}
