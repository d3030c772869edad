/*
 * Thin wrapper over BScreenAdapter for course pages.
 */
package com.garsavik.sdk.a.course.core.screen;

import android.app.Activity;
import android.app.Application;

import com.garsavik.sdk.a.core.screen.BScreenAdapter;

/**
 * 课程页面的屏幕适配，即 BScreenAdapter：设计宽度非 0 时按宽度适配，否则按高度
 */
public class BCourseScreenAdapter {

    public static void setup(Application application) {
        BScreenAdapter.setup(application);
    }

    public static void matchByDP(Activity activity, int designWidth, int designHeight) {
        // Only a positive width selects mode 0; zero or negative falls back to the height with
        // mode 1, e.g. (1920, 1080) uses 1920 and (0, 1080) uses 1080.
        if (designWidth > 0) {
            BScreenAdapter.match(activity, designWidth, 0);
        } else {
            BScreenAdapter.match(activity, designHeight, 1);
        }
    }
}
