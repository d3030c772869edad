package com.garsavik.sdk.a.ucui.api.listener;

import android.content.Context;

import java.util.Map;

/**
 * 路由导航 监听
 * 跳转到指定页面或跳转指定地址路径
 */
public interface BUserNavigationListener {
    /**
     * 跳转到指定页面
     * @param context 上下文
     * @param ext 页面参数
     */
    void onPageNavigation(Context context, Map<String, Object> ext);

    /**
     * 跳转到指定地址路径
     * @param context 上下文
     * @param path 路由路径
     */
    void onRouterNavigation(Context context, String path);
}
