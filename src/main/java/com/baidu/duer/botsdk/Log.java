/*
 * Static wrappers over android.util.Log with the tag "BotSdk"; info and debug output depend on a
 * global switch that starts off, while warnings and errors always print.
 */
package com.baidu.duer.botsdk;

/**
 * Bot SDK 日志，i/debug 只在开启时输出
 */
public class Log {
    private static final String TAG = "BotSdk";
    private static boolean logEnabled = false;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void i(String msg) {
        if (logEnabled) {
            android.util.Log.i(TAG, msg);
        }
    }

    public static void debug(String msg) {
        if (logEnabled) {
            android.util.Log.d(TAG, msg);
        }
    }

    public static void w(String msg) {
        android.util.Log.w(TAG, msg);
    }

    public static void w(Throwable e) {
        android.util.Log.w(TAG, e);
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, msg);
    }

    public static void e(Throwable e) {
        // Passes an empty message, so only the throwable and its stack trace appear.
        android.util.Log.e(TAG, "", e);
    }
}
