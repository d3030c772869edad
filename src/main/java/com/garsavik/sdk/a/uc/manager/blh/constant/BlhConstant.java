/*
 * Holds the server host, the third-party app ids and the request paths for the user-center calls:
 * several login methods, profile, orders, SMS codes, addresses and third-party identity links.
 * Each path except the payment prefix starts with a slash and carries no host, while that prefix
 * is an absolute URL. The host and app-id fields are non-final statics and can be reassigned at
 * runtime; the paths are final.
 */
package com.garsavik.sdk.a.uc.manager.blh.constant;

/**
 * WX_APP_ID starts empty, so WxService's constructor throws IllegalArgumentException unless
 * WX_APP_ID is assigned before the first WxService.getInstance call.
 */
public class BlhConstant {
    //线上
    public static String SOCIAL_HOST = "https://uc.example";

    //线上微信appid
    public static String WX_APP_ID = "";

    //线上友盟appid
    public static String UM_APP_ID = "";

    //微信登录
    public static final String LOGIN_WITH_WECHAT_URL_V2 = "/web/user/loginWithWechatV2";

    //手机号登录
    public static final String LOGIN_WITH_PHONE = "/web/user/loginWithPhoneV2";

    //获取用户信息
    public static final String GET_USER_PROFILE = "/web/user/getUserProfile";

    //编辑用户信息
    public static final String EDIT_USER_INFO_V2 = "/web/user/updateUserProfileV2";

    //生成订单
    public static final String GENERATE_ORDER = "/web/order/generateOrderV2";

    //完成订单
    public static final String COMPLETE_ORDER = "/web/order/completeOrder";

    //查看订单
    public static final String CHECK_ORDER = "/web/order/checkOrder";

    //契约订单
    public static final String CONTRACT_ORDER = "/web/order/contractOrder";

    //发送验证码
    public static final String GET_VERIFY_CODE_V3 = "/web/verify/sms3";

    //小米视频的支付链接
    public static final String MISOUND_PAY_URL = "https://h5.tv.mi.com/store/thirdparty/pricetag/shortkey/";

    //微信登录绑定手机号
    public static final String LOGIN_WITH_WECHAT_BIND_PHONE = "/web/user/wechatBindPhone";

    //阿里genie的appId
    public static String ALIGENIE_APPID = "YOUR_ALIGENIE_APP_ID";

    //添加用地址
    public static final String ADD_USER_ADDRESS = "/web/user/addUserAddress";

    //删除用户地址
    public static final String DELETE_USER_ADDRESS = "/web/user/deleteUserAddress";

    //修改用户地址
    public static final String UPDATE_USER_ADDRES = "/web/user/updateUserAddress";

    //获取用户地址
    public static final String GET_USER_ADDRESS = "/web/user/getUserAddress";

    //修改默认地址
    public static final String UPDATE_USER_ADDRESS_DEFAULT = "/web/user/updateUserAddressDefault";

    //友盟统一登录
    public static final String LOGIN_WITH_UMENG = "/web/user/loginWithUMeng";

    //获取用户完整信息
    public static final String GET_FULL_USER_INFO = "/web/user/getFullUserInfo";

    //DSL用户登录接口
    public static final String DSL_AUTH_LOGIN = "/web/user/loginWithDslUser";

    //YXP用户登录接口
    public static final String YXP_AUTH_LOGIN = "/web/user/loginWithYxpUser";

    /**
     * 创建用户与第三方身份角色的关联
     */
    public static final String CREATE_TOPIC = "/web/user/interop/topic/create";

    /**
     * 获取第三方渠道关联的用户信息列表
     */
    public static final String QUERY_TOPIC = "/web/user/interop/topic/query";

}
