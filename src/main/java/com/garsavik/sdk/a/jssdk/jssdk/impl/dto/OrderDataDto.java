/*
 * Holds an order's title and price together with its payment info. The payment info stays a
 * fastjson JSONObject, so whatever keys it carries pass through without a fixed class.
 */
package com.garsavik.sdk.a.jssdk.jssdk.impl.dto;

import com.alibaba.fastjson.JSONObject;

public class OrderDataDto {
    private JSONObject payInfo; // 支付信息
    private int orderPrice; // 订单价格
    private String orderTitle; // 订单标题

    public JSONObject getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(JSONObject payInfo) {
        this.payInfo = payInfo;
    }

    public int getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(int orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    public void setOrderTitle(String orderTitle) {
        this.orderTitle = orderTitle;
    }
}
