package com.garsavik.sdk.a.http.status.core;

import com.garsavik.sdk.a.http.status.api.NetworkType;

/**
 * Takes the network types that BNetworkReceiver posts. Nothing in the app observes the network
 * type, so no observer is kept and a post reaches no one.
 */
public class ObserverManager {

    private static final ObserverManager INSTANCE = new ObserverManager();

    public static ObserverManager getInstance() {
        return INSTANCE;
    }

    public void post(NetworkType networkType) {
    }
}
