/*
 * Thin wrapper that sends info and error messages, with an optional throwable, to BLog under the
 * fixed tag BUnion.
 */
package com.garsavik.sdk.a.union.api.cfg;

import com.garsavik.sdk.a.log.BLog;

/**
 * 广告SDK日志
 */
public class BUnionLog {

    private static final String TAG = "BUnion";

    public static void i(String msg) {
        BLog.i(TAG, msg);
    }

    public static void e(String msg) {
        BLog.e(TAG, msg);
    }

    public static void e(String msg, Throwable tr) {
        BLog.e(TAG, msg, tr);
    }
}
