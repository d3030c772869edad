package com.garsavik.sdk.a.agreement.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.garsavik.sdk.a.agreement.R;
import com.garsavik.sdk.a.core.information.appinfo.BAppInfo;

public class LogoutAccountDialog extends Dialog implements View.OnClickListener {
    private final Activity activity;
    private final OnClickListener onClickListener;
    private TextView tv_i_know;
    private TextView tv_cancel;

    public interface OnClickListener {
        void logoutIknow();

        void logoutCancel();
    }

    public LogoutAccountDialog(@NonNull Activity activity, OnClickListener onClickListener) {
        super(activity, R.style.GifDialogTheme);
        this.activity = activity;
        this.onClickListener = onClickListener;
        // Outside taps do not close the dialog; closing happens in the buttons' handler.
        setCanceledOnTouchOutside(false);
        if (BAppInfo.getChannel(activity).equals("misound")){
            setContentView(R.layout.dialog_mi_sound_logout_account_layout);
        }else{
            setContentView(R.layout.dialog_logout_account_layout);
        }
        setDialogSize();
        // initView must run after setContentView, because findViewById searches the layout that
        // was just set.
        initView();
    }

    @Override
    public void onClick(View view) {
        if (view == tv_cancel) {
            if (onClickListener != null) {
                onClickListener.logoutCancel();
            }
        } else if (view == tv_i_know) {
            dismiss();
            if (onClickListener != null) {
                onClickListener.logoutIknow();
            }
        }
    }

    private void initView() {
        tv_i_know = findViewById(R.id.tv_logout_i_know);
        tv_cancel = findViewById(R.id.tv_logout_cancel);
        tv_i_know.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    /**
     * 设置适配屏幕大小
     */
    private void setDialogSize() {
        Display d = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes();  // 获取对话框当前的参值

        int w = d.getWidth();
        int h = d.getHeight();

        // Sizing uses the shorter side: 1080x1920 gives width 1080*270/375 = 777 and height about
        // 777*0.670 = 520.
        p.width = (int) (Math.min(w, h) * 270f / 375f);
        p.height = (int) (p.width * 0.6703704f);

        getWindow().setAttributes(p);     //设置生效
    }
}
