/*
 * Reports app activation events for SEM channel attribution and records in the "sp_data"
 * preferences that they were sent. reportActiveV2 serializes a request, signs its path with the
 * ads token and posts it to a host that setReportActiveHost can replace, then sets a local flag
 * that hasReportActive reads. reportActiveV2WithDelay defers the same call on a Handler. The
 * deprecated reportAppRecommend sends a separate device and user payload once, guarded by its own
 * flag, and the activity time is stored on the first call only.
 */
package com.garsavik.sdk.a.core.cpa;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.garsavik.sdk.a.core.cache.BSPUtil;
import com.garsavik.sdk.a.core.cpa.security.SecurityUtils;
import com.garsavik.sdk.a.core.cpa.security.token.TokenAgent;
import com.garsavik.sdk.a.core.information.appinfo.BAppInfo;
import com.garsavik.sdk.a.core.log.BLogger;
import com.garsavik.sdk.a.core.oaid.BOaidHelper;
import com.garsavik.sdk.a.core.util.CommonUtil;
import com.garsavik.sdk.a.core.util.InfoUtil;
import com.garsavik.sdk.a.core.util.QzkkUtil;
import com.garsavik.sdk.a.http.BHttpClient;
import com.garsavik.sdk.a.http.client.callback.AbsCallback;
import com.garsavik.sdk.a.http.client.callback.StringCallback;
import com.garsavik.sdk.a.http.client.model.Response;
import com.garsavik.sdk.a.http.client.request.base.BaseResponse;
import com.garsavik.sdk.a.http.client.utils.JsonUtil;

import java.util.HashMap;
import java.util.UUID;

/**
 * 上报SEM渠道数据
 */
public class BlhSEMManager {

    private static final String TAG = "BlhSEMManager";
    private static final String REPORT_ACTIVE_PATH = "/cpa/active2";
    private static final String SP_KEY_ACTIVE_EVENT = "blh_app_active_event";
    private static final String SP_KEY_ACTIVE_TIME = "blh_app_active_time";
    private static final String SP_KEY_APP_RECOMMEND = "blh_app_recommend";
    private static String DEFAULT_REPORT_ACTIVE_HOST = "https://ads.sdkvendor.example";
    private static BlhSEMManager instance = null;

    /**
     * This changes the host for all later activation reports, because the field is static and is
     * read when each request is built.
     */
    public static void setReportActiveHost(String reportActiveHost) {
        DEFAULT_REPORT_ACTIVE_HOST = reportActiveHost;
    }

    public static BlhSEMManager getInstance() {
        if (instance == null) {
            synchronized (BlhSEMManager.class) {
                if (instance == null) {
                    instance = new BlhSEMManager();
                }
            }
        }
        return instance;
    }

    public void reportActiveV2WithDelay(final Context context, final SEMActiveReq semActiveReq, int delaySeconds) {
        // A delay of zero or less reports immediately on the calling thread.
        if (delaySeconds <= 0) {
            reportActiveV2(context, semActiveReq);
            return;
        }
        BLogger.i(TAG, "上报SEM激活--> delay ：" + delaySeconds);
        // new Handler() binds to the calling thread's Looper, so a delayed call must come from a
        // thread that has one. A delay of 3 becomes 3000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                reportActiveV2(context, semActiveReq);
            }
        }, delaySeconds * 1000);
    }

    public void reportActiveV2(final Context context, SEMActiveReq activeReq) {
        // 上报
        BLogger.i(TAG, "上报SEM激活--> start request");
        String json = JsonUtil.toJson(activeReq);
        // The returned signed URL is appended to the host and is built from the fixed path, the
        // JSON body and the ads token.
        String url = SecurityUtils.getSignatureUrl(REPORT_ACTIVE_PATH, json, TokenAgent.ADS_TOKEN);
        // The request is asynchronous. The flag below is written once the request is dispatched,
        // without waiting for the server's reply.
        BHttpClient.post(DEFAULT_REPORT_ACTIVE_HOST + url)
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        BLogger.i(TAG, "上报激活--> get response:" + response.body().toString());

                    }
                });
        // 保存事件
        saveReportActiveEvent(context);
        BLogger.i(TAG, "上报SEM激活--> success request");
    }

    /**
     * 本地是否缓存过：SEM活跃
     */
    public boolean hasReportActive(Context context) {
        // This reads false until reportActiveV2 has run.
        return (Boolean) BSPUtil.getParam(context, SP_KEY_ACTIVE_EVENT, false);
    }

    /**
     * 缓存：SEM活跃时间
     */
    public long getActiveTime(Context context) {
        // The 0L default makes BSPUtil read the key as a long; 0 means no time has been saved yet.
        return (Long) BSPUtil.getParam(context, SP_KEY_ACTIVE_TIME, 0L);
    }

    /**
     * 缓存：SEM活跃时间
     */
    public void saveActiveTime(Context context) {
        // Only the first call stores a time. Once the stored value is above zero, later calls keep
        // the original milliseconds.
        if (getActiveTime(context) > 0) {
            return;
        }
        BSPUtil.setParam(context, SP_KEY_ACTIVE_TIME, System.currentTimeMillis());
    }

    /**
     * 保存SEM活跃事件
     */
    private void saveReportActiveEvent(Context context) {
        BSPUtil.setParam(context, SP_KEY_ACTIVE_EVENT, true);
    }

    /**
     * 上报互推app激活逻辑处理
     */
    @Deprecated
    public void reportAppRecommend(final Context context) {
        boolean hasReportRecommend = (Boolean) BSPUtil.getParam(context, SP_KEY_APP_RECOMMEND, false);
        if (hasReportRecommend) {
            BLogger.e(TAG, "已经上报互推，不需要重复上报");
            return;
        }
        // 延迟3秒上报
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // An empty channel ends the delayed task without sending anything, yet the flag
                // set below stays true.
                if (TextUtils.isEmpty(BAppInfo.getChannel(context))) {
                    return;
                }
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("appInfo", InfoUtil.getAppInfo());//app信息
                hashMap.put("deviceInfo", InfoUtil.getDeviceInfo());//设备信息
                hashMap.put("userInfo", InfoUtil.getUserInfo(context));//用户信息
                hashMap.put("sdkVersion", 1);//版本号
                hashMap.put("pkg", CommonUtil.getPackageName(context));//包名
                hashMap.put("reqId", UUID.randomUUID().toString());//请求id
                hashMap.put("opType", "ACTIVED");//操作类型,激活为: ACTIVED
                hashMap.put("ts", System.currentTimeMillis());//时间戳
                hashMap.put("oaid", BOaidHelper.getOaid(context));//oaid
                // The payload map is serialized to JSON and passed through QzkkUtil.getVideoMinfo,
                // and its result becomes the request body.
                final String minfo = QzkkUtil.getVideoMinfo(JsonUtil.toJson(hashMap));
                BHttpClient.post("https://ads.sdkvendor.example/api/r/a")
                        .upJson(minfo)
                        .execute(new AbsCallback<BaseResponse<String>>() {
                            @Override
                            public void onSuccess(Response<BaseResponse<String>> response) {
                                BLogger.e(TAG, "上报互推激活结果：" + response.body().getResult());
                            }

                            @Override
                            public BaseResponse<String> convertResponse(okhttp3.Response response) throws Throwable {
                                return null;
                            }
                        });
            }
        }, 3000);
        BLogger.e(TAG, "上报互推激活发送成功");
        // The flag is set as soon as the 3000 ms task is scheduled, before it runs, so later calls
        // return early even if the delayed send never happens.
        BSPUtil.setParam(context, SP_KEY_APP_RECOMMEND, true);
    }


}
