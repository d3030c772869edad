package com.garsavik.sdk.a.union.api;

import com.garsavik.sdk.a.union.api.ad.RequestData;

/**
 * 广告请求参数代理，由接入方实现，每次请求广告时调用
 */
public interface BUnionRequestProxy {

    /**
     * Asked once for each ad request, so it should return the current user and experiment values.
     */
    RequestData createRequest();
}
