package com.garsavik.sdk.a.oaid.core.blh.core.util;

import com.garsavik.sdk.a.log.BLog;

public class OaidLog {
    public static String TAG = "OaidLog";
    /**
     * False by default, so nothing is logged until BIdManager sets it.
     */
    public static boolean isDebug;

    public static void e(String msg) {
        if (isDebug) {
            BLog.e(TAG, msg);
        }
    }
}
