/*
 * Declares the UI manager contract: initUiConfig takes the context, global config and navigation
 * listener, and the open methods start the user center, login and cashier screens from per-call
 * config objects.
 */
package com.garsavik.sdk.a.ucui.api;

import android.content.Context;

import com.garsavik.sdk.a.ucui.api.component.BUiComponent;
import com.garsavik.sdk.a.ucui.api.config.BUcUiCashierConfig;
import com.garsavik.sdk.a.ucui.api.config.BUcUiCenterConfig;
import com.garsavik.sdk.a.ucui.api.config.BUcUiConfig;
import com.garsavik.sdk.a.ucui.api.config.BUcUiLoginConfig;
import com.garsavik.sdk.a.ucui.api.listener.BUserCenterListener;
import com.garsavik.sdk.a.ucui.api.listener.BUserLoginListener;
import com.garsavik.sdk.a.ucui.api.listener.BUserNavigationListener;

public interface BUcUiManager {

    void initUiConfig(Context context, BUcUiConfig config, BUserNavigationListener navigationListener);

    /**
     * The returned component offers openUCenter and openLogin with the same parameters as the
     * methods below.
     */
    BUiComponent getUiComponent();

    /**
     * 打开个人中心
     */
    void openUCenter(BUcUiCenterConfig config, BUserCenterListener listener);

    /**
     * 打开登录
     */
    void openLogin(BUcUiLoginConfig config, BUserLoginListener listener);

    /**
     * 打开收银台
     */
    void openCashier(BUcUiCashierConfig config);

    /**
     * 获取导航实现
     */
    BUserNavigationListener getNavigationListener();
}
