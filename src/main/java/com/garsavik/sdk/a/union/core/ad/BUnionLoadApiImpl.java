/*
 * Loads native ads over HTTP and turns the server reply into BNativeAd objects. Both public entry
 * points go through load, which builds a BAdReq from the host's RequestData, posts it as JSON, and
 * wraps each returned AdInfo in a BNativeAdImpl keyed by placement id. loadNativeAd narrows that
 * grouped map to the one placement it asked for. loadGroupNativeAd passes the whole map through
 * unchanged.
 */
package com.garsavik.sdk.a.union.core.ad;

import android.content.Context;

import com.garsavik.sdk.a.core.config.Config;
import com.garsavik.sdk.a.core.information.deviceinfo.BDeviceInfo;
import com.garsavik.sdk.a.http.BHttpClient;
import com.garsavik.sdk.a.http.client.callback.JsonCallback;
import com.garsavik.sdk.a.http.client.model.Response;
import com.garsavik.sdk.a.http.client.request.base.BaseResponse;
import com.garsavik.sdk.a.http.client.utils.JsonUtil;
import com.garsavik.sdk.a.union.api.BUnionLoadApi;
import com.garsavik.sdk.a.union.api.BUnionRequestProxy;
import com.garsavik.sdk.a.union.api.ad.BNativeAd;
import com.garsavik.sdk.a.union.api.ad.RequestData;
import com.garsavik.sdk.a.union.api.cfg.BAdConfig;
import com.garsavik.sdk.a.union.core.ImplFactory;
import com.garsavik.sdk.a.union.core.ad.impl.BNativeAdImpl;
import com.garsavik.sdk.a.union.core.http.data.AdInfo;
import com.garsavik.sdk.a.union.core.http.data.BAdReq;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 向广告服务请求原生广告：POST Config.AD_HOST + AD_PATH，body为BAdReq，
 * 返回 result 为 {广告位id: [AdInfo]}
 */
public class BUnionLoadApiImpl implements BUnionLoadApi {

    private static final String AD_PATH = "/api/ad/native";

    @Override
    public void loadNativeAd(Context context, final BAdConfig adConfig, final BUnionLoadCallback<BNativeAd> callback) {
        load(context, adConfig, new BUnionLoadGroupCallback<BNativeAd>() {
            @Override
            public void loadSuccess(Map<String, List<BNativeAd>> groupAds) {
                // The server keys results by placement id. A missing or empty list for this
                // config's id becomes a -1 "no ad" failure, so the single-placement callback never
                // receives an empty list.
                List<BNativeAd> ads = groupAds.get(adConfig.getPlacementId());
                if (null == ads || ads.isEmpty()) {
                    callback.loadFailed(-1, "no ad");
                    return;
                }
                callback.loadSuccess(ads);
            }

            @Override
            public void loadFailed(int errorCode, String errorMsg) {
                // Server error codes and HTTP failures pass through unchanged.
                callback.loadFailed(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void loadGroupNativeAd(Context context, BAdConfig adConfig, BUnionLoadGroupCallback<BNativeAd> callback) {
        // No filtering happens here: callers get every placement id the server returned, including
        // ones whose list is empty.
        load(context, adConfig, callback);
    }

    private void load(Context context, BAdConfig adConfig, final BUnionLoadGroupCallback<BNativeAd> callback) {
        // The host sets the request proxy through ImplFactory; until it does, no request is sent.
        BUnionRequestProxy requestProxy = ImplFactory.getRequestProxy();
        if (null == requestProxy) {
            callback.loadFailed(-1, "BUnionSdk not initialised");
            return;
        }
        // RequestData supplies the user and device fields, which are copied into BAdReq in
        // constructor order along with the context.
        RequestData data = requestProxy.createRequest();
        BAdReq adReq = new BAdReq(context, data.getSno(), data.getUid(), data.getTs(), data.getEnv(), data.getOs(),
                data.getVipStatus(), data.getReadingStatus(), data.getPlatform(), data.getActiveTime(), data.getExpMap());
        // A group config sends its id as groupPlacementId and any other config sends it as
        // placementId; this code sets only one of the two.
        if (adConfig.isGroupAd()) {
            adReq.setGroupPlacementId(adConfig.getPlacementId());
        } else {
            adReq.setPlacementId(adConfig.getPlacementId());
        }
        adReq.setAdCount(adConfig.getAdCount());
        // 在主线程取WebView的UA，上报时使用
        final String userAgent = BDeviceInfo.getWebViewUserAgent(context);
        BHttpClient.<BaseResponse<Map<String, List<AdInfo>>>>post(Config.AD_HOST + AD_PATH)
                .upJson(JsonUtil.toJson(adReq))
                .execute(new JsonCallback<BaseResponse<Map<String, List<AdInfo>>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<Map<String, List<AdInfo>>>> response) {
                        BaseResponse<Map<String, List<AdInfo>>> body = response.body();
                        // A nonzero errorCode or a null result is a failure reported with the
                        // server's own code and message. A zero code with a result of {} still
                        // succeeds, with an empty map.
                        if (body.getErrorCode() != 0 || null == body.getResult()) {
                            callback.loadFailed(body.getErrorCode(), body.getErrorMessage());
                            return;
                        }
                        // Rebuilds the map with the same keys and the same list order. For
                        // example, {"p1":[a,b]} becomes {"p1":[impl(a), impl(b)]}.
                        Map<String, List<BNativeAd>> groupAds = new HashMap<>();
                        for (Map.Entry<String, List<AdInfo>> entry : body.getResult().entrySet()) {
                            List<BNativeAd> ads = new ArrayList<>();
                            for (AdInfo adInfo : entry.getValue()) {
                                ads.add(new BNativeAdImpl(userAgent, adInfo));
                            }
                            groupAds.put(entry.getKey(), ads);
                        }
                        callback.loadSuccess(groupAds);
                    }

                    @Override
                    public void onError(Response<BaseResponse<Map<String, List<AdInfo>>>> response) {
                        super.onError(response);
                        // Transport-level failures are reported as -1 with the HTTP response
                        // message, after the base class has handled the error.
                        callback.loadFailed(-1, response.message());
                    }
                });
    }
}
