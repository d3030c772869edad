package com.garsavik.sdk.a.ucui.core.ui.util;

import android.os.SystemClock;

/**
 * Debounces taps: a tap within MIN_INTERVAL ms of the last accepted one counts as a fast click.
 */
public class BUserClickUtils {

    private static final long MIN_INTERVAL = 500;
    private static long lastClickTime = -MIN_INTERVAL;

    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
