/*
 * Holds mutable membership state strings together with fixed membership identifiers and report
 * keys. BAicCommonSdk sets XD_CHILD_VIP to "vip" after a successful xiaodu payment, and its report
 * methods use the key constants.
 */
package com.garsavik.aic.common.constant;

public class UserInfoConstant {
    /**
     * Static and non-final, so these values are shared process-wide and nothing in this class
     * resets them.
     */
    public static String ALIGENIE_VIP = "unpurchased";
    public static String ALIGENIE_VIP_TIME = "";
    public static String XD_CHILD_VIP = "unpurchased";

    public static final String MEMBERSHIP_ALIGENIE_CHILD_VIP = "com.aligenie.child.vip";
    public static final String MEMBERSHIP_XD_CHILD_PUZZLE = "com.dueros.child.puzzle.vip";
    public static final String MEMBERSHIP_XD_CHILD_PLUS = "com.dueros.child.plus.vip";
    public static final String MEMBERSHIP_BLH_SUPER_VIP = "com.garsavik.supervip";
    public static final String MEMBERSHIP_BLH_BEILEHU_VIP = "com.garsavik.beilehu.vip";

    /**
     * Key used by aligenieReport; the two DUEROS_REPORT keys below are used by xdReport.
     */
    public static final String ALIGENIE_REPORT_GENIE_VIP = "genie_vip";

    public static final String DUEROS_CUSTOM_DATA = "dueros_custom_data";
    public static final String DUEROS_INTENT = "botIntent";
    public static final String DUEROS_REPORT_ALBUM_ID = "albumId";
    public static final String DUEROS_REPORT_ENTITY_ID = "entityId";
}
