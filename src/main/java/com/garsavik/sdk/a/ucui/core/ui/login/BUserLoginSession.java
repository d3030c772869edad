/*
 * Holds the current login request, result callback and a result object in static fields shared by
 * the login screens. init stores them, and the getters return fixed defaults ("", 0, false) until
 * a non-null request is set. confirm hands a result to the callback once and then clears
 * everything.
 */
package com.garsavik.sdk.a.ucui.core.ui.login;

import com.garsavik.sdk.a.ucui.core.ui.BUserWidgetRequest;
import com.garsavik.sdk.a.ucui.core.ui.bean.BUserLoginResult;
import com.garsavik.sdk.a.ucui.core.ui.interfaces.BUserLoginResultCallback;

/**
 * 用户登录的界面静态变量控制
 */

public final class BUserLoginSession {
    static BUserWidgetRequest request;
    private static BUserLoginResultCallback resultCallback;
    static BUserLoginResult result;

    public static void init(BUserWidgetRequest request, BUserLoginResultCallback resultCallback) {
        BUserLoginSession.request = request;
        BUserLoginSession.resultCallback = resultCallback;
        result = new BUserLoginResult();
    }

    static boolean ready() {
        return request != null;
    }

    static String getRequestId() {
        if (!ready()) {
            return "";
        }
        return request.getRequestId();
    }

    static int getSource() {
        if (!ready()){
            return 0;
        }
        return request.getSource();
    }

    static String getLoginTip() {
        if (!ready()) {
            return "";
        }
        return request.getLoginTip();
    }

    static boolean showSkip() {
        if (!ready()) {
            return false;
        }
        return request.getShowSkip();
    }

    /**
     * Nothing is reset when request is already null, so a session started with a null request
     * keeps its callback.
     */
    static void clear() {
        if (request != null) {
            request = null;
            resultCallback = null;
            result = null;
        }
    }


    /**
     * Delivers the passed-in result, not the stored one; after clear, a second confirm reaches no
     * callback.
     */
    static void confirm(BUserLoginResult pnsUserCenterResult) {
        if (resultCallback != null) {
            resultCallback.onLoginResult(pnsUserCenterResult);
        }
        clear();
    }
}
