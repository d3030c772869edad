/*
 * Small, centred, non-cancelable loading indicator. The constructor applies the centre theme and
 * sets the content at once. The window size and transparent background are applied in onCreate,
 * which the platform runs on the first show, so they take effect only once the dialog is shown.
 */
package com.garsavik.sdk.a.ucui.core.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.garsavik.sdk.a.core.util.SizeUtil;
import com.garsavik.sdk.a.ucui.R;
import com.garsavik.sdk.a.ucui.core.ui.base.BUserBaseDialog;

public class BUserLoadingDialog extends BUserBaseDialog {
    private Context mActivity;

    public BUserLoadingDialog(@NonNull Context context) {
        super(context, R.style.BUserNoFrameDialogTheme_Center);
        this.mActivity = context;
        // Content must be set here, before the first show triggers onCreate.
        Builder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // This gives a 60 × 60 dp square. SizeUtil converts dp to pixels for the device density.
        lp.width = (int) SizeUtil.dp2px(mActivity, 60);
        lp.height = (int) SizeUtil.dp2px(mActivity, 60);
        getWindow().setAttributes(lp);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    private void Builder() {
        setContentView(View.inflate(getContext(), R.layout.buser_dialog_loading, null));

        // The user can neither tap outside nor use the back key to close it, so code must call
        // dismiss.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }


    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
