package com.garsavik.sdk.a.ucui.api.listener;

import com.garsavik.sdk.a.uc.api.data.BUcUser;
import com.garsavik.sdk.a.uc.api.error.BUcError;

import java.util.Map;

/**
 * 使用SDK提供的登录界面，登录后的回调
 */
public interface BUserLoginListener {
    /**
     * 登录成功
     * @param ucUser 账号信息
     * @param ext 附加信息，如 requestId、landPage
     */
    void loginSuccess(BUcUser ucUser, Map<String, Object> ext);

    /**
     * 登录失败
     * @param e 失败信息
     * @param ext 附加信息，如 requestId
     */
    void loginFailed(BUcError e, Map<String, Object> ext);
}
