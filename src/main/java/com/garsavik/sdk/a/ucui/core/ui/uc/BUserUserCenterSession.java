/*
 * Static holder that hands launch parameters and a result callback to the user-center activity.
 * init stores both, the activity reads them through package-private getters that return "" while
 * nothing is stored, and clear drops them when the activity is destroyed. confirm passes an edit
 * result to the callback's onLogoutResult only if a callback is registered.
 */
package com.garsavik.sdk.a.ucui.core.ui.uc;

import com.garsavik.sdk.a.ucui.core.ui.BUserWidgetRequest;
import com.garsavik.sdk.a.ucui.core.ui.bean.BUserLoginResult;
import com.garsavik.sdk.a.ucui.core.ui.interfaces.BUserCenterResultCallback;

/**
 * 用户中心设置参数
 */
public final class BUserUserCenterSession {

    static BUserWidgetRequest request;
    private static BUserCenterResultCallback resultCallback;

    public static void init(BUserWidgetRequest request,
                            BUserCenterResultCallback resultCallback) {
        // Clearing first means a previous callback does not survive a new init, even when the new
        // callback is null.
        clear();
        BUserUserCenterSession.request = request;
        BUserUserCenterSession.resultCallback = resultCallback;
    }

    static boolean ready() {
        return request != null;
    }

    static String getPid() {
        if (!ready()) {
            return "";
        }
        return request.getPid();
    }

    static String getWxMiniCustomerUrl(){
        if (!ready()) {
            return "";
        }
        return request.getWxMiniCustomerUrl();
    }

    static String getBlhH5CustomerUrl(){
        if (!ready()) {
            return "";
        }
        return request.getBlhH5CustomerUrl();
    }

    static String getGoodsGroupCode(){
        if (!ready()) {
            return "";
        }
        return request.getGoodsGroupCode();
    }

    static String getCashierPageKey(){
        if (!ready()) {
            return "";
        }
        return request.getCashierPageKey();
    }

    static void clear() {
        // Both fields are reset only while a request is stored.
        if (request != null) {
            request = null;
            resultCallback = null;
        }
    }

    public static void confirm(BUserLoginResult editResult) {
        if (resultCallback != null) {
            resultCallback.onLogoutResult(editResult);
        }
    }

}
