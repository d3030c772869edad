/*
 * Asks the user about a permission in a dialog that has two modes, chosen by an int type. With the
 * explain type, the close button is hidden and the action button reads "开启权限". With any other
 * type, the close button is shown and the action button reads "设置". Because back presses and
 * outside touches are disabled, the buttons are the only way out, and both report to the listener.
 * The layout is built in `onCreate`, so the type given to the constructor takes effect on the
 * first `show`.
 */
package com.garsavik.sdk.a.course.core.ui.dialog;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.garsavik.sdk.a.aicourse.R;
import com.garsavik.sdk.a.course.core.base.BCourseBaseDialog;

public class BPermissionToSettingDialog extends BCourseBaseDialog {

    public interface LotPermissionDialogListener {
        void onClickBtnDismiss();

        void onClickBtnSetting();
    }

    /**
     * Only `PERMISSION_EXPLAIN_TYPE` is compared. Every other value, including
     * `PERMISSION_SETTING_TYPE`, gets the settings layout.
     */
    public static final int PERMISSION_EXPLAIN_TYPE = 0x3e9;
    public static final int PERMISSION_SETTING_TYPE = 0x3ea;
    private Context context;
    private int mType;
    private Button btnSetting;
    private ImageView btnDismiss;
    private LotPermissionDialogListener lotPermissionDialogListener;

    public BPermissionToSettingDialog(@NonNull Context context, int type, LotPermissionDialogListener listener) {
        super(context);
        this.context = context;
        this.lotPermissionDialogListener = listener;
        this.mType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GradientDrawable background = new GradientDrawable();
        // A zero-width stroke with no fill color leaves the drawable empty, so the rounded dialog
        // layout shows through.
        background.setStroke(0, 0);// 边框大小和颜色
        getWindow().setBackgroundDrawable(background); // 背景色为透明
        Builder();
    }

    private void Builder() {
        View contentView = View.inflate(getContext(), R.layout.dialog_permission_layout, null);
        setContentView(contentView);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        btnDismiss = contentView.findViewById(R.id.btn_dismiss);
        btnSetting = contentView.findViewById(R.id.btn_setting);
        if (mType == PERMISSION_EXPLAIN_TYPE) {
            btnDismiss.setVisibility(View.GONE);
            btnSetting.setText("开启权限");
        } else {
            btnDismiss.setVisibility(View.VISIBLE);
            btnSetting.setText("设置");
        }
        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, the close button does nothing and the dialog stays open.
                if (lotPermissionDialogListener != null) {
                    // The dialog is dismissed before the callback runs, so the listener sees it
                    // already closed.
                    dismiss();
                    lotPermissionDialogListener.onClickBtnDismiss();
                }
            }
        });
        btnSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open after this click. Closing it, for example after returning
                // from settings, is left to the listener.
                if (lotPermissionDialogListener != null) {
                    lotPermissionDialogListener.onClickBtnSetting();
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * This override only passes the call to the base dialog. It is the method the close button
     * uses to hide the dialog.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }
}
