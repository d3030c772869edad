/*
 * Shared static settings: a verification-code timeout of 2 * 60 * 1000 = 120000 ms, a preferences
 * key, host-less API paths, app ids and web addresses. None are final, so any class may reassign
 * them and all readers see the new value.
 */
package com.garsavik.sdk.a.ucui.core.ui.constant;

public class BUserConstant {

    //获取验证码失效的时间
    public static int VERIFY_CODE_EFFECT_TIME = 2 * 60 * 1000;
    //验证码剩余获取秒数
    public static String SP_LIMITATION_TIME = "limitaion";
    /**
     * 会员提示信息
     */
    public static String VIP_HINT_MESSAGE = "/api/v1/tips";

    /**
     * Host-less path in the same /api/v1 form as VIP_HINT_MESSAGE.
     */
    public static String USER_BUY_RECORD = "/api/v1/feature/asset/purchasedV2";

    public static String LENOVO_APP_ID = "";
    public static String MISOUND_APP_ID = "";
    public static String YXP_APP_ID = "";
    public static String YXP_SECURITY = "";

    /**
     * 横屏收银台购买记录的地址
     */
    public static String LANDSCAPE_CASHIER_ORDER_URL = "https://actcdn.vendor.example/uc/svip/purchaseRecords5/index.html";

    /**
     * 横屏收银台地址
     */
    public static String LANDSCAPE_CASHIER_URL = "https://actcdn.vendor.example/webpage/wechat/blhstore/membersBuyHoriV6.html?#horiCashier";

    /**
     * 核心数据的域名
     */
    public static String DATA_HOST_VD = "https://vd.vendor.example";

    /**
     * 核心数据：中国大陆工业和信息化部网站
     */
    public static String FILINGS_NUMBER_QUERY_URL = "https://beian.miit.gov.cn/";

    /**
     * 兑换中心地址
     */
    public static String EXCHANGE_URL = "https://actcdn.vendor.example/webpage/wechat/redeemcenter/redeemcenter.html#/main";
}
