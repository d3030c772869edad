/*
 * Compares Build.MANUFACTURER, ignoring case, with fixed maker names, one brand check per method;
 * isHuawei accepts either of two names.
 */
package com.garsavik.foundation.util;

import android.os.Build;

/**
 * 按厂商判断ROM
 */
public class RomUtils {

    //华为或者荣耀
    public static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isXiaomi() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isOppo() {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
