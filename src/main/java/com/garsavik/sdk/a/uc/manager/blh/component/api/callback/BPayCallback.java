/*
 * Payment result callback; BlhUcManager.callPay forwards each outcome unchanged to its
 * BPayListener.
 */
package com.garsavik.sdk.a.uc.manager.blh.component.api.callback;

import com.garsavik.sdk.a.uc.api.data.BUcOrder;
import com.garsavik.sdk.a.uc.api.error.BUcError;

public interface BPayCallback {

    void onPaySuccess(BUcOrder ucOrder);

    void onPayFailed(BUcError error);
}
