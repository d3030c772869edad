/*
 * Shows a full-screen exit confirmation with confirm and cancel buttons. Tapping the backdrop or
 * the cancel button only dismisses the dialog. Confirm either calls the ExitDialogListener or,
 * when there is none, dismisses the dialog and finishes the owning activity. show catches
 * exceptions from showing the window and prints them instead of passing them on.
 */
package com.garsavik.sdk.a.course.core.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.garsavik.aic.common.weight.textview.AllRoundTextView;
import com.garsavik.sdk.a.aicourse.R;
import com.garsavik.sdk.a.course.core.base.BCourseBaseDialog;

public class BCourseExitDialog extends BCourseBaseDialog {

    private AllRoundTextView mSureBtn;
    private AllRoundTextView mCancelBtn;
    private Activity mActivity;
    private ExitDialogListener mListener;

    /**
     * Without a listener, confirming finishes the activity passed here.
     */
    public BCourseExitDialog(@NonNull Activity activity) {
        super(activity);
        this.mActivity = activity;
        setOwnerActivity(activity);
        Builder();
    }

    public BCourseExitDialog(@NonNull Activity activity, ExitDialogListener listener) {
        super(activity);
        this.mActivity = activity;
        this.mListener = listener;
        setOwnerActivity(activity);
        Builder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        int width = display.getWidth();
        int height = display.getHeight();
        // The window takes the display's full width and height, so the root view covers the whole
        // screen and acts as a backdrop.
        params.width = width;
        params.height = height;
        getWindow().setAttributes(params);
    }

    private void Builder() {
        View view = View.inflate(getContext(), R.layout.dialog_exit_unity_layout, null);
        mSureBtn = view.findViewById(R.id.sure);
        mCancelBtn = view.findViewById(R.id.cancel);
        setContentView(view);
        setCanceledOnTouchOutside(true);
        View.OnClickListener btListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        // The same dismiss-only listener serves both the root view and the cancel button.
        view.setOnClickListener(btListener);
        mSureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener set, the dialog is not dismissed here; the listener handles both
                // closing the dialog and any exit.
                if (mListener != null) {
                    mListener.onClickBtnExit();
                }else {
                    dismiss();
                    mActivity.finish();
                }
            }
        });
        mCancelBtn.setOnClickListener(btListener);
    }

    @Override
    public void show() {
        // Any exception from super.show is printed and dropped, so callers never see a failed
        // show.
        try {
            super.show();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface ExitDialogListener{
        void onClickBtnExit();
    }
}
