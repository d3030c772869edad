/*
 * Receives login outcomes; both callbacks carry a loginType string restricted by the BLoginType
 * annotation, and failures add a BUcError and a free-form map of extra data.
 */
package com.garsavik.sdk.a.uc.api.listener;

import com.garsavik.sdk.a.uc.api.annotation.BLoginType;
import com.garsavik.sdk.a.uc.api.data.BUcUser;
import com.garsavik.sdk.a.uc.api.error.BUcError;

import java.util.Map;

public interface BLoginListener {

    void onLoginSuccess(@BLoginType String loginType, BUcUser user);

    void onLoginFailed(@BLoginType String loginType, BUcError error, Map<String, Object> map);

}
