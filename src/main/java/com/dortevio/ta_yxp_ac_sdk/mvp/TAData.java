/*
 * Static holder for the current user id; it is volatile, so a write on one thread is visible to
 * readers on others.
 */
package com.dortevio.ta_yxp_ac_sdk.mvp;

/**
 * Description: 当前登录优学派用户中心的用户，由 NoahUserUtil.getUserInfo 读取用户时记下
 */
public class TAData {
    private static volatile String currentUserId;

    public static String getCurrentUserId() {
        return currentUserId;
    }

    public static void setCurrentUserId(String userId) {
        currentUserId = userId;
    }
}
