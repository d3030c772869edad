/*
 * Click listener that forwards at most one click per second to onAvoidMultiClick; each instance
 * keeps its own last-click time, which starts at 0, so the first click passes.
 */
package com.dortevio.callback;

import android.view.View;

/**
 * Description: 防止快速重复点击，两次点击间隔不足 MIN_INTERVAL 时忽略后一次
 */
public abstract class OnAvoidMultiClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL = 1000L;
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // Ignored clicks do not move the window: clicks at 1000, 1500 and 2100 ms fire only at
        // 1000 and 2100.
        if (now - lastClickTime < MIN_INTERVAL) {
            return;
        }
        lastClickTime = now;
        onAvoidMultiClick(v);
    }

    public abstract void onAvoidMultiClick(View v);
}
