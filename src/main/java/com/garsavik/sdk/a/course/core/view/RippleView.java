/*
 * Draws one white circle that grows from the centre and fades as it grows, restarting every 1.5
 * seconds, and keeps itself animating by requesting another frame after each draw while visible.
 */
package com.garsavik.sdk.a.course.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 录音中的水波纹：从中心向外扩散的圆环，可见时持续重绘
 */
public class RippleView extends View {

    private static final long PERIOD = 1500;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float max = Math.min(getWidth(), getHeight()) / 2f;
        // Phase comes from the uptime clock: at 750 ms into a period fraction is 0.5, so alpha is
        // 127 and the radius is half of max.
        float fraction = (SystemClock.uptimeMillis() % PERIOD) / (float) PERIOD;
        mPaint.setAlpha((int) (255 * (1 - fraction)));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, max * fraction, mPaint);
        // Once the view is not visible no new frame is requested, so the loop stops until
        // something invalidates the view again.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
