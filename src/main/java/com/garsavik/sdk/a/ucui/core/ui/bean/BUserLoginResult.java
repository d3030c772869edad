/*
 * Plain holder for a login outcome: success flag, message, request id and landing page address,
 * each with an unchecked getter and setter.
 */
package com.garsavik.sdk.a.ucui.core.ui.bean;

public class BUserLoginResult {
    private String message;
    /**
     * False on a new instance until setSucc(true) is called.
     */
    private boolean isSucc;
    private String requestId;
    private String landPageUrl;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSucc() {
        return isSucc;
    }

    public void setSucc(boolean succ) {
        isSucc = succ;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getLandPageUrl() {
        return landPageUrl;
    }

    public void setLandPageUrl(String landPageUrl) {
        this.landPageUrl = landPageUrl;
    }
}
