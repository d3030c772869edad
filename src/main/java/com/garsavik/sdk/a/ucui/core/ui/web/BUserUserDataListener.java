/*
 * Callbacks for logout, given a long type, and login, given a string type.
 */
package com.garsavik.sdk.a.ucui.core.ui.web;

public interface BUserUserDataListener {


    /**
     * 退出登录
     */
    void userlogout(long type);
    
    /**
     * 登录成功后回调
     */
    void userLogin(String type);
    
}
