/*
 * Non-final static strings; BAIC_CPID is the preference key under which BAicCommonSdk.agreeInit
 * stores the cpid.
 */
package com.garsavik.aic.common.constant;

public class BCommonConstant {
    public static String BAIC_CPID = "baic_cpid";
    /**
     * 收银台key
     */
    public static String CASHIER_KEY = "";
    public static String GOODS_GROUP_CODE = "";
    public static String LENOVO_APPID = "";
}
