/*
 * A static wrapper over BIdSdk. tryGetIds starts it with the core SDK's debug flag, and both
 * getters return BIdSdk.getOaid(); getOaid ignores its context.
 */
package com.garsavik.sdk.a.core.oaid;

import android.content.Context;

import com.garsavik.sdk.a.core.BCoreSdk;
import com.garsavik.sdk.a.oaid.BIdSdk;

public class BOaidHelper {

    public static void tryGetIds(Context context) {
        BIdSdk.init(context, BCoreSdk.isDebugMode());
    }

    public static String getOaid(Context context) {
        return BIdSdk.getOaid();
    }

    public static String getOAID() {
        return BIdSdk.getOaid();
    }
}
