/*
 * An image view that shifts itself by the display notch height once its first layout pass ends.
 * The notch height plus the left margin becomes its start margin, and the listener then removes
 * itself so the margin does not grow again.
 */
package com.garsavik.sdk.a.course.core.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.garsavik.aic.common.util.foundation.ScreenUtils;
import com.garsavik.sdk.a.core.log.BLogger;

public class BCourseNotchImageView extends AppCompatImageView {
    private static int notchHeight;

    /**
     * The value is cached in a static field shared by every instance and is fetched again while it
     * is 0 or less.
     */
    private int getNotchHeight() {
        if (notchHeight <= 0) {
            notchHeight = ScreenUtils.getNotchHeight();
        }
        return notchHeight;
    }

    public BCourseNotchImageView(Context context) {
        super(context);
        init();
    }

    public BCourseNotchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BCourseNotchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {


            @Override
            public void onGlobalLayout() {
                try {
                    // A parent whose layout params lack margins makes this cast throw; the
                    // exception is only logged.
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) BCourseNotchImageView.this.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.setMarginStart(layoutParams.leftMargin + getNotchHeight());
                        BCourseNotchImageView.this.setLayoutParams(layoutParams);
                    }
                    BCourseNotchImageView.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } catch (Exception e) {
                    BLogger.e("BCourseNotchImageView onGlobalLayout exception:", e);
                }
            }
        });
    }

}
