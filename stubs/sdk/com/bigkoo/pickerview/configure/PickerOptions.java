// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served for the support library): the
// settings a builder collects for its picker.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Holds just the fields these pickers read; the library's options class has many more, such as
 * colours, text sizes and line spacing.
 */
public class PickerOptions {
    public final Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnOptionsSelectListener optionsSelectListener;

    public String textCancel = "取消";
    public String textSubmit = "确定";
    public String textTitle = "";
    public boolean cancelable = true;
    public boolean isDialog;
    public ViewGroup decorView;
    public int backgroundId;
    public int textSizeContent;

    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;

    public String[] labels = {"", "", ""};
    public boolean[] cyclic = {false, false, false};
    public int[] selectOptions = {0, 0, 0};

    public PickerOptions(Context context) {
        this.context = context;
    }
}
