/*
 * Holds the static server base URLs used by the SDK's network calls, and a cache directory name
 * taken from the app's package name.
 */
package com.garsavik.sdk.a.core.config;

import com.garsavik.sdk.a.core.BCoreSdk;

public class Config {

    /**
     * This is evaluated when the class first loads, so BCoreSdk must already hold an application
     * context by then.
     */
    public static String ResourceCacheDir = BCoreSdk.getAppContext().getPackageName();
    public static String CONFIG_HOST = "https://ac.sdkvendor.example";
    public static String DATA_HOST = "http://sdkvendor.example:8081";
    public static String SOCIAL_HOST = "https://uc.sdkvendor.example";
    public static String UGC_HOST = "http://ugc.sdkvendor.example";
    public static String AD_HOST = "http://ads.sdkvendor.example:8080";
    public static String SHARE_HOST = "https://mp.sdkvendor.example/ss";
    public static String AIC_DATA_HOST = "https://aic.sdkvendor.example";
    public static String DATA_CENTER_HOST = "https://td.sdkvendor.example";
}
