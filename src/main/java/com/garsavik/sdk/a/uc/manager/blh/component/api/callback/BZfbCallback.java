/*
 * Callback for a Zfb response. Both outcomes carry the @BPayType pay type, and failure adds a
 * BUcError and a map of extra values.
 */
package com.garsavik.sdk.a.uc.manager.blh.component.api.callback;

import com.garsavik.sdk.a.uc.api.annotation.BPayType;
import com.garsavik.sdk.a.uc.api.error.BUcError;

import java.util.Map;

public interface BZfbCallback {

    void onZfbRespSuccess(@BPayType String payType);

    void onZfbRespFailed(@BPayType String payType, BUcError error, Map<String, Object> extra);

}
