/*
 * A FrameLayout built in code, not inflated: a drawable background and one centered white
 * TextView. setText changes the label and destroyView removes that view.
 */
package com.garsavik.sdk.a.union.api.view.utils.label;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garsavik.sdk.a.union.R;

/**
 * 点击交互的提示标签
 */
public class LabelLayout extends FrameLayout {

    private final TextView textView;

    public LabelLayout(Context context) {
        // Passes null attrs so both constructors build the same child.
        this(context, null);
    }

    public LabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.bunion_sdk_splash_click_label_bac);
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        addView(textView);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    /**
     * Removes the text view from the layout; the field still points to it, so a later setText
     * changes text that is no longer shown.
     */
    public void destroyView() {
        removeAllViews();
    }
}
