/*
 * Write-only request body: the caller sets device id, source app, phone and SMS code through
 * setters, and any field not set stays null.
 */
package com.garsavik.sdk.a.uc.manager.blh.component.api.data;

/**
 * 手机号验证码登录的请求体
 */
public class BPhoneLoginReq {

    private String deviceId;

    private String srcApp;

    private String phone;

    private String smsCode;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setSrcApp(String srcApp) {
        this.srcApp = srcApp;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }
}
