/*
 * A static logging facade that forwards each call to BLog. It uses a default tag unless the caller
 * passes one. init stores the debug flag and the tag, and passes the flag on to BLog.init. The
 * one-argument overloads read the tag when they are called, so messages logged before init use the
 * initial tag.
 */
package com.garsavik.sdk.a.core.log;

import com.garsavik.sdk.a.log.BLog;

public class BLogger {

    private static boolean DEBUG_MODE = false;
    private static String TAG = "beilehu";

    public static void init(boolean isDebug) {
        // Passes the current default tag, so a later init(flag) keeps a tag that an earlier
        // init(flag, tag) set.
        init(isDebug, TAG);
    }

    public static void init(boolean isDebug, String tag) {
        DEBUG_MODE = isDebug;
        TAG = tag;
        BLog.init(isDebug);
    }

    public static void v(String msg) {
        BLog.v(TAG, msg);
    }

    public static void v(String tag, String msg) {
        BLog.v(tag, msg);
    }

    public static void d(String msg) {
        BLog.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        BLog.d(tag, msg);
    }

    public static void i(String msg) {
        BLog.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        BLog.i(tag, msg);
    }

    public static void w(String msg) {
        BLog.w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        BLog.w(tag, msg);
    }

    public static void e(String msg) {
        BLog.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        BLog.e(tag, msg);
    }

    /**
     * This is the only throwable overload, and it always uses the default tag.
     */
    public static void e(String msg, Throwable tr) {
        BLog.e(TAG, msg, tr);
    }

    public static void json(String tag, String msg) {
        BLog.json(tag, msg);
    }

    public static void json(String msg) {
        BLog.json(TAG, msg);
    }
}
