/*
 * Debug-gated logging facade: every method forwards to BLog under the shared TAG only while the
 * static isDebug flag is true. isDebug starts false, so nothing is logged until it is set.
 */
package com.garsavik.sdk.a.uc.core.utils;

import com.garsavik.sdk.a.log.BLog;

public class BUcLog {
    public static String TAG = "BUcLog";
    public static boolean isDebug;


        public static void i(String msg) {
        if (isDebug) {
            BLog.i(TAG, msg);
        }
    }

    public static void w(String msg) {
        if (isDebug) {
            BLog.w(TAG, msg);
        }
    }

    public static void json(String msg, String json) {
        if (isDebug) {
            // Here the message is appended to TAG to form the tag, rather than passed as the log
            // text.
            BLog.json(TAG + msg, json);
        }
    }

    public static void e(String msg) {
        if (isDebug) {
            BLog.e(TAG, msg);
        }
    }

    public static void e(String msg, Throwable throwable) {
        if (isDebug) {
            BLog.e(TAG, msg, throwable);
        }
    }
}
