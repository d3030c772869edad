/*
 * Callback for a Wx response: success yields an openId, failure a BUcError plus a map of extra
 * values.
 */
package com.garsavik.sdk.a.uc.manager.blh.component.api.callback;

import com.garsavik.sdk.a.uc.api.error.BUcError;

import java.util.Map;

public interface BWxCallback {

    void onWxRespSuccess(String openId);

    void onWxRespFailed(BUcError error, Map<String, Object> extra);

}
