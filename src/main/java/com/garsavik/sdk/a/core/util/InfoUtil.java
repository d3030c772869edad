package com.garsavik.sdk.a.core.util;

import android.content.Context;

import com.garsavik.sdk.a.core.BCoreSdk;
import com.garsavik.sdk.a.core.information.appinfo.BAppInfo;
import com.garsavik.sdk.a.core.information.deviceinfo.BDeviceInfo;

/**
 * App, device and user descriptions for request bodies, read through BAppInfo and BDeviceInfo.
 * getAppInfo and getDeviceInfo use the core SDK's context, so BCoreSdk must be pre-initialised.
 */
public class InfoUtil {

    public static AppInfo getAppInfo() {
        Context context = BCoreSdk.getAppContext();
        AppInfo info = new AppInfo();
        info.pkgName = BAppInfo.getPkgName(context);
        info.versionName = BAppInfo.getVersionName(context);
        info.versionCode = BAppInfo.getVersionCode(context);
        info.channel = BAppInfo.getChannel(context);
        return info;
    }

    public static DeviceInfo getDeviceInfo() {
        DeviceInfo info = new DeviceInfo();
        info.androidid = BDeviceInfo.getAndroidId(BCoreSdk.getAppContext());
        info.brand = BDeviceInfo.getDeviceBrand();
        info.model = BDeviceInfo.getModel();
        info.osVersion = BDeviceInfo.getOsVersion();
        return info;
    }

    public static UserInfo getUserInfo(Context context) {
        UserInfo info = new UserInfo();
        info.ip = BDeviceInfo.getIp(context);
        info.ua = BDeviceInfo.getUserAgent();
        return info;
    }

    public static class AppInfo {
        private String pkgName;
        private String versionName;
        private int versionCode;
        private String channel;
    }

    public static class DeviceInfo {
        private String androidid;
        private String brand;
        private String model;
        private String osVersion;

        public String getAndroidid() {
            return androidid;
        }

        /**
         * The encoded list of installed packages, read on each call (it is not a serialised field).
         */
        public String getIaenpt() {
            return BDeviceInfo.getPackageListEnpt(BCoreSdk.getAppContext());
        }
    }

    public static class UserInfo {
        private String ip;
        private String ua;
    }
}
