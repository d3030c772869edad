/*
 * A second-step dialog shown after the user refuses the agreement. The left button reports failure
 * to the listener, logs an analytics event and ends the process with System.exit(0). The right
 * button closes this dialog and shows the agreement dialog again. Outside touches are ignored and
 * every key press is consumed, so one of the two buttons is the only way out.
 */
package com.garsavik.sdk.a.agreement.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.garsavik.sdk.a.agreement.R;
import com.garsavik.sdk.a.core.analytics.umeng.UMengAnalytics;

/**
 * 首页协议退出app等
 */

public class AgreementExitDialog extends Dialog {

    /**
     * May be null, in which case the exit goes ahead without any callback.
     */
    private AgreementDialog.OnAgreeListener mOnAgreeListener;
    private AgreementDialog mAlertDialog;

    public AgreementExitDialog(@NonNull Activity activity, AgreementDialog agreementDialog, AgreementDialog.OnAgreeListener onAgreeListener) {
        super(activity, R.style.GifDialogTheme);
        mOnAgreeListener = onAgreeListener;
        mAlertDialog = agreementDialog;
        setCanceledOnTouchOutside(false);
        Builder();

    }

    private void Builder() {

        // The layout is inflated by hand so the buttons can be looked up on the view itself before
        // it is set as the content.
        View view = View.inflate(getContext(), R.layout.dialog_agreement_exit, null);
        TextView leftBtn = view.findViewById(R.id.dialog_agreement_left_btn);
        TextView rightBtn = view.findViewById(R.id.dialog_agreement_right_btn);
        setContentView(view);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnAgreeListener != null) {
                    // The callback runs before System.exit below, so listener work must finish
                    // inside this call or it is lost.
                    mOnAgreeListener.agreeFail();
                }
                UMengAnalytics.tongji("ProtocolExitApp");
                System.exit(0);
            }
        });

        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Closing this dialog and showing the stored agreement dialog again lets the user
                // reconsider.
                if (mAlertDialog != null) {
                    mAlertDialog.show();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        }

        // Returns true for every key, not only back, so no key press ever reaches the default
        // Dialog handling.
        return true;
    }
}
