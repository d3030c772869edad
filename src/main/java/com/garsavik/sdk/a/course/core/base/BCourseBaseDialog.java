/*
 * Base dialog for course screens: the user-center BUserBaseDialog, with the creating context kept
 * for subclasses.
 */
package com.garsavik.sdk.a.course.core.base;

import android.content.Context;

import com.garsavik.sdk.a.ucui.core.ui.base.BUserBaseDialog;

/**
 * 课程弹窗的基类，即用户中心的 BUserBaseDialog，另记下创建它的 Context
 */
public class BCourseBaseDialog extends BUserBaseDialog {

    /**
     * Holds whatever context was passed, which need not be an activity.
     */
    protected Context mActivity;

    public BCourseBaseDialog(Context context) {
        super(context);
        mActivity = context;
    }

    public BCourseBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        mActivity = context;
    }
}
