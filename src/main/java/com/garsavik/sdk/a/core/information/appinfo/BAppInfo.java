/*
 * Reads app metadata (launch count, package name, version, channel) and caches slow lookups in
 * static fields, so repeated calls query the package manager once. onAppLaunched increments a
 * counter in the "LaunchCountKey" preferences file and records the first launch time. getChannel
 * resolves the channel from manifest meta-data, which a saved custom channel can override for
 * "mom_" builds.
 */
package com.garsavik.sdk.a.core.information.appinfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.garsavik.sdk.a.core.cache.BSPUtil;
import com.garsavik.sdk.a.core.log.BLogger;

/**
 * @Description: 获取App信息的统一类
 * <p>
 * *********************可能会多次调用的慢慢操作需要缓存結果****************
 */
public class BAppInfo {
    private static final String APP_LAUNCH_COUNT_SP_KEY = "LaunchCountKey";
    /**
     * An empty string or zero means not yet loaded; the getters fill these on their first
     * successful lookup.
     */
    private static String PKG_NAME = "";
    private static String APP_VERSION_NAME = "";
    private static int APP_VERSION_CODE = 0;
    private static String BLH_CUSTOM_CHANNEL = "";

    public static int onAppLaunched(Context context) {
        SharedPreferences sp = context.getSharedPreferences(APP_LAUNCH_COUNT_SP_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = null;

        int cnt;
        try {
            // Returns the count before this launch, so the first launch returns 0 and stores 1.
            cnt = sp.getInt("count", 0);
            editor = sp.edit();
            editor.putInt("count", cnt + 1);
            BLogger.i("launchcount :" + cnt);
            // "ts" is written only while it is absent, so it keeps the first launch time.
            if (sp.getLong("ts", 0) == 0) {
                editor.putLong("ts", System.currentTimeMillis());
            }
            editor.commit();
        } catch (ClassCastException e) {
            // A stored "count" that is not an int throws ClassCastException; 100000 is returned
            // and nothing is committed.
            cnt = 100000;
        }

        return cnt;
    }

    public static int getLaunchedCount(Context context) {
        SharedPreferences sp = context.getSharedPreferences(APP_LAUNCH_COUNT_SP_KEY, Context.MODE_PRIVATE);
        int cnt = 0;

        try {
            cnt = sp.getInt("count", 0);
            BLogger.i("getlaunchcount: " + cnt);
        } catch (ClassCastException e) {
        }

        return cnt;
    }

    public static String getPkgName(Context context) {
        if (TextUtils.isEmpty(PKG_NAME)) {
            PKG_NAME = context.getPackageName();
        }
        BLogger.i("getPkgName:" + PKG_NAME);
        return PKG_NAME;
    }

    public static String getVersionName(Context context) {
        try {
            if (TextUtils.isEmpty(APP_VERSION_NAME)) {
                APP_VERSION_NAME = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            }
            BLogger.i("getVersionName:" + APP_VERSION_NAME);
            return APP_VERSION_NAME;
        } catch (PackageManager.NameNotFoundException e) {
            BLogger.e("getVersionNameException:", e);
            // The fallbacks here and in getVersionCode are not cached, so the next call queries
            // the package manager again.
            return "1.0.0";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            if (APP_VERSION_CODE <= 0) {
                APP_VERSION_CODE = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            }
            BLogger.i("getVersionCode:" + APP_VERSION_CODE);
            return APP_VERSION_CODE;
        } catch (PackageManager.NameNotFoundException e) {
            BLogger.e("getVersionCodeException:", e);
            return 100;
        }
    }

    /**
     * 单独的妈妈版本
     */
    public static void setBlhCustomChannel(Context context, String channel) {
        // Persisted so getChannel can read it after a restart, and also set in memory so this
        // process uses it at once, skipping the meta-data lookup.
        BSPUtil.setParam(context, "blh_app_custom_chanel", channel);
        BLH_CUSTOM_CHANNEL = channel;
        BLogger.i("setBlhCustomChannel:" + channel);
    }

    public static String getChannel(Context context) {
        if (TextUtils.isEmpty(BLH_CUSTOM_CHANNEL)) {
            String channelFromMeta = getMeta(context, "UMENG_CHANNEL");
            if (TextUtils.isEmpty(channelFromMeta)) {
                channelFromMeta = "self";
            }
            String channelFromSp;
            // The saved channel replaces the manifest value only when that value starts with
            // "mom_" and a non-empty one was saved; meta "mom_a" with saved "x" gives "x".
            if (channelFromMeta.startsWith("mom_") && !TextUtils.isEmpty(channelFromSp = (String) BSPUtil.getParam(context, "blh_app_custom_chanel", ""))) {
                channelFromMeta = channelFromSp;
            }
            BLH_CUSTOM_CHANNEL = channelFromMeta;
        }
        BLogger.i("getChannel:" + BLH_CUSTOM_CHANNEL);
        return BLH_CUSTOM_CHANNEL;
    }

    public static String getMeta(Context context, String key) {
        try {
            ApplicationInfo appinfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // getString returns null for an absent key, which getChannel then treats as empty and
            // replaces with "self".
            String meta = appinfo.metaData.getString(key);
            BLogger.i("getMeta:" + meta);
            return meta;
        } catch (PackageManager.NameNotFoundException e) {
            BLogger.e("getMetaException:", e);
        }
        return "";
    }
}
