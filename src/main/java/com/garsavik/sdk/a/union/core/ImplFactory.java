/*
 * Holds SDK-wide instances in static fields. The interaction and request proxies stay null until
 * their setters run. The load API is created once, when the class loads. BUnionLoadApiImpl reads
 * the request proxy on every load and fails with "BUnionSdk not initialised" while it is still
 * null.
 */
package com.garsavik.sdk.a.union.core;

import com.garsavik.sdk.a.union.api.BUnionInteractionProxy;
import com.garsavik.sdk.a.union.api.BUnionLoadApi;
import com.garsavik.sdk.a.union.api.BUnionRequestProxy;
import com.garsavik.sdk.a.union.core.ad.BUnionLoadApiImpl;

/**
 * SDK内部的全局实例
 */
public class ImplFactory {

    private static BUnionInteractionProxy defaultInteractionProxy;
    private static BUnionRequestProxy requestProxy;
    private static final BUnionLoadApi loadApi = new BUnionLoadApiImpl();

    public static BUnionInteractionProxy getDefaultInteractionProxy() {
        return defaultInteractionProxy;
    }

    public static void setDefaultInteractionProxy(BUnionInteractionProxy interactionProxy) {
        defaultInteractionProxy = interactionProxy;
    }

    public static BUnionRequestProxy getRequestProxy() {
        return requestProxy;
    }

    public static void setRequestProxy(BUnionRequestProxy proxy) {
        requestProxy = proxy;
    }

    public static BUnionLoadApi getLoadApi() {
        return loadApi;
    }
}
