// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served for the support library): a
// panel with cancel, title and confirm above the wheels, shown in a dialog or laid over the decor
// view at the bottom.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

/**
 * Builds its panel in code with plain buttons and shows or removes it at once, unlike the library,
 * which inflates its own layout and slides the panel in and out.
 */
public abstract class BasePickerView {

    protected final PickerOptions options;
    protected final LinearLayout wheels;
    private final LinearLayout panel;
    private final Button submit;
    private FrameLayout overlay;
    private Dialog dialog;

    BasePickerView(PickerOptions options) {
        this.options = options;
        panel = new LinearLayout(options.context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setClickable(true);
        if (options.backgroundId != 0) {
            panel.setBackgroundResource(options.backgroundId);
        } else {
            panel.setBackgroundColor(Color.WHITE);
        }

        LinearLayout bar = new LinearLayout(options.context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = new Button(options.context);
        cancel.setText(options.textCancel);
        cancel.setOnClickListener(v -> dismiss());
        TextView title = new TextView(options.context);
        title.setText(options.textTitle);
        title.setGravity(Gravity.CENTER);
        submit = new Button(options.context);
        submit.setText(options.textSubmit);
        submit.setOnClickListener(v -> {
            returnData(v);
            dismiss();
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        panel.addView(bar);

        wheels = new LinearLayout(options.context);
        wheels.setGravity(Gravity.CENTER);
        panel.addView(wheels);
    }

    /**
     * Hands the picked values to the listener; v is the confirm button.
     */
    protected abstract void returnData(View v);

    public void show() {
        if (options.isDialog) {
            if (dialog == null) {
                dialog = new Dialog(options.context);
                dialog.setContentView(panel);
                dialog.setCanceledOnTouchOutside(options.cancelable);
            }
            dialog.show();
            return;
        }
        if (overlay == null) {
            overlay = new FrameLayout(options.context);
            overlay.setBackgroundColor(0x60000000);
            overlay.setOnClickListener(v -> {
                if (options.cancelable) {
                    dismiss();
                }
            });
            overlay.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        if (overlay.getParent() == null) {
            ViewGroup decorView = options.decorView != null ? options.decorView
                    : (ViewGroup) ((Activity) options.context).findViewById(android.R.id.content);
            decorView.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Private here, while the library's dismiss is public, so a caller can close this picker only
     * through its cancel or confirm button or a touch outside.
     */
    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (overlay != null && overlay.getParent() != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
    }
}
