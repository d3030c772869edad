/*
 * Pairs the numeric codes and messages sent back to JavaScript, which LqJsSdkProxy.callbackJs
 * reads into the errorCode and errorMessage fields. 0 means success, -1 is an unspecified failure,
 * and codes from 990001 upward name specific refusals.
 */
package com.garsavik.sdk.a.jssdk.jssdk.impl;

/**
 * @name 描述：错误码
 */

public enum LqJsSdkErrorCode {
    SUCCESS(0L, "success"),

    ERROR(-1L,"未知错误"),

    /**
     * Codes 990001 to 990006 cover missing permission, no login, a bad route, a bad payment type,
     * a bad js-sdk version and an unknown handler name.
     */
    NOT_ALLOW(990001L, "无权限调用Api"),
    NO_USER(990002L, "未登录"),
    INVALID_DEEP_LINK(990003L, "无效的路由"),
    INVALID_ZHIFU_TYPE(990004L, "无效的支付类型"),
    INVALID_VERSION_CODE(990005L,"无效的js-sdk版本号"),
    INVALID_HANDLER_NAME(990006L,"无效的交互名称");

    private long errorCode;
    private String errorMsg;

    LqJsSdkErrorCode(long errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public long getErrorCode() {
        return this.errorCode;
    }

    public String getErrorMsg() {
        return this.errorMsg;
    }

    /**
     * Both setters return this so a constant can be adjusted and passed on in one expression.
     */
    public LqJsSdkErrorCode setErrorCode(long errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public LqJsSdkErrorCode setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }
}
