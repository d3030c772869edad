/*
 * Callback-based loading: each load reports either a flat list of ads or a map from placement id
 * to ads, or else an error code and message.
 */
package com.garsavik.sdk.a.union.api;

import android.content.Context;

import com.garsavik.sdk.a.union.api.ad.BNativeAd;
import com.garsavik.sdk.a.union.api.cfg.BAdConfig;

import java.util.List;
import java.util.Map;

/**
 * 广告加载接口
 */
public interface BUnionLoadApi {

    /**
     * 加载单个广告位的原生广告
     */
    void loadNativeAd(Context context, BAdConfig adConfig, BUnionLoadCallback<BNativeAd> callback);

    /**
     * 加载聚合广告，结果按广告位id分组
     */
    void loadGroupNativeAd(Context context, BAdConfig adConfig, BUnionLoadGroupCallback<BNativeAd> callback);

    /**
     * Result of a single-placement load: the list of ads, or an error code and message.
     */
    interface BUnionLoadCallback<T> {
        void loadSuccess(List<T> ads);

        void loadFailed(int errorCode, String errorMsg);
    }

    /**
     * Group result, keyed by placement id, matching a config whose placementId names an ad group.
     */
    interface BUnionLoadGroupCallback<T> {
        void loadSuccess(Map<String, List<T>> groupAds);

        void loadFailed(int errorCode, String errorMsg);
    }
}
