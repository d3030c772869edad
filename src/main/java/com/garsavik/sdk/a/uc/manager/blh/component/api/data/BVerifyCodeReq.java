/*
 * Request body whose only field, the phone number, is set through setPhone.
 */
package com.garsavik.sdk.a.uc.manager.blh.component.api.data;

/**
 * 发送短信验证码的请求体
 */
public class BVerifyCodeReq {

    private String phone;

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
