/*
 * Holds the Application in a static field: init stores it, and getApp returns it, or null until
 * init has run.
 */
package com.garsavik.aic.common.util.foundation;

import android.app.Application;

/**
 * foundation 工具的 Application 持有者，BAicCommonSdk.agreeInit 时设置
 */
public final class Utils {

    private static Application sApp;

    private Utils() {
    }

    public static void init(Application app) {
        sApp = app;
    }

    public static Application getApp() {
        return sApp;
    }
}
