/*
 * Static entry point that stores the application context, listener and debug flag and passes them
 * to the BIdManager singleton, which starts the OAID lookup when it is first created.
 */
package com.garsavik.sdk.a.oaid;

import android.content.Context;

import com.garsavik.sdk.a.oaid.core.BIdManager;

public class BIdSdk {
    private static Context sContext;
    private static BIdSdkListener sIdSdkListener;
    private static boolean sDebugMode;

    /**
     * 获取oaid默认方式
     */
    public static void init(Context context, boolean debugMode) {
        sContext = context.getApplicationContext();
        sIdSdkListener = null;
        sDebugMode = debugMode;
        BIdManager.getInstance(sContext, null, sDebugMode);
    }

    /**
     * 获取oaid，并传入回调
     */
    public static void init(Context context, BIdSdkListener bIdSdkListener, boolean debugMode) {
        sContext = context.getApplicationContext();
        sIdSdkListener = bIdSdkListener;
        sDebugMode = debugMode;
        // Only the call that creates the singleton passes its arguments on. Later init calls
        // update these fields, but the existing manager keeps its original listener.
        BIdManager.getInstance(sContext, bIdSdkListener, sDebugMode);
    }

    public static String getOaid() {
        return BIdManager.getInstance(sContext, sIdSdkListener, sDebugMode).getOaid();
    }
}
