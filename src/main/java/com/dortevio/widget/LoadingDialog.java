/*
 * Dialog with a fixed style and layout; its text line is looked up once in the constructor and
 * then shown, hidden or changed.
 */
package com.dortevio.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dortevio.ta_yxp_ac_sdk.R;

/**
 * Description: 加载中对话框，带一行提示文字
 */
public class LoadingDialog extends Dialog {
    private final TextView loadingText;

    public LoadingDialog(Context context) {
        super(context, R.style.LoadingDialogStyle);
        setContentView(R.layout.dialog_loading);
        loadingText = (TextView) findViewById(R.id.tv_loading);
    }

    /**
     * 是否显示提示文字
     */
    public void setIsShow(boolean isShow) {
        // Uses GONE rather than INVISIBLE, so the hidden text takes no space.
        loadingText.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setLoadingText(String text) {
        loadingText.setText(text);
    }
}
