/*
 * Mutable holder for one MI_SOUND order: trade number, price and subject, all kept as strings.
 */
package com.garsavik.sdk.a.uc.manager.blh.component.api.data;

/**
 * MI_SOUND 支付的订单信息，由订单 url 中的 JSON 解析（fastjson，按 setter 赋值）；price 单位为分
 */
public class BMiSoundBean {

    private String outTradeNo;

    /**
     * A string of cents, so "1990" means 19.90 in the main unit; parse it before doing any
     * arithmetic.
     */
    private String price;

    private String subject;

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
