/*
 * Right-edge side panel that shows a fixed feedback layout and sets no click handlers here. It is
 * sized to 70% of the display width and its full height, and closes on a touch outside.
 */
package com.garsavik.sdk.a.ucui.core.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.garsavik.sdk.a.ucui.R;
import com.garsavik.sdk.a.ucui.core.ui.base.BUserBaseDialog;

public class BUserReportFeedbackDialog extends BUserBaseDialog {

    public BUserReportFeedbackDialog(Context context) {
        super(context, R.style.BUserNoFrameDialogTheme_Right);
        // The cast requires an Activity, because init reads its WindowManager to get the display
        // size.
        init((Activity) context);
    }

    private void init(Activity context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(context, R.layout.buser_dialog_report_feedback, null);
        setContentView(view);

        getWindow().setGravity(Gravity.RIGHT);
        Display d = context.getWindowManager().getDefaultDisplay();    //获取屏幕宽、高用
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (d.getWidth() * 0.7);    //设置dialog宽度为屏幕的0.7
        lp.height = d.getHeight();
        getWindow().setAttributes(lp);

        setCanceledOnTouchOutside(true);
    }

}
