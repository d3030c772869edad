/*
 * Declares one callback, onLogoutResult, that hands a BUserLoginResult back to whoever implements
 * it.
 */
package com.garsavik.sdk.a.ucui.core.ui.interfaces;

import com.garsavik.sdk.a.ucui.core.ui.bean.BUserLoginResult;

/**
 * 退出登录结果回调
 */

public interface BUserCenterResultCallback {
    void onLogoutResult(BUserLoginResult buserLoginResult);
}
