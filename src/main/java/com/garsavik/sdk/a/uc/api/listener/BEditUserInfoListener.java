/*
 * Callback for a user info edit: plain success, or failure with a BUcError.
 */
package com.garsavik.sdk.a.uc.api.listener;

import com.garsavik.sdk.a.uc.api.error.BUcError;

public interface BEditUserInfoListener {

    void onEditSuccess();

    void onEditFailed(BUcError error);
}
