/*
 * Write-only body that pairs the binding info from the WeChat login reply with the phone, SMS
 * code, source app and device id. Fields not set stay null.
 */
package com.garsavik.sdk.a.uc.manager.blh.component.api.data;

/**
 * 微信登录后绑定手机号的请求体；info 是微信登录时服务端返回的绑定信息
 */
public class BWeChatBindPhoneReq {

    /**
     * The value the server returned at WeChat login, passed back so the server can link this phone
     * to that login.
     */
    private String info;

    private String phone;

    private String smsCode;

    private String srcApp;

    private String deviceId;

    public void setInfo(String info) {
        this.info = info;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public void setSrcApp(String srcApp) {
        this.srcApp = srcApp;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
