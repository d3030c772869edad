/*
 * Adds nothing of its own: each of the three constructors passes straight to the same-named view
 * of the common library, so that view can be used under this package's name.
 */
package com.garsavik.sdk.a.course.core.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 即 aic.common 的 AllRoundTextView
 */
public class AllRoundTextView extends com.garsavik.aic.common.weight.textview.AllRoundTextView {

    public AllRoundTextView(Context context) {
        super(context);
    }

    public AllRoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AllRoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
