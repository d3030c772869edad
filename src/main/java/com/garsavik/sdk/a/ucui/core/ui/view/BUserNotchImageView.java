/*
 * An image view that pushes itself sideways by the notch height after its first layout. The height
 * is one static value, set once, and must be set before a view's first layout pass to affect that
 * view.
 */
package com.garsavik.sdk.a.ucui.core.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.garsavik.sdk.a.core.log.BLogger;

/**
 * @Description: 刘海屏占位图片
 */

public class BUserNotchImageView extends android.support.v7.widget.AppCompatImageView {

    /**
     * Shared by all instances and 0 until a positive height is stored.
     */
    private static int notchHeight;

    public static void setNotchHeight(int notchHeight) {
        // The first positive value wins, and negative values are rejected. A 0 is stored, but a
        // later positive value can still replace it.
        if (BUserNotchImageView.notchHeight > 0 || notchHeight < 0) {
            return;
        }
        BUserNotchImageView.notchHeight = notchHeight;
    }


    public BUserNotchImageView(Context context) {
        super(context);
        init();
    }

    public BUserNotchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BUserNotchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint("NewApi")
    private void init() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();

                    if (lp != null) {
                        // The start margin is built from leftMargin, so the notch height is added
                        // on top of the layout's left margin.
                        lp.setMarginStart(lp.leftMargin + notchHeight);
                        setLayoutParams(lp);
                    }
                    // Removing the listener after one pass keeps the offset from being added again
                    // on the layout that setLayoutParams triggers.
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } catch (Exception e) {
                    BLogger.e("BCourseNotchImageView onGlobalLayout exception:", e);
                }
            }
        });
    }

}
