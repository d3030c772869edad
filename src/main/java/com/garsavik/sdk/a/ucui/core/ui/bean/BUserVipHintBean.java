package com.garsavik.sdk.a.ucui.core.ui.bean;

/**
 * The login tip reply: the landing page to open after login.
 */
public class BUserVipHintBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
