/*
 * Static wrappers: screen width and height are elements 0 and 1 of CommonUtil.getScreenSize on the
 * Application from Utils, and the notch height getter and setter both forward to BNotchScreenUtil.
 */
package com.garsavik.aic.common.util.foundation;

import android.app.Activity;

import com.garsavik.sdk.a.core.util.CommonUtil;
import com.garsavik.sdk.a.ucui.core.ui.utils.BNotchScreenUtil;

/**
 * 屏幕宽高取 Utils 中的 Application；刘海高度由 BNotchScreenUtil 记录
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth() {
        return CommonUtil.getScreenSize(Utils.getApp())[0];
    }

    public static int getScreenHeight() {
        return CommonUtil.getScreenSize(Utils.getApp())[1];
    }

    public static int getNotchHeight() {
        return BNotchScreenUtil.getNotchHeight();
    }

    public static void setNotchHeight(Activity activity) {
        BNotchScreenUtil.setNotchHeight(activity);
    }
}
