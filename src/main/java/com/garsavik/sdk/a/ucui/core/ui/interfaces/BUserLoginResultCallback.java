/*
 * Declares one callback, onLoginResult, through which a BUserLoginResult reaches its implementer;
 * BUserLoginSession.confirm is what invokes it.
 */
package com.garsavik.sdk.a.ucui.core.ui.interfaces;

import com.garsavik.sdk.a.ucui.core.ui.bean.BUserLoginResult;

/**
 * 登录结果回调
 */

public interface BUserLoginResultCallback {
    void onLoginResult(BUserLoginResult buserLoginResult);
}
