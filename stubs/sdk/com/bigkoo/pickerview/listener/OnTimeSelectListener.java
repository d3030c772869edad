// Stand-in for Android-PickerView (com.bigkoo.pickerview, served only from the closed JCenter): the
// date picked when the user confirms.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
