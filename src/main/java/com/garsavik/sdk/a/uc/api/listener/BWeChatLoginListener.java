/*
 * WeChat login outcomes with the same shape as BLoginListener: a loginType per BLoginType, the
 * user on success, or a BUcError and extra map on failure.
 */
package com.garsavik.sdk.a.uc.api.listener;

import com.garsavik.sdk.a.uc.api.annotation.BLoginType;
import com.garsavik.sdk.a.uc.api.data.BUcUser;
import com.garsavik.sdk.a.uc.api.error.BUcError;

import java.util.Map;

public interface BWeChatLoginListener {

    void onWeChatLoginSuccess(@BLoginType String loginType, BUcUser bUcUser);

    void onWeChatLoginFailed(@BLoginType String loginType, BUcError bUcError, Map<String, Object> map);

}
