/*
 * Mutable static course settings; all start empty or zero except CPID, and readers see whatever
 * was last written.
 */
package com.garsavik.sdk.a.course.core.constant;

/**
 * 课程的全局设置：由 BCourseManager 按 BCourseConfig 写入，打开课程组件时写入页面的 key
 */
public class BCourseConstant {
    /**
     * CPID is sent as cpId and AIC_API_VERSION as apiVersion by BRequestParamsUtils.getBaseParams.
     */
    public static String CPID = "blh";
    public static String AIC_API_VERSION = "";
    public static String COURSE_LOGIN_TIPS = "";
    public static String ALIGENIE_ID = "";
    /**
     * 广告位、商品组、收银台 key（当前课程组件页面）
     */
    public static String AD_KEY = "";
    public static String GOODS_GROUP_CODE = "";
    public static String CASHIER_KEY = "";
    /**
     * 限免数量
     */
    public static int MAX_FREE = 0;
    public static int MAX_MEMBERFREE = 0;
    public static boolean IS_UNITY = false;
}
