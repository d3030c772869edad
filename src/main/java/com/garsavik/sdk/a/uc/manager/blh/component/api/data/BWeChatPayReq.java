/*
 * Mutable holder for the WeChat Pay parameters held in an order url. Every field has a getter and
 * a setter and is kept as a string, so a parser that goes through the setters can fill it and
 * payment code can read it back.
 */
package com.garsavik.sdk.a.uc.manager.blh.component.api.data;

/**
 * 微信支付参数，由订单 url 中的 JSON 解析（fastjson，按 setter 赋值）
 */
public class BWeChatPayReq {

    private String sign;

    private String noncestr;

    /**
     * Named packagevalue because package is a reserved word in Java and cannot be a field name.
     */
    private String packagevalue;

    private String partnerid;

    private String prepayid;

    /**
     * Kept as the string received, not parsed into a number, so its digits pass through unchanged.
     */
    private String timestamp;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getPackagevalue() {
        return packagevalue;
    }

    public void setPackagevalue(String packagevalue) {
        this.packagevalue = packagevalue;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
