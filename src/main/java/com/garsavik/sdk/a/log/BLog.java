package com.garsavik.sdk.a.log;

import android.util.Log;

/**
 * Log output of every SDK. Verbose, debug and info lines only print in debug mode; warnings and
 * errors always print.
 */
public class BLog {

    private static final String TAG = "BLog";
    private static boolean sDebug = false;

    public static void init(boolean isDebug) {
        sDebug = isDebug;
    }

    public static void v(String tag, String msg) {
        if (sDebug) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (sDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (sDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    /**
     * Prints a JSON object or array indented; anything else is printed as it is.
     */
    public static void json(String tag, String json) {
        if (!sDebug) {
            return;
        }
        String text = String.valueOf(json).trim();
        try {
            if (text.startsWith("{")) {
                text = new org.json.JSONObject(text).toString(2);
            } else if (text.startsWith("[")) {
                text = new org.json.JSONArray(text).toString(2);
            }
        } catch (org.json.JSONException e) {
            // not JSON: printed as it came
        }
        Log.d(tag, text);
    }
}
