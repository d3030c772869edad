/*
 * Write-only body for login with a WeChat authorization code, sent together with the app id,
 * device id and source app; any field not set stays null.
 */
package com.garsavik.sdk.a.uc.manager.blh.component.api.data;

/**
 * 微信授权码登录的请求体
 */
public class BWeChatLoginReq {

    private String appId;

    private String code;

    private String deviceId;

    private String srcApp;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setSrcApp(String srcApp) {
        this.srcApp = srcApp;
    }
}
