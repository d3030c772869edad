package com.garsavik.sdk.a.ucui.api.listener;

/**
 * 个人中心的回调
 */
public interface BUserCenterListener {

    /**
     * 用户退出登录
     */
    void userLogout();
}
