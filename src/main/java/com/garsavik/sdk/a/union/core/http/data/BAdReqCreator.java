/*
 * Fills a BAdReq with a fixed API version, a fixed country code and values read from the device
 * and its installed app markets. Every value except AAID and the country code is computed once per
 * process and cached in a static field. A null cache means not yet computed. A failed or null
 * lookup is stored as an empty string, so it is not retried. create is the only public entry and
 * calls each getter in a fixed order.
 */
package com.garsavik.sdk.a.union.core.http.data;

import android.content.Context;
import android.os.Build;
import android.system.Os;

import com.garsavik.foundation.util.RomUtils;
import com.garsavik.sdk.a.core.util.CommonUtil;

import java.io.BufferedReader;
import java.io.FileReader;

public class BAdReqCreator {

    /**
     * Sent unchanged with every request.
     */
    private static final String API_VERSION = "5.0.0";

    /**
     * Like the caches below, this field is shared by all requests in the process, and once it is
     * non-null it never changes.
     */
    private static String appStoreVer;  // 应用市场版本

    private static String bootMark; // Boot ID

    private static String updateMark;

    private static String hmsVersionCode;   // HMS版本号

    private static String agVersionCode;    // 华为应用市场版本号

    /**
     * Only the first call does package lookups or file reads; later calls copy the cached strings.
     */
    public static void create(Context mContext, BAdReq mAdReq){
        mAdReq.setApiVersion(API_VERSION);
        mAdReq.setAppStoreVer(getAppStoreVer(mContext));
        mAdReq.setAaid(getAAID());
        mAdReq.setBootMark(getBootMark());
        mAdReq.setUpdateMark(getUpdateMark());
        mAdReq.setHmsVerCode(getHMSVerCode(mContext));
        mAdReq.setAgVerCode(getAgVerCode(mContext));
        mAdReq.setAgCountryCode(getAgCountCode());
    }

    // 获取广告标识
    private static String getAAID(){

        return "";
    }

    // 获取应用市场版本
    private static String getAppStoreVer(Context context){

        // Returned even when it is empty, so a failed lookup is not repeated.
        if (null != appStoreVer){
            return appStoreVer;
        }
        try {
            // Only the first matching ROM check runs. On a ROM none of them match, so the value
            // stays null and becomes "" below.
            if (RomUtils.isHuawei()) {
                appStoreVer = CommonUtil.getPkgVersionCode(context, "com.huawei.appmarket");
            } else if (RomUtils.isVivo()) {
                appStoreVer = CommonUtil.getPkgVersionCode(context, "com.bbk.appstore");
            } else if (RomUtils.isXiaomi()) {
                appStoreVer = CommonUtil.getPkgVersionCode(context, "com.xiaomi.market");
            } else if (RomUtils.isOppo()) {
                String name;
                // On API 28 (P) and higher this branch queries one market package name, and below
                // that it queries the other.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    name = "com.heytap.market";
                } else {
                    name = "com.oppo.market";
                }
                appStoreVer = CommonUtil.getPkgVersionCode(context, name);
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        if (null == appStoreVer){
            appStoreVer = "";
        }

        return appStoreVer;
    }

    // 读取系统的开机ID
    private static String getBootMark(){

        if (null != bootMark){
            return bootMark;
        }
        // Reads only the first line of the kernel file, and try-with-resources closes the reader
        // even if readLine throws. An empty file gives null, which is cached as "".
        try (BufferedReader bufferedReader = new BufferedReader(new FileReader("/proc/sys/kernel/random/boot_id"))) {
            bootMark = bufferedReader.readLine();
        } catch (Exception e){
            e.printStackTrace();
        }

        if (null == bootMark){
            bootMark = "";
        }
        return bootMark;
    }

    // 以/data/data的最近访问时间作为标识
    private static String getUpdateMark(){

        if (null != updateMark){
            return updateMark;
        }
        try {
            // Below API 27 (O_MR1) no value is read, so the cache becomes "". The result is
            // seconds, a dot, then nanoseconds without zero padding: tv_sec 100 and tv_nsec 5 give
            // "100.5".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1){
                updateMark = Os.stat("/data/data").st_atim.tv_sec + "." + Os.stat("/data/data").st_atim.tv_nsec;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        if (null == updateMark){
            updateMark = "";
        }
        return updateMark;
    }

    private static String getHMSVerCode(Context mContext){

        if (null != hmsVersionCode){
            return hmsVersionCode;
        }
        // This call is not inside a try, so an exception leaves the cache null and propagates out
        // of create and the BAdReq constructor. The next request then tries again.
        hmsVersionCode = CommonUtil.getPkgVersionCode(mContext, "com.huawei.hwid");
        if (null == hmsVersionCode){
            hmsVersionCode = "";
        }

        return hmsVersionCode;
    }

    private static String getAgVerCode(Context context){

        if (null != agVersionCode){
            return agVersionCode;
        }
        // Queries the same package as the first ROM branch of getAppStoreVer but is cached
        // separately, and like the call above it is not inside a try.
        agVersionCode = CommonUtil.getPkgVersionCode(context, "com.huawei.appmarket");
        if (null == agVersionCode){
            agVersionCode = "";
        }

        return agVersionCode;
    }

    private static String getAgCountCode(){
        // A constant, so nothing is cached.
        return "CN";
    }

}
