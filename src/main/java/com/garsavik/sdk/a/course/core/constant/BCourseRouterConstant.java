/*
 * Router scheme and host prefix; empty until written at runtime.
 */
package com.garsavik.sdk.a.course.core.constant;

public class BCourseRouterConstant {
    /**
     * 路由 scheme://host，BCourseConfig.routerHost 写入
     */
    public static String ROUTER_HOST = "";
}
