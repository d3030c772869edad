package com.garsavik.sdk.a.core;

import android.app.Application;
import android.content.Context;

import com.garsavik.sdk.a.core.analytics.umeng.UMengAnalytics;
import com.garsavik.sdk.a.core.log.BLogger;
import com.garsavik.sdk.a.core.oaid.BOaidHelper;

/**
 * Holds the application context and the debug flag for the core SDK. preInit runs before the
 * user has agreed to the privacy terms, agreeInit after.
 */
public class BCoreSdk {

    private static Application sApplication;
    private static boolean sDebugMode;

    /**
     * Stores the context and debug flag, sets up logging and pre-initialises UMeng. Nothing is
     * collected here.
     */
    public static void preInit(Application application, boolean debugMode) {
        sApplication = application;
        sDebugMode = debugMode;
        BLogger.init(debugMode);
        UMengAnalytics.preInit(application);
    }

    /**
     * Needs preInit first. Initialises UMeng fully and starts reading the OAID.
     */
    public static void agreeInit() {
        UMengAnalytics.agreeInit(sApplication);
        BOaidHelper.tryGetIds(sApplication);
    }

    /**
     * Null until preInit has run.
     */
    public static Context getAppContext() {
        return sApplication;
    }

    public static boolean isDebugMode() {
        return sDebugMode;
    }
}
