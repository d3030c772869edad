/*
 * Converts connectivity-change broadcasts into a NetworkType and posts it through
 * ObserverManager's shared instance; the value persists in the field between broadcasts.
 */
package com.garsavik.sdk.a.http.status.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garsavik.sdk.a.http.status.api.NetworkType;

/**
 * 网络监听广播
 */

public class BNetworkReceiver extends BroadcastReceiver {
    protected static final String ANDROID_NET_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    /**
     * DISABLE until the first connectivity broadcast is handled.
     */
    private NetworkType networkType=NetworkType.DISABLE;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        if (ANDROID_NET_CHANGE_ACTION.equalsIgnoreCase(intent.getAction())) {
            networkType = null;
            if (BNetworkUtil.isNetworkAvailable(context)) {
                networkType = BNetworkUtil.getNetType(context);
            } else {
                networkType = NetworkType.DISABLE;
            }
        }
        // Outside the if, so any other non-null action re-posts the previous type.
        ObserverManager.getInstance().post(networkType);
    }
}
