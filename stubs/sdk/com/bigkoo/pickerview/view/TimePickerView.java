// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served for the support library): a
// date picker limited to the builder's range, starting at its date.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.DatePicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

/**
 * Wraps the platform DatePicker rather than the library's own wheels, so no time-of-day wheels
 * ever appear.
 */
public class TimePickerView extends BasePickerView {

    private final DatePicker datePicker;

    public TimePickerView(PickerOptions options) {
        super(options);
        datePicker = new DatePicker(options.context);
        if (options.startDate != null) {
            datePicker.setMinDate(options.startDate.getTimeInMillis());
        }
        if (options.endDate != null) {
            datePicker.setMaxDate(options.endDate.getTimeInMillis());
        }
        Calendar date = options.date != null ? options.date : Calendar.getInstance();
        datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        wheels.addView(datePicker);
    }

    @Override
    protected void returnData(View v) {
        // Clearing first makes the result midnight, local time, of the picked day.
        Calendar picked = Calendar.getInstance();
        picked.clear();
        picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        options.timeSelectListener.onTimeSelect(picked.getTime(), v);
    }
}
