// Stand-in for the DSL sign-in SDK's configuration and helpers (obfuscated "e").
package com.dralatro.personalsettingauth;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class e {
    /** The app's id and secret, set by RBPersonalSettingAuthSDK.initRBAuthConfig. */
    public static String z;
    public static String A;
    /** Whether the app may ask for the user's phone number. */
    public static boolean a_4 = true;

    /** Network connected. */
    public static boolean a(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Encodes a value for storage. */
    public static String c(String value) {
        return value == null ? "" : Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
