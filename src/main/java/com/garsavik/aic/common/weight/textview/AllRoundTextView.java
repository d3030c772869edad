/*
 * Clips the text view to a rounded rectangle whose corner radius is half its height, turning both
 * short ends into semicircles. The one- and two-argument constructors fall through to the
 * three-argument one with textViewStyle as the default attribute.
 */
package com.garsavik.aic.common.weight.textview;

import android.content.Context;
import android.graphics.Outline;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * 两端全圆角的 TextView：按高度的一半裁剪背景
 */
public class AllRoundTextView extends AppCompatTextView {

    public AllRoundTextView(Context context) {
        this(context, null);
    }

    public AllRoundTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AllRoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // For a view 40 px high the radius is 20, so each end is a half circle.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), view.getHeight() / 2f);
            }
        });
        setClipToOutline(true);
    }
}
