/*
 * Result of a user update: the updated BUcUser on success, or a BUcError plus an extra map on
 * failure.
 */
package com.garsavik.sdk.a.uc.api.listener;

import com.garsavik.sdk.a.uc.api.data.BUcUser;
import com.garsavik.sdk.a.uc.api.error.BUcError;

import java.util.Map;

public interface BUpdateUserListener {

    void onUpdateSuccess(BUcUser ucUser);

    void onUpdateFailed(BUcError error, Map<String,Object> map);

}
