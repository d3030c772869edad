/*
 * Write-only body for binding WeChat to a logged-in account: app id, authorization code and the
 * current user id, each set through its setter.
 */
package com.garsavik.sdk.a.uc.manager.blh.component.api.data;

/**
 * 已登录账号绑定微信的请求体
 */
public class BWeChaBindReq {

    private String appId;

    private String code;

    private String userId;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
