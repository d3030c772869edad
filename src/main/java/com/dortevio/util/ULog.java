package com.dortevio.util;

import android.util.Log;

public class ULog {
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
