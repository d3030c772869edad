/*
 * Answers whether the device has a connected active network and classifies that network. Both
 * answers come from one ConnectivityManager lookup, which yields null when the service or an
 * active network is missing.
 */
package com.garsavik.sdk.a.http.status.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garsavik.sdk.a.http.status.api.NetworkType;

/**
 * Reads the active network from the ConnectivityManager.
 */
public class BNetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveInfo(context);
        // An active network that is still connecting counts as unavailable.
        return info != null && info.isConnected();
    }

    /**
     * WIFI for Wi-Fi; on mobile data CMNET when the access point is "cmnet", else CMWAP; DISABLE
     * without a network.
     */
    public static NetworkType getNetType(Context context) {
        NetworkInfo info = getActiveInfo(context);
        if (info == null) {
            return NetworkType.DISABLE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            String extra = info.getExtraInfo();
            // Mobile data with no extra info, or with any other access point name, falls to CMWAP.
            return extra != null && extra.equalsIgnoreCase("cmnet") ? NetworkType.CMNET : NetworkType.CMWAP;
        }
        // Any other transport, such as Ethernet or Bluetooth, reports AUTO.
        return NetworkType.AUTO;
    }

    private static NetworkInfo getActiveInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
