/*
 * Plain data holder for one order: id, status and payment type as strings, plus a url string that
 * callers read according to that payment type.
 */
package com.garsavik.sdk.a.uc.api.data;

/**
 * 订单，由下单和查单接口的 result 解析而来。url 按支付方式装着支付数据（微信支付参数、支付宝订单串、二维码内容等）。
 */
public class BUcOrder {

    private String orderId;

    private String url;

    private String status;

    /**
     * Only settable here; no getter reads it back.
     */
    private String paymentType;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getUrl() {
        return url;
    }

    public String getStatus() {
        return status;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }
}
