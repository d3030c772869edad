package com.garsavik.sdk.a.ucui.core.ui.util;

import android.app.Activity;
import android.app.Application;

import com.garsavik.sdk.a.core.screen.BScreenAdapter;

/**
 * The user center's screen adaptation, done by the core BScreenAdapter.
 */
public class BUserScreenAdapter {

    public static void setup(Application application) {
        BScreenAdapter.setup(application);
    }

    /**
     * With designHeight 0 the design width (dp) fills the screen width; otherwise the design height
     * fills the screen height.
     */
    public static void matchByDP(Activity activity, int designWidth, int designHeight) {
        if (designHeight == 0) {
            BScreenAdapter.match(activity, designWidth, 0);
        } else {
            BScreenAdapter.match(activity, designHeight, 1);
        }
    }
}
