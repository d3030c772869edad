/*
 * Callbacks for a verification page: page shown, user clicks, and token success or failure, where
 * the failure is a plain string rather than a BUcError.
 */
package com.garsavik.sdk.a.uc.api.listener;

public interface BUMVerifyListener {

    void onPageShow();

    void onClickLogin(String num);

    void onClickBack();

    void onClickSwitchOther();

    void onClickPrivacy(String privacyName);

    void onTokenSuccess(String token);

    void onTokenFailed(String error);

}
