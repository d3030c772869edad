/*
 * Gathers device, network and installed-app details for the SDK through static helpers, most of
 * which keep their result in static fields so later calls skip the system query. The identifiers
 * form a chain: getAndroidId falls back to getIMIE and then to a random id stored through BSPUtil
 * under "device_uuid", so once stored that value survives restarts. getMacAddress and
 * getPackageList first read the "bannerSafe" preference and the "IaenptSafe" config value, and
 * return empty results when the config is "1" and the preference is false. Time-based caches limit
 * location lookups to one per minute and app-list scans to one per ten minutes.
 */
package com.garsavik.sdk.a.core.information.deviceinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import com.garsavik.sdk.a.core.BCoreSdk;
import com.garsavik.sdk.a.core.cache.BSPUtil;
import com.garsavik.sdk.a.core.config.ConfigManager;
import com.garsavik.sdk.a.core.information.appinfo.BAppInfo;
import com.garsavik.sdk.a.core.log.BLogger;
import com.garsavik.sdk.a.core.oaid.BOaidHelper;
import com.garsavik.sdk.a.core.util.QzkkUtil;
import com.garsavik.sdk.a.core.util.ThreadUtil;

import java.io.File;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class BDeviceInfo {

    /**
     * Cached device type, where -1 means not yet computed; getDeviceType recomputes it while it is
     * at most 0 or equal to 3, so only values above 3 set by hockDeviceType survive alongside the
     * computed 1 or 2.
     */
    static  private int deviceType = -1;

    /**
     * Memoized identifiers below: an empty string means not fetched yet, so a lookup that yields
     * null or empty is simply retried on the next call.
     */
    private static String ANDROID_ID = "";
    private static String IMEI = "";
    private static String NETWORK_IP = "";
    private static String MAC_ADDRESS = "";
    private static String USER_AGENT = "";
    private static String WEBVIEW_USER_AGENT = "";

    /**
     * Cached list of non-system package names, null until getAppList first runs.
     */
    private static List<String> appList = null;
    /**
     * Epoch millis at which appList was last rebuilt, compared against a ten-minute window.
     */
    private static long lastAppListTime = 0;
    /**
     * Last location found by getLocation; returned unchanged to calls made within 60 seconds of
     * the previous attempt.
     */
    private static Location location;
    /**
     * Display metrics taken once from the application context and shared by getSW, getSH and
     * getPPI.
     */
    private static DisplayMetrics dm = null;

    /***
     * 获取安卓id
     *
     * @param context
     * @return
     */
    public static String getAndroidId(Context context) {
        // Only queries while nothing is cached; a result from any step of the chain is kept for
        // the process.
        if (TextUtils.isEmpty(ANDROID_ID)) {
            try {
                ANDROID_ID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                BLogger.e("getAndroidIdException",e);
                ANDROID_ID = "";
            }
            if (TextUtils.isEmpty(ANDROID_ID)) {
                // Fallback when Settings gives null or empty; getIMIE returns "" without phone
                // permission, which moves the chain on to the stored UUID.
                ANDROID_ID = getIMIE(context);
            }
            if (TextUtils.isEmpty(ANDROID_ID)) {
                // Last resort, so the result is never empty: e.g. with no Android ID and no IMEI
                // the value becomes "ubapp" followed by 32 hex digits.
                ANDROID_ID = getDeviceUUID(context);
            }
        }
        BLogger.i("getAndroidId:" + ANDROID_ID);
        return ANDROID_ID;
    }

    private static String getDeviceUUID(Context context) {
        // A previously stored id is reused, so the generated value stays stable across process
        // restarts until app data is cleared.
        String guid = (String) BSPUtil.getParam(context,"device_uuid", "");
        if (TextUtils.isEmpty(guid)) {
            // UUID.toString gives 36 characters; removing the four dashes leaves 32 hex digits
            // after the "ubapp" prefix.
            guid = "ubapp" + UUID.randomUUID().toString().replace("-", "");
            BSPUtil.setParam(context,"device_uuid", guid);
        }
        return guid;
    }

    /**
     * 获取IMIE
     *
     * @param context
     * @return
     */
    public static String getIMIE(Context context) {
        if (TextUtils.isEmpty(IMEI)) {
            try {
                // getDeviceId needs the phone-state permission; the SecurityException thrown
                // without it is caught below and IMEI stays empty, so the lookup repeats on each
                // call.
                TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
                IMEI = tm.getDeviceId();

            } catch (Exception e) {
                BLogger.e("getIMIEException:",e);
                IMEI = "";
            }
        }
        BLogger.i("getIMIE:" + IMEI);
        return IMEI;
    }
    /**
     * 获取UA
     *
     * @return
     */
    public static String getUserAgent() {
        if (TextUtils.isEmpty(USER_AGENT)) {
            try {
                // The http.agent property holds the runtime's default HTTP user agent; if it is
                // null, TextUtils.isEmpty treats it as empty and the next call tries again.
                USER_AGENT = System.getProperty("http.agent");
            } catch (Exception e) {
                BLogger.e("getUserAgentException:",e);
                USER_AGENT = "";
            }
        }
        BLogger.i("getUserAgent:" + USER_AGENT);
        return USER_AGENT;
    }
    /**
     * 获取UA
     *
     * @return
     */
    public static String getWebViewUserAgent(final Context context) {
        try {
            if(!TextUtils.isEmpty(WEBVIEW_USER_AGENT)){
                BLogger.i("CommonUtil", "get web ua by memory");
                return WEBVIEW_USER_AGENT;
            }
            // A WebView may only be created on the main thread, so only main-thread callers get
            // the value immediately.
            if(Looper.myLooper() == Looper.getMainLooper())
            {
                WEBVIEW_USER_AGENT = new WebView(context).getSettings().getUserAgentString();
                BLogger.i("CommonUtil", "get web ua by main looper");
                return WEBVIEW_USER_AGENT;
            }else
            {
                // Off the main thread the lookup is posted to the UI thread and this call returns
                // ""; a later call returns the cached value once the posted task has run.
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            WEBVIEW_USER_AGENT = new WebView(BCoreSdk.getAppContext()).getSettings().getUserAgentString();
                            BLogger.i("CommonUtil", "get web ua by child thread");
                        }catch (Exception e){

                        }
                    }
                });
                return "";
            }
        }catch (Exception e){
            return "";
        }
    }

    /**
     * 获取MAC地址
     *
     * @param context
     * @return
     */
    public static String getMacAddress(Context context) {
        if (TextUtils.isEmpty(MAC_ADDRESS)) {
            try {
                boolean isBannerSafe = (boolean) BSPUtil.getParam(context,"bannerSafe", false);
                boolean notShowBanner = !isBannerSafe;
                String iaenptSafe = ConfigManager.getInstance(context).getConfigParams("IaenptSafe");
                // Collection is suppressed when the config says "1" and bannerSafe is false;
                // MAC_ADDRESS stays empty so the check is made again on the next call.
                if ("1".equals(iaenptSafe) && notShowBanner) {
                    BLogger.e("getMacAddress", "not safe and is null !!~~");
                    MAC_ADDRESS = "";
                    return MAC_ADDRESS;
                }
                StringBuffer buf = new StringBuffer();
                // eth1 is tried before wlan0; the first interface found is the one reported.
                NetworkInterface networkInterface = NetworkInterface.getByName("eth1");
                if (networkInterface == null) {
                    networkInterface = NetworkInterface.getByName("wlan0");
                }
                if (networkInterface == null) {
                    // Returned without being cached, so interface lookup repeats on later calls.
                    return "02:00:00:00:00:02";
                }
                // getHardwareAddress can return null; the loop then throws, and the catch below
                // leaves an empty result.
                byte[] addr = networkInterface.getHardwareAddress();
                for (byte b : addr) {
                    // Each byte becomes two uppercase hex digits and a colon, e.g. bytes 0x0A and
                    // 0xFF give "0A:FF:"; Formatter prints a negative byte as its unsigned value,
                    // so 0xFF is "FF", not "-1".
                    buf.append(String.format("%02X:", b));
                }
                if (buf.length() > 0) {
                    // Drops the trailing colon, turning "0A:FF:" into "0A:FF".
                    buf.deleteCharAt(buf.length() - 1);
                }
                MAC_ADDRESS = buf.toString();
            } catch (Exception e) {
                BLogger.e("getMacAddressException:",e);
                MAC_ADDRESS = "";
            }
        }
        BLogger.i("getMacAddress:" + MAC_ADDRESS);
        return MAC_ADDRESS;
    }

    /**
     * 是否为平板
     *
     * @return
     */

    public static boolean isPad(Context context) {
        int screenLayout = context.getResources().getConfiguration().screenLayout;
        // True for the large and xlarge screen size buckets, since the masked size values rise
        // with screen size.
        boolean result = (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >=
                Configuration.SCREENLAYOUT_SIZE_LARGE;
        //这些渠道一律视为平板
        List<String> tmp = new ArrayList<>();
        tmp.add("dsl");
        tmp.add("bbk");
        tmp.add("xtc");
        // The channel string from BAppInfo must match one of the three entries exactly; a matching
        // channel makes the device a pad whatever its screen size.
        boolean isGiven =  tmp.contains(BAppInfo.getChannel(context));
        return result || isGiven;
    }

    public static Integer getDeviceType(Context context) {
        // 3 is treated like unset and recomputed; 1 or 2, once computed, and values above 3 from
        // hockDeviceType are returned as stored.
        if (deviceType <= 0 || deviceType == 3) {
            if (isPad(context)) {
                deviceType = 2;  // pad
            } else {
                deviceType = 1;  // 电话
            }
        }
        return deviceType;
    }

    /**
     * 设置设备类型
     *
     * @return
     */
    public static void hockDeviceType(int type) {
        // Values of 3 or below are ignored, so a type of 4 or higher is stored and returned by
        // every later getDeviceType call.
        if (type > 3)
            deviceType = type;
    }
    /**
     * 获取制造商
     *
     * @return
     */
    public static String getManufacturer() {
        return android.os.Build.MANUFACTURER;
    }

    /**
     * 获取系统语言
     *
     * @return
     */
    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * 设备品牌
     *
     * @return
     */
    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    /**
     * 获取设备型号
     *
     * @return
     */
    public static String getModel() {
        return android.os.Build.MODEL;
    }

    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取OS
     *
     * @return
     */
    public static int getOs() {
        // Fixed code 2 identifies Android.
        return 2;   //android
    }

    private static long lastReqLocationTime =0;
    /**
     * 获取经纬度
     *
     * @param context
     * @return
     */
    public static Location getLocation(Context context) {
        try {
            // Within 60000 ms of the previous attempt the cached location is returned without any
            // query, even if that attempt returned null.
            if(System.currentTimeMillis() - lastReqLocationTime <60000)
            {
                return location;
            }
            // The timestamp is set before the permission check, so a denied or failed attempt also
            // blocks new lookups for one minute.
            lastReqLocationTime = System.currentTimeMillis();

            if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {

                return null;
            }

            String locationProvider;
            //获取地理位置管理器
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            //获取所有可用的位置提供器
            List<String> providers = locationManager.getProviders(true);
            // GPS is preferred over the network provider; with neither enabled the method returns
            // null.
            if (providers.contains(LocationManager.GPS_PROVIDER)) {
                //如果是GPS
                locationProvider = LocationManager.GPS_PROVIDER;
            } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                //如果是Network
                locationProvider = LocationManager.NETWORK_PROVIDER;
            } else {
                return null;
            }

            //获取Location
            location = locationManager.getLastKnownLocation(locationProvider);
            if (location != null) {
                return location;
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取移动运营商
     *
     * @param context
     * @return
     */
    public static String getCarrier(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Returns the SIM's MCC+MNC digits, or an empty string when no SIM is ready.
            return tm.getSimOperator();
        } catch (Exception e) {
            BLogger.e("getCarrierException:",e);
            return "";
        }
    }

    public static Integer getSW(Context context)
    {
        // Width in pixels, or 0 if no metrics are available.
        DisplayMetrics displayMetrics = getDisplayMetrics(context);
        if(displayMetrics != null)
        {
            return displayMetrics.widthPixels;
        }
        return 0;
    }

    public static Integer getSH(Context context)
    {
        DisplayMetrics displayMetrics = getDisplayMetrics(context);
        if(displayMetrics != null)
        {
            return displayMetrics.heightPixels;
        }
        return 0;
    }
    public static DisplayMetrics getDisplayMetrics(Context context){
        final Context appplciation = context.getApplicationContext();
        // Metrics are read once; later calls, with any context, reuse the first result.
        if(dm == null)
        {
            dm = new DisplayMetrics();
            dm = appplciation.getApplicationContext().getResources().getDisplayMetrics();
        }
        return dm;
    }

    public static Integer getPPI(Context context)
    {
        DisplayMetrics displayMetrics = getDisplayMetrics(context);
        if(displayMetrics != null)
        {
            // Screen density in dots per inch from the shared metrics.
            return displayMetrics.densityDpi;
        }
        return 0;
    }

    /**
     * 获取网络类型，2g、3g、wifi
     *
     * @param context
     * @return 0：未知，1：wifi，2:2g，3:3g，4:4g，5:5g
     */
    public static int getNetworkTypeInt(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        int netWorkType  = 0;
        // Without an active, connected network the result is 0; connected types other than Wi-Fi
        // and mobile also give 0.
        if (activeNetInfo != null && activeNetInfo.isConnected()) {
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                netWorkType = 1;
            } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                String subTypeName = activeNetInfo.getSubtypeName();
                int networkType = activeNetInfo.getSubtype();
                int cellularType = 0;
                // Subtypes map onto generation codes; the numeric cases are the constants named in
                // their comments.
                switch (networkType) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case 7:     //NETWORK_TYPE_1xRTT:
                    case 11:    //NETWORK_TYPE_IDEN:
                        cellularType = 2;
                        break;

                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case 14:    //NETWORK_TYPE_EHRPD:
                    case 15:    //NETWORK_TYPE_HSPAP:
                        cellularType = 3;
                        break;

                    case TelephonyManager.NETWORK_TYPE_LTE:
                        cellularType = 4;
                        break;

                    case 20:    //NETWORK_TYPE_NR:
                        cellularType = 5;
                        break;

                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    default:
                        // Unrecognized subtypes are classified by name: e.g. "WCDMA" gives 3,
                        // while any other name leaves 0 (unknown).
                        if (subTypeName.equalsIgnoreCase("TD-SCDMA") || subTypeName.equalsIgnoreCase("WCDMA") || subTypeName.equalsIgnoreCase("CDMA2000")) {
                            cellularType = 3;
                        }
                        break;
                }

                netWorkType = cellularType;
            }
        }
        return netWorkType;
    }

    /**
     * 获取app list
     *
     * @param context
     * @return
     */
    public static List<String> getAppList(Context context) {

        //app list过期判断
        long nowTime = System.currentTimeMillis();
        // Rebuilds when nothing is cached or the cache is older than 600000 ms (10 × 60 × 1000);
        // otherwise the same list object is returned.
        if (appList == null || nowTime - lastAppListTime > 10 * 60 * 1000) {
            BLogger.i("appList is null or expired");
            appList = new ArrayList<>();
            // The time is recorded before scanning, so a scan that throws still leaves an empty or
            // partial list cached for ten minutes.
            lastAppListTime = System.currentTimeMillis();
            try {
                PackageManager packageManager = context.getPackageManager();
                List<PackageInfo> packInfos = packageManager.getInstalledPackages(0);
                for (PackageInfo info : packInfos) {
                    //过滤系统app
                    if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        appList.add(info.applicationInfo.packageName);
                    }
                }
            } catch (Exception e) {
                BLogger.e("getAppListException:",e);
            }
        }
        BLogger.i("getAppList:" + (appList == null ? "null" : appList.toString()));
        return appList;
    }

    public static void setNetworkIp(String ip)
    {
        // A value set here takes precedence in getIp over any interface scan.
        NETWORK_IP = ip;
    }

    /**
     * 获取本机ip
     *
     * @param context
     * @return
     */
    public static String getIp(Context context) {

        // NETWORK_IP is only filled by setNetworkIp or by the exception branch; an address found
        // by scanning is returned directly without being stored, so the scan repeats on each call.
        if (TextUtils.isEmpty(NETWORK_IP)) {
            try {
                Enumeration<NetworkInterface> networkInfos = NetworkInterface.getNetworkInterfaces();
                while (networkInfos.hasMoreElements()) {
                    Enumeration<InetAddress> address = networkInfos.nextElement().getInetAddresses();
                    while (address.hasMoreElements()) {
                        InetAddress inetAddress = address.nextElement();
                        // The first address that is neither loopback nor link-local wins;
                        // interface order decides whether it is IPv4 or IPv6, and all three
                        // branches return it in the same way.
                        if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {
                            if (inetAddress instanceof Inet4Address) {
                                return inetAddress.getHostAddress();
                            } else if (inetAddress instanceof Inet6Address) {
                                return inetAddress.getHostAddress();
                            } else {
                                return inetAddress.getHostAddress();
                            }
                        }
                    }
                }
            }
            catch (Exception e) {
                BLogger.e("getIpException:",e);
                // After a failure the fixed default is stored, and every later call returns it
                // without scanning.
                NETWORK_IP = "203.0.113.1";    //异常时给默认值
            }
        }
        BLogger.i("getIp:" + NETWORK_IP);
        return NETWORK_IP;
    }

    public static String getPackageListEnpt(Context context)
    {
        try {
            List<String> packageList = getPackageList(context);
            // Both the gated case and a device with no user apps yield "".
            if(packageList == null || packageList.isEmpty())
                return "";

            // A fixed marker entry is appended before joining, e.g. ["a.b","c.d"] becomes
            // "a.b,c.d,blh_placeholder", and that string is passed to QzkkUtil.getVideoMinfo.
            packageList.add("blh_placeholder");
            return QzkkUtil.getVideoMinfo(TextUtils.join(",", packageList));
        }catch (Exception e){

        }
        return "";
    }

    /**
     * 获取app list
     *
     * @param context
     * @return
     */
    public static List<String> getPackageList(Context context) {
        List<String> packageList = new ArrayList<>();
        try {
            boolean isBannerSafe = (boolean) BSPUtil.getParam(context,"bannerSafe", false);
            boolean notShowBanner = !isBannerSafe;
            String iaenptSafe = ConfigManager.getInstance(context).getConfigParams("IaenptSafe");
            BLogger.i("getPackageList","not show banner:" +  notShowBanner + "\niaenptSafe:" + iaenptSafe);
            // Same gate as getMacAddress: config "1" together with bannerSafe false returns the
            // empty list.
            if ("1".equals(iaenptSafe) && notShowBanner) {
                BLogger.e("getPackageList", "not safe and is null !!~~");
                return packageList;
            }
            PackageManager packageManager = context.getPackageManager();
            // Unlike getAppList, this scans every time and caches nothing, so each call returns a
            // new list that callers may modify.
            List<PackageInfo> packInfos = packageManager.getInstalledPackages(0);
            for (PackageInfo info : packInfos) {
                //过滤系统app
                if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    packageList.add(info.applicationInfo.packageName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageList;
    }

    public static boolean isGooglePlayAvaiable(Context context){

        try {
            PackageManager packageManager = context.getPackageManager();
            String label;
            try {
                // Looks up the package com.android.vending; its absence throws
                // NameNotFoundException and yields false.
                ApplicationInfo info = packageManager
                        .getPackageInfo("com.android.vending",
                                PackageManager.GET_ACTIVITIES).applicationInfo;
                label = (String) info.loadLabel(packageManager);
                // The package must also carry a label beginning with "Google Play" to count as
                // available.
                return !TextUtils.isEmpty(label) && label.startsWith("Google Play");
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }catch(Exception e){

        }
        return false;
    }

    /**
     * 获取root 定位信息
     *
     * @return 0: 没有root 1：已经root
     */
    public static int isRoot(){
        try
        {
            // Reports 1 when an su binary exists at either of the two system paths, and 0
            // otherwise or on any error.
            return ((new File("/system/bin/su").exists()) || (new File("/system/xbin/su").exists())) ? 1 : 0;
        }
        catch ( Exception e )
        {
            return 0;
        }
    }

    /**
     * Unlike the other helpers this is an instance method, so callers need a BDeviceInfo object;
     * it delegates to BOaidHelper.
     */
    public String getOaid(Context context)
    {
        return BOaidHelper.getOaid(context);
    }
}
