/*
 * Wraps the Umeng analytics SDK: a pre-initialization step using the app key and channel read from
 * app metadata, a full initialization that also sets logging and manual page collection, and
 * event-reporting overloads that all send through MobclickAgent with the SDK's application
 * context.
 */
package com.garsavik.sdk.a.core.analytics.umeng;

import android.content.Context;

import com.garsavik.sdk.a.core.BCoreSdk;
import com.garsavik.sdk.a.core.information.appinfo.BAppInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;

public class UMengAnalytics {

    public static void preInit(Context context) {
        // 友盟预初始化
        UMConfigure.preInit(context, BAppInfo.getMeta(context, "UMENG_APPKEY"), BAppInfo.getChannel(context));
    }

    public static void agreeInit(Context context) {
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, "");
        UMConfigure.setLogEnabled(BCoreSdk.isDebugMode());
        //选用LEGACY_MANUAL页面采集模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
    }

    /**
     * 统计
     *
     */
    public static void tongji(String s) {
        MobclickAgent.onEvent(BCoreSdk.getAppContext(), s);
    }

    public static void tongji(String s, String s1) {
        HashMap hashMap = new HashMap();
        // The event ID doubles as the single attribute key, so tongji("a", "b") reports event "a"
        // with attributes {a=b}.
        hashMap.put(s, s1);
        tongji(s, hashMap);
    }

    /**
     * @param s   事件ID
     * @param map 事件属性
     */
    public static void tongji(String s, HashMap<String, String> map) {
        MobclickAgent.onEvent(BCoreSdk.getAppContext(), s, map);
    }
}
