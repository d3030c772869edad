/*
 * Callback for phone binding: success carries nothing, failure carries a BUcError.
 */
package com.garsavik.sdk.a.uc.api.listener;

import com.garsavik.sdk.a.uc.api.error.BUcError;

public interface BBindPhoneListener {

    void bindSuccess();

    void bindFailed(BUcError bUcError);

}
