/*
 * Shows a small blocking loading indicator in a centered 40dp square dialog with a transparent
 * background; neither the back key nor an outside touch can close it, so only dismiss removes it.
 */
package com.garsavik.sdk.a.course.core.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.garsavik.sdk.a.aicourse.R;
import com.garsavik.sdk.a.core.util.SizeUtil;
import com.garsavik.sdk.a.course.core.base.BCourseBaseDialog;

public class BCourseLoadingDialog extends BCourseBaseDialog {

    private Context mActivity;

    public BCourseLoadingDialog(@NonNull Context activity) {
        super(activity, R.style.BNoFrameDialogTheme_Center);
        this.mActivity = activity;
        Builder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Both sides use the same 40dp value converted to pixels, which keeps the box square.
        params.width = (int) SizeUtil.dp2px(mActivity, 40.0F);
        params.height = (int) SizeUtil.dp2px(mActivity, 40.0F);
        getWindow().setAttributes(params);
        getWindow().setBackgroundDrawableResource(R.color.transparent); //不需要背景颜色
    }

    private void Builder() {
        View view = View.inflate(getContext(), R.layout.bcourse_dialog_loading, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        // setCancelable(false) also blocks the back key, which setCanceledOnTouchOutside alone
        // would not do.
        setCancelable(false);
    }

    /**
     * show and dismiss only pass the call through to the base dialog.
     */
    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
