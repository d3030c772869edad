/*
 * Endpoint pieces for the authorization check service, a host, a root path and three operation
 * paths, all held as mutable statics.
 */
package com.dortevio.constant;

/**
 * Description: 授权校验服务地址
 */
public class TAConfig {
    // 校验服务域名
    public static String CHK_HOST = "https://account.yxp.example";
    public static String CHK_HOST_ROOT_INTERFACE = "/thirdapp";
    // 第三方应用授权校验
    public static String THIRD_APP_CHECK = "/check";
    // 获取第三方用户Id
    public static String THIRD_APP_GETID = "/getThirdId";
    // 由第三方用户Id获取原始用户Id
    public static String GET_USERID = "/getUserId";
}
