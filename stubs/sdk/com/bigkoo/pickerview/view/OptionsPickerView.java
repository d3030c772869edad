// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served for the support library): up
// to three linked wheels; turning a wheel refills the wheels after it from the chosen entry.
package com.bigkoo.pickerview.view;

import android.util.TypedValue;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

/**
 * Each wheel is a platform NumberPicker, unlike the library, which draws its own WheelView.
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final NumberPicker[] pickers = new NumberPicker[3];
    private List<T> options1;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        for (int i = 0; i < pickers.length; i++) {
            final int next = i + 1;
            NumberPicker picker = new NumberPicker(options.context);
            if (options.textSizeContent > 0) {
                picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        options.textSizeContent, options.context.getResources().getDisplayMetrics()));
            }
            picker.setOnValueChangedListener((p, oldVal, newVal) -> {
                if (next < pickers.length) {
                    fill(next);
                }
            });
            pickers[i] = picker;
            wheels.addView(picker);
            if (options.labels[i] != null && !options.labels[i].isEmpty()) {
                TextView label = new TextView(options.context);
                label.setText(options.labels[i]);
                wheels.addView(label);
            }
        }
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
        fill(0);
    }

    /**
     * Fills wheel index (and those after it) from the entries chosen on the wheels before it; a
     * wheel with no entries is hidden.
     */
    private void fill(int index) {
        List<T> items = null;
        int option1 = pickers[0].getValue();
        if (index == 0) {
            items = options1;
        } else if (index == 1 && options2 != null && option1 < options2.size()) {
            items = options2.get(option1);
        } else if (index == 2 && options3 != null && option1 < options3.size()
                && pickers[1].getValue() < options3.get(option1).size()) {
            items = options3.get(option1).get(pickers[1].getValue());
        }
        NumberPicker picker = pickers[index];
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        if (items == null || items.isEmpty()) {
            picker.setMaxValue(0);
            picker.setVisibility(View.GONE);
        } else {
            // Each entry is shown as String.valueOf(item), even when the item implements the
            // library's IPickerViewData, whose getPickerViewText the real wheels show instead.
            String[] names = new String[items.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = String.valueOf(items.get(i));
            }
            picker.setMaxValue(names.length - 1);
            picker.setDisplayedValues(names);
            picker.setWrapSelectorWheel(options.cyclic[index]);
            picker.setVisibility(View.VISIBLE);
        }
        picker.setValue(options.selectOptions[index]);
        options.selectOptions[index] = 0;
        if (index + 1 < pickers.length) {
            fill(index + 1);
        }
    }

    @Override
    protected void returnData(View v) {
        options.optionsSelectListener.onOptionsSelect(pickers[0].getValue(), pickers[1].getValue(),
                pickers[2].getValue(), v);
    }
}
