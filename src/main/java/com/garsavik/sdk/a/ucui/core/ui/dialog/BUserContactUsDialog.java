/*
 * Right-edge side panel that shows a fixed contact layout and attaches no click handlers of its
 * own. The constructor applies the right-side frameless theme. init then inflates the layout,
 * sizes the window to 70% of the display width and its full height, and lets a touch outside close
 * it.
 */
package com.garsavik.sdk.a.ucui.core.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.garsavik.sdk.a.ucui.R;
import com.garsavik.sdk.a.ucui.core.ui.base.BUserBaseDialog;

public class BUserContactUsDialog extends BUserBaseDialog {


    public BUserContactUsDialog(@NonNull Context context) {
        super(context, R.style.BUserNoFrameDialogTheme_Right);
        // This cast requires the context to be an Activity, since init reads its WindowManager;
        // any other Context throws ClassCastException here.
        init((Activity) context);
    }

    private void init(Activity context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(context, R.layout.buser_dialog_contact_us, null);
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
