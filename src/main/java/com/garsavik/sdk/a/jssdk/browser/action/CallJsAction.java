package com.garsavik.sdk.a.jssdk.browser.action;

import com.garsavik.sdk.a.jssdk.jssdk.impl.LqJsSdkErrorCode;

/**
 * EventBus message answering a page request from outside its handler. The browser page whose
 * js-sdk still waits for requestId sends it to the page.
 */
public class CallJsAction {
    private LqJsSdkErrorCode lqJsSdkErrorCode;
    private String requestId;
    private Object result;

    public LqJsSdkErrorCode getLqJsSdkErrorCode() {
        return lqJsSdkErrorCode;
    }

    public void setLqJsSdkErrorCode(LqJsSdkErrorCode lqJsSdkErrorCode) {
        this.lqJsSdkErrorCode = lqJsSdkErrorCode;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}
