/*
 * Static facade with no state of its own. init and setDefaultInteractionProxy hand the
 * integrator's proxies to ImplFactory, and getLoadApi returns ImplFactory's loader. Calling init
 * first means the request proxy is already set when ads load.
 */
package com.garsavik.sdk.a.union;

import com.garsavik.sdk.a.union.api.BUnionInteractionProxy;
import com.garsavik.sdk.a.union.api.BUnionLoadApi;
import com.garsavik.sdk.a.union.api.BUnionRequestProxy;
import com.garsavik.sdk.a.union.core.ImplFactory;

/**
 * 广告SDK入口
 */
public class BUnionSdk {

    /**
     * @param requestProxy 每次请求广告时提供用户、实验等请求参数
     */
    public static void init(BUnionRequestProxy requestProxy) {
        ImplFactory.setRequestProxy(requestProxy);
    }

    /**
     * 之后加载的广告默认使用的跳转代理
     */
    public static void setDefaultInteractionProxy(BUnionInteractionProxy interactionProxy) {
        ImplFactory.setDefaultInteractionProxy(interactionProxy);
    }

    public static BUnionLoadApi getLoadApi() {
        return ImplFactory.getLoadApi();
    }
}
