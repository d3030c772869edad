/*
 * Callback for sending an SMS: plain success, or failure with a BUcError.
 */
package com.garsavik.sdk.a.uc.api.listener;

import com.garsavik.sdk.a.uc.api.error.BUcError;

public interface BSendSmsListener {

    void sendSuccess();

    void sendFailed(BUcError bUcError);

}
