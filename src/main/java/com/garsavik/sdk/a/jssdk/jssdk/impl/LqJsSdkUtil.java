/*
 * Shared js-sdk constants and helpers: the sdk version number, close-reason strings, cashier page
 * addresses, URL host lookup and a route for replies to JavaScript. eventBusSendMsgToJs packs a
 * request id, error code and result into a CallJsAction and posts it on the default EventBus.
 */
package com.garsavik.sdk.a.jssdk.jssdk.impl;

import android.net.Uri;
import android.text.TextUtils;

import com.garsavik.sdk.a.jssdk.browser.action.CallJsAction;

import org.greenrobot.eventbus.EventBus;

/**
 * @name 描述：js-sdk 工具类
 */

public class LqJsSdkUtil {
    public static final long JS_SDK_VERSION = 105; // js-sdk版本号
    public static final String USER_CONFIRM = "user_confirm"; // 用户确认关闭
    public static final String USER_CLOSE = "user_close"; // 用户手动关闭
    public static final String SYSTEM_CLOSE = "system_close"; // 系统关闭
    public static String PORTRAIT_CASHIER_URL = "https://actcdn.example/uc/svip/membersBuy5_1/portrait/index.html#/cashierMain"; // 竖版收银台
    public static String LANDSCAPE_CASHIER_URL = "https://actcdn.example/uc/svip/membersBuy5/landscape/index.html#/cashierMain"; // 横版收银台

    /**
     * Null or empty input gives "". Otherwise the result is Uri's host, which can be null for a
     * URL with no authority part.
     */
    public static String getUrlHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Uri uri = Uri.parse(url);
        return uri.getHost();
    }

    public static void eventBusSendMsgToJs(String requestId, LqJsSdkErrorCode lqJsSdkErrorCode, Object result) {
        CallJsAction action = new CallJsAction();
        action.setLqJsSdkErrorCode(lqJsSdkErrorCode);
        action.setRequestId(requestId);
        action.setResult(result);
        // Any subscriber on the default EventBus registered for CallJsAction receives this action.
        EventBus.getDefault().post(action);
    }

    public static long getJsSdkVersion() {
        return JS_SDK_VERSION;
    }
}
