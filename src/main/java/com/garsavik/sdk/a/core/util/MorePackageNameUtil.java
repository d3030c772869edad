package com.garsavik.sdk.a.core.util;

/**
 * Maps between an app's normal package name and the package names it is published under on
 * partner (joint-operation) channels. No such packages are listed for this app, so every name
 * maps to itself.
 */
public class MorePackageNameUtil {

    public static String getNormalPkgByLianYunPkg(String pkg) {
        return pkg;
    }

    public static String getLianYunPkgName(String pkg, String channel) {
        return pkg;
    }
}
