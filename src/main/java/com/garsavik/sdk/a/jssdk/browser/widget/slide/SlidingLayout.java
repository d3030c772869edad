/*
 * Lets the last child be dragged past its scroll end for an overscroll effect.
 * onInterceptTouchEvent records the down position. Once a move passes the touch slop in an enabled
 * direction while the child cannot scroll further that way, it takes over the gesture.
 * onTouchEvent then moves the child and animates it back on release.
 */
package com.garsavik.sdk.a.jssdk.browser.widget.slide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds a background view (first child) and the content (second child). Dragging the content past
 * its top or bottom edge moves it by half the finger distance and shows the background; on release
 * it slides back.
 */
public class SlidingLayout extends FrameLayout {

    public static final int SLIDING_MODE_TOP = 1; // 只能下拉
    public static final int SLIDING_MODE_BOTTOM = 2; // 只能上拉
    /**
     * BOTH equals TOP | BOTTOM, as the mode is tested bit by bit.
     */
    public static final int SLIDING_MODE_BOTH = 3; // 上下都可以

    private int slidingMode = SLIDING_MODE_TOP;
    private final int touchSlop;
    private View targetView;
    private float downY;

    public SlidingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The last child is dragged; earlier children stay in place behind it.
        targetView = getChildAt(getChildCount() - 1);
    }

    public void setSlidingMode(int slidingMode) {
        this.slidingMode = slidingMode;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (targetView == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            // Example: with a slop of 24 px, a 30 px downward move on a child already at its top
            // is intercepted in TOP or BOTH mode.
            if (dy > touchSlop && (slidingMode & SLIDING_MODE_TOP) != 0 && !targetView.canScrollVertically(-1)) {
                return true;
            }
            if (dy < -touchSlop && (slidingMode & SLIDING_MODE_BOTTOM) != 0 && !targetView.canScrollVertically(1)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The child moves half the finger distance: a 200 px drag moves it 100 px.
                targetView.setTranslationY((ev.getY() - downY) / 2);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                targetView.animate().translationY(0).start();
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
