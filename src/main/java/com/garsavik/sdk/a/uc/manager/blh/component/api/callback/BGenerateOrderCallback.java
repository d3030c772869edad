/*
 * Result of creating an order. BlhUcManager.callPay passes a successful order on to payment and
 * forwards failures to its listener.
 */
package com.garsavik.sdk.a.uc.manager.blh.component.api.callback;

import com.garsavik.sdk.a.uc.api.data.BUcOrder;
import com.garsavik.sdk.a.uc.api.error.BUcError;

public interface BGenerateOrderCallback {

    /**
     * 获取订单成功
     */
    void onGetOrderSuccess(BUcOrder ucOrder);

    /**
     * 获取订单失败
     */
    void onGetOrderFailed(BUcError error);

}
