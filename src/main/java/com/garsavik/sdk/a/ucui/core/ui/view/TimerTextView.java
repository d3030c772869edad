/*
 * A text view that counts down once a second after it is clicked or given a time. While counting
 * it shows the remaining seconds followed by timerText in the unlit style. When the count ends it
 * shows reGetText in the lit style. The view posts itself as a Runnable: run performs one tick and
 * reposts, and setTextStyle switches between the clickable lit state and the non-clickable
 * counting state.
 */
package com.garsavik.sdk.a.ucui.core.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.garsavik.sdk.a.ucui.R;

/**
 * 计时器文字
 */
public class TimerTextView extends TextView implements Runnable, View.OnClickListener {

    private String timerText;
    private String reGetText;

    @ColorInt
    private int lightTextColor, unLightTextColor;

    private Drawable lightBac, unLightBac;

    private int maxTime, restTime, left, top, right, bottom;

    private View.OnClickListener onClickListener;

    private OnViewOnclickListener onViewOnclickListener;

    /**
     * True once a countdown has been requested. When it is false, run shows the lit state.
     */
    private boolean run = false;

    public TimerTextView(Context context) {
        this(context, null);
    }

    public TimerTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TimerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TimerTextView, defStyleAttr, 0);
        Resources r = getResources();
        // The default maximum is 120 seconds. restTime starts at this value and returns to it
        // whenever the lit state is shown.
        maxTime = ta.getInteger(R.styleable.TimerTextView_timerMaxTime, 120);
        restTime = maxTime;
        timerText = ta.getString(R.styleable.TimerTextView_timerText);
        timerText = timerText == null ? r.getString(R.string.timer_text) : timerText;
        reGetText = ta.getString(R.styleable.TimerTextView_timerGetText);
        reGetText = reGetText == null ? r.getString(R.string.re_get_text) : reGetText;
        lightTextColor = ta.getColor(R.styleable.TimerTextView_timerTvLightColor, r.getColor(R.color.black));
        unLightTextColor = ta.getColor(R.styleable.TimerTextView_timerTvUnLightColor, r.getColor(R.color.white));
        lightBac = ta.getDrawable(R.styleable.TimerTextView_timerTvLightBac);
        lightBac = lightBac == null ? r.getDrawable(R.color.transparent) : lightBac;
        unLightBac = ta.getDrawable(R.styleable.TimerTextView_timerTvUnLightBac);
        unLightBac = unLightBac == null ? r.getDrawable(R.color.transparent) : unLightBac;
        ta.recycle();
        setTextColor(lightTextColor);
        left = getPaddingLeft();
        right = getPaddingRight();
        top = getPaddingTop();
        bottom = getPaddingBottom();
        setBac(lightBac);
        // Registers the view itself as the real click listener. The overridden setOnClickListener
        // only stores the caller's listener, which onClick forwards to.
        super.setOnClickListener(this);
    }

    @Override
    public void run() {
        // Any pending tick is dropped first, so a direct call never leaves two ticks queued.
        this.removeCallbacks(this);
        if (run) {
            // The countdown shows restTime minus one at once. So setTime(3) shows 2, shows 1 a
            // second later, and a second after that reaches this branch and shows reGetText.
            if (restTime <= 1) {
                setTextStyle(true);
            } else {
                setTextStyle(false);
                setText((--restTime) + timerText);
                postDelayed(this, 1000);
            }
        } else {
            setTextStyle(true);
        }
    }

    /**
     * 设置剩余时间
     */
    public void setTime(int restTime) {
        this.removeCallbacks(this);
        // Zero or a negative time stops the countdown and restores maxTime and the lit state.
        if (restTime <= 0) {
            reset();
        } else {
            this.restTime = restTime;
            run = true;
            run();
        }
    }

    /**
     * 重置
     */
    private void reset() {
        run = false;
        restTime = maxTime;
        setTextStyle(true);
    }

    /**
     * 开始倒计时
     */
    public void startRun() {
        run = true;
        run();
    }

    public int getMaxTime() {
        return maxTime;
    }

    /**
     * 设置最大时间
     */
    public void setMaxTime(int maxTime) {
        // Takes effect the next time the lit state resets restTime. A countdown in progress keeps
        // its current value.
        this.maxTime = maxTime;
    }

    /**
     * 获取剩余时间
     */
    public int getRestTime() {
        return restTime;
    }

    /**
     * 根据 状态改变 TextView样式
     */
    private void setTextStyle(boolean light) {
        if (!light) {
            // The view is not clickable while counting, so a click cannot restart the countdown
            // before it ends.
            setClickable(false);
            setTextColor(unLightTextColor);
            setBac(unLightBac);
        } else {
            setClickable(true);
            // Because of this reset, getRestTime returns maxTime whenever the view is in the lit
            // state.
            restTime = maxTime;
            setTextColor(lightTextColor);
            setBac(lightBac);
            setText(reGetText);
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        this.onClickListener = l;
    }

    public interface OnViewOnclickListener {
        void onViewClick(View v);
    }

    public void setOnViewOnclickListener(final OnViewOnclickListener l) {
        // Replaces the view's own listener. Afterwards clicks reach only l, and they no longer
        // start the countdown or reach the listener stored by setOnClickListener.
        super.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                l.onViewClick(v);
            }
        });
    }

    @Override
    public void onClick(View v) {
        startRun();
        if (onClickListener != null) {
            onClickListener.onClick(v);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setBac(Drawable bac) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(bac);
            // Padding is restored because setting a background can replace the view's padding with
            // the drawable's own.
            setPadding(left, top, right, bottom);
        } else {
            super.setBackgroundDrawable(bac);
            setPadding(left, top, right, bottom);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        removeCallbacks(this);
        super.finalize();
    }


}
