/*
 * Analytics event names and integer source codes. BAicCommonSdk.openCashier sends KEY_CASHIER_SHOW
 * and KEY_PAY_SUCCESS through TaAnalytics.tj.
 */
package com.garsavik.aic.common.constant;

public class BCommonTjConstant {
    public static final String KEY_PAY_SELECT = "bpay_select";
    public static final String KEY_PAY_SUCCESS = "bpay_ok";
    public static final String KEY_PLAY_ITEM_S1 = "bplay_item_s1";
    public static final String KEY_PLAY_ITEM_S5 = "bplay_item_s5";
    public static final String KEY_PMS_RECORD_AUDIO = "bpms_record_audio";
    public static final String KEY_CASHIER_SHOW = "bcashier_show";
    public static final String KEY_ENTER_UNIT = "baic_enter_unit";
    public static final String KEY_VIDEO_LIST = "baic_video_list";
    public static final String KEY_COLLECTION_DOWNLOAD = "collection_download";

    /**
     * Codes repeat across families: LOGIN_SOURCE_LANDSCAPE_CASHIER and
     * CASHIER_SOURCE_COURSE_DETAIL are both 25, so read a code together with its family.
     */
    public static final int LOGIN_SOURCE_DEEP_LINK = 1;
    public static final int LOGIN_SOURCE_CLICK_ITEM = 4;
    public static final int LOGIN_SOURCE_COURSE_MEDAL = 6;
    public static final int LOGIN_SOURCE_LANDSCAPE_USER_CENTER = 24;
    public static final int LOGIN_SOURCE_LANDSCAPE_CASHIER = 25;

    public static final int CASHIER_SOURCE_AUDIO_ALBUM = 11;
    public static final int CASHIER_SOURCE_DEEP_LINK = 17;
    public static final int CASHIER_SOURCE_USER_CENTER = 22;
    public static final int CASHIER_SOURCE_LEVEL = 23;
    public static final int CASHIER_SOURCE_COURSE_DETAIL = 25;

    public static final int LOGIN_SOURCE_FIRST_LAUNCH_GUIDE = 50;
    public static final int LOGIN_SOURCE_STUDY_REPORT = 44;
    public static final int LOGIN_SOURCE_COURSE_HOME_BLX = 26;
    public static final int LOGIN_SOURCE_AUDIO_ITEM = 47;
    /**
     * Negative, so it differs from every other code here.
     */
    public static final int UNKNOWN = -1;
}
