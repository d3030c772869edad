package com.garsavik.sdk.a.course.core.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * 课程弹窗的基类：无标题
 */
public class BCourseBaseDialog extends Dialog {

    public BCourseBaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public BCourseBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
