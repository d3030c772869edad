// Stand-in for UMeng's common SDK (analytics service set-up): the served AAR's bytecode fails the JVM's verifier under Robolectric.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;
    private static final String TAG = "UMConfigure";

    public static void preInit(Context context, String appKey, String channel) {
        Log.i(TAG, "preInit " + appKey + " " + channel);
    }

    public static void init(Context context, int deviceType, String pushSecret) {
        Log.i(TAG, "init " + deviceType);
    }

    public static void setLogEnabled(boolean enabled) {
    }
}
