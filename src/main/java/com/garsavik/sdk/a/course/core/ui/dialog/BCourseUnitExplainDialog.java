/*
 * Shows the unit explanation layout in a dialog whose window is stretched to the full display
 * size. The content is built in the constructors, before the dialog is shown, and `onCreate` only
 * adjusts the window size and position. A tap anywhere on the content, or outside it, closes the
 * dialog. The confirm button hands control to the listener when one is given, and otherwise just
 * closes the dialog.
 */
package com.garsavik.sdk.a.course.core.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.garsavik.sdk.a.aicourse.R;
import com.garsavik.sdk.a.course.core.base.BCourseBaseDialog;
import com.garsavik.sdk.a.course.core.view.AllRoundTextView;

/**
 * 单元说明弹框
 */
public class BCourseUnitExplainDialog extends BCourseBaseDialog {

    public interface ExitDialogListener {
        public void sure();
    }

    /**
     * Kept and registered as the owner activity, so the dialog is tied to the activity that
     * created it.
     */
    private Activity mActivity;
    private AllRoundTextView mSureBtn;
    private ExitDialogListener mListener;

    /**
     * Without a listener, the confirm button acts as a plain close button.
     */
    public BCourseUnitExplainDialog(@NonNull Activity context) {
        super(context);
        mActivity = context;
        mListener = null;
        setOwnerActivity(mActivity);
        Builder();
    }

    public BCourseUnitExplainDialog(@NonNull Activity context, ExitDialogListener listener) {
        super(context);
        mActivity = context;
        mListener = listener;
        setOwnerActivity(mActivity);
        Builder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setGravity(Gravity.CENTER);

        // Runs on each `onCreate`, so the window takes the display's current width and height in
        // pixels, covering the whole screen.
        Display d = this.getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = this.getWindow().getAttributes(); // 获取对话框当前的参数值
        int Width = d.getWidth() ;
        int Height = d.getHeight() ;
        lp.width = Width; // 宽度为屏幕宽度
        lp.height = Height; // 高度为屏幕高度
        this.getWindow().setAttributes(lp);
    }

    /**
     * Called from both constructors, so the view and click handlers exist before `show`.
     */
    private void Builder() {
        View contentView = View.inflate(getContext(), R.layout.dialog_unit_explain, null);
        mSureBtn = contentView.findViewById(R.id.tv_sure);
        setContentView(contentView);
        setCanceledOnTouchOutside(true);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BCourseUnitExplainDialog.this.dismiss();
            }
        });
        mSureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a listener is set, the dialog is not dismissed here, and closing it is up
                // to the listener.
                if (null != mListener) {
                    mListener.sure();
                } else {
                    BCourseUnitExplainDialog.this.dismiss();
                }
            }
        });
    }
}
