/*
 * Final analytics constants: four login-method keys sharing the buc_ prefix and two int source
 * codes, 25 and 22, which javac copies into the classes that use them.
 */
package com.garsavik.sdk.a.ucui.core.ui.constant;

public class BUserTjConstant {

    //用户分析统计登录方式：手机号登录
    /**
     * 账号管理
     */
    public static final String KEY_LOGIN_PHONE = "buc_phone_login";
    public static final String KEY_LOGIN_DSL = "buc_dsl_login";
    public static final String KEY_LOGIN_WECHAT = "buc_wechat_login";
    public static final String KEY_LOGIN_UMENG = "buc_umeng_login";


    /**
     * 横屏收银台登录的来源
     */
    public static final int LOGIN_SOURCE_LANDSCAPE_CASHIER = 25;

    /**
     * 用户中心->收银台
     */
    public final static int CASHIER_SOURCE_USER_CENTER = 22;
}
