/*
 * Callback pair for an order-completion request: success receives the outTradeNo string, failure
 * receives a BUcError.
 */
package com.garsavik.sdk.a.uc.manager.blh.component.api.callback;

import com.garsavik.sdk.a.uc.api.error.BUcError;

public interface BCompleteOrderCallback {

    /**
     * 订单完成
     */
    void onCompleteOrderSuccess(String outTradeNo);

    /**
     * 订单异常
     */
    void onCompleteOrderFailed(BUcError error);

}
