// Stand-in for the DSL sign-in SDK's entry point: keeps the app's id and secret.
package com.dralatro.personalsettingauth;

import android.content.Context;

public class RBPersonalSettingAuthSDK {
    public static void initRBAuthConfig(Context context, String appId, String appSecret) {
        e.z = appId;
        e.A = appSecret;
    }
}
