package com.garsavik.sdk.a.http;

import android.content.Context;

import com.garsavik.sdk.a.log.BLog;

/**
 * Set-up of the http layer: the debug flag turns on the request log of BHttpClient.
 */
public class BHttpSdk {

    private static boolean sDebug;

    public static void init(Context context, boolean debug) {
        sDebug = debug;
        BLog.init(debug);
    }

    public static boolean isDebug() {
        return sDebug;
    }
}
