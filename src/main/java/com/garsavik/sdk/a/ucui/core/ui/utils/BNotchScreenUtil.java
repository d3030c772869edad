/*
 * Detects whether the screen has a notch and caches the notch height for layout. hasNotchScreen
 * picks a vendor-specific check from Build.MANUFACTURER and returns false for unrecognized
 * manufacturers or when a check fails. The height path is separate: it relies on ImmersionBar,
 * stores the status bar height in a static field, and passes it to BUserNotchImageView so that
 * views laid out later can offset themselves.
 */
package com.garsavik.sdk.a.ucui.core.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.gyf.immersionbar.ImmersionBar;
import com.garsavik.sdk.a.ucui.core.ui.view.BUserNotchImageView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 刘海屏工具
 */

public class BNotchScreenUtil {

    /**
     * 按厂商判断是否有刘海屏
     */
    public static boolean hasNotchScreen(Context context) {
        return isXiaomi() ? hasNotchScreenXiaomi(context) :
                isHuawei() ? hasNotchScreenHuawei(context) :
                        isOppo() ? hasNotchScreenOppo(context) :
                                isVivo() ? hasNotchScreenVivo(context) : false;
    }


    /**
     * Zero means either not yet measured or no notch found. The value is shared by all callers in
     * the process.
     */
    private static int notchHeight = 0;

    /**
     * Returns 0 until some call with an Activity has found a notch.
     */
    public static int getNotchHeight() {
        return notchHeight;
    }

    public static int getNotchHeight(Activity activity) {
        // Measures lazily. With no notch the value stays 0, so each call repeats the check.
        if (notchHeight <= 0) {
            setNotchHeight(activity);
        }
        return notchHeight;
    }


    public static void setNotchHeight(Activity activity) {
        if (notchHeight <= 0 && ImmersionBar.hasNotchScreen(activity)) {
            // The status bar height is taken as the notch height.
            int status_bar_height = ImmersionBar.getStatusBarHeight(activity);
            notchHeight = status_bar_height;
            // 初始化刘海屏高度
            BUserNotchImageView.setNotchHeight(notchHeight);
        }
    }


    //是否小米
    private static boolean isXiaomi() {
        return "xiaomi".equalsIgnoreCase(android.os.Build.MANUFACTURER);
    }

    //是否华为
    private static boolean isHuawei() {
        if ("huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.MANUFACTURER)) {//华为或者荣耀
            return true;
        } else {
            return false;
        }
    }

    //是否OPPO
    private static boolean isOppo() {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    //是否vivo
    private static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * 小米刘海屏判断，ro.miui.notch 为 1 表示有刘海
     */
    private static boolean hasNotchScreenXiaomi(Context context) {
        boolean ret = false;
        // Below API 17 the check is skipped and the result is false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                ClassLoader cl = context.getClassLoader();
                Class SystemProperties = cl.loadClass("android.os.SystemProperties");
                Method get = SystemProperties.getMethod("getInt", String.class, int.class);
                // SystemProperties is reached by reflection because it is hidden from the SDK.
                // getInt is static, so the class object passed as receiver is ignored. A missing
                // property yields the default 0, which counts as no notch.
                ret = ((int) get.invoke(SystemProperties, "ro.miui.notch", 0)) == 1;
            } catch (ClassNotFoundException e) {
                // Each reflection failure is only printed, leaving ret false.
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * 华为刘海屏判断.
     */
    private static boolean hasNotchScreenHuawei(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            // This class exists only on that vendor's system images. Elsewhere
            // ClassNotFoundException is caught and the result is false.
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * OPPO 刘海屏判断
     */
    private static boolean hasNotchScreenOppo(Context context) {
        try {
            // The vendor declares a notch as a system feature with this name. Any exception is
            // printed and treated as no notch.
            return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * vivo 刘海屏判断
     */
    private static boolean hasNotchScreenVivo(Context context) {
        try {
            return context.getPackageManager().hasSystemFeature("com.vivo.feature.screen.heteromorphism");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


}
