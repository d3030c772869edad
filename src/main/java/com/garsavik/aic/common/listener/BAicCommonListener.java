/*
 * Host callback that receives the activity and the cashier config to show a cashier block.
 */
package com.garsavik.aic.common.listener;

import android.app.Activity;

import com.garsavik.sdk.a.ucui.api.config.BUcUiCashierConfig;

/**
 * 宿主实现：AliGenie 用户体系下由宿主弹出收银拦截
 */
public interface BAicCommonListener {

    void showCashierBlock(Activity activity, BUcUiCashierConfig config);
}
