/*
 * Router paths, string screen ids and integer extra codes. The paths start with "/" and are
 * grouped by prefix: /view, /home, /blh, /view/hb and /user. The ids are short camel-case keys
 * that never equal a path value, so a path and an id with a similar name are separate keys and are
 * not interchangeable. Not every path has an id here, and not every id has a path:
 * VIEW_INTER_LESSON_UNIT has no id, and the nine tab ids have no paths in this class.
 */
package com.garsavik.aic.common.constant;

public class RouterConstant {

    /**
     * Non-final and reassignable at runtime, unlike every path and id below.
     */
    public static String ROUTER_HOST = "";

    public final static String VIEW_LOGIN = "/view/login";
    public final static String VIEW_HOME_TAB = "/home/tab";
    public final static String VIEW_FEATURE = "/view/feature";
    public final static String VIEW_XT_CATE = "/view/xt/cate";

    /**
     * Nested under /view/xt, with the interlesson and aicourse routes each split into unitList and
     * itemList leaves.
     */
    public final static String VIEW_ZHUANLAN_DETAILS = "/view/xt/zhuanlan/detail";
    public final static String VIEW_INTER_LESSON_DETAILS = "/view/xt/interlesson/detail";
    public final static String VIEW_INTER_LESSON_UNIT = "/view/xt/interlesson/unitList";
    public final static String VIEW_INTER_LESSON_ITEM = "/view/xt/interlesson/itemList";
    public final static String VIEW_AI_COURSE_UNIT = "/view/xt/aicourse/unitList";
    public final static String VIEW_AI_COURSE_ITEM = "/view/xt/aicourse/itemList";

    public final static String VIEW_AUDIO_HOME = "/view/audio/home";
    public final static String VIEW_AUDIO_ALBUM = "/view/audio/album";
    public final static String VIEW_AUDIO_ATTRIBUTE = "/view/audio/attribute";
    public final static String VIEW_VIDEO_CATE = "/view/video/cate";
    public final static String VIEW_VIDEO_SUBCATE = "/view/video/subcate";
    public final static String VIEW_VIDEO_PLAY = "/view/video/player";
    public final static String VIEW_VIDEO_ERGE = "/view/video/erge";
    /**
     * Separate vertical and horizontal cashier routes, matched by the separate CASHIER_ID and
     * HOR_CASHIER_ID keys.
     */
    public final static String VIEW_BLH_CASHIER = "/blh/cashier";
    public final static String VIEW_BLH_HOR_CASHIER = "/blh/horCashier";
    public final static String VIEW_BLH_BROWSER = "/blh/browser";

    /**
     * Book routes sit under /view/hb, although the constant names use the BOOK prefix; their ids
     * are the HB_ ones.
     */
    public final static String BOOK_ALBUM = "/view/hb/series";
    public final static String BOOK_PLAY = "/view/hb/book";
    public final static String BOOK_ALBUM_LIST = "/view/hb/cate";

    /**
     * All user routes share the /user prefix; the coupon selection route comes in vertical and
     * horizontal forms.
     */
    public final static String USER_ORDER_RECORD = "/user/orderRecord";
    public final static String USER_POINTS = "/user/points";
    public final static String USER_ADDRESS = "/user/address";
    public final static String USER_COUPON = "/user/userCoupon";
    public final static String USER_REDEEMCODE = "/user/redeemcode";
    public final static String USER_SELECT_VERTICAL_COUPON = "/user/selectVerticalCoupon";
    public final static String USER_SELECT_HORIZONTAL_COUPON = "/user/selectHorizontalCoupon";
    public final static String USER_GROW = "/user/grow";
    public final static String USER_BUY_KECHENG = "/user/buyKecheng";

    public static final String FEATURE_ID = "feature";
    public static final String TAB_ID = "tab";

    /**
     * Nine tab ids, all with the "tab" prefix followed by a two-letter suffix.
     */
    public static final String TAB_TJ_ID = "tabTj";
    public static final String TAB_XT_ID = "tabXt";
    public static final String TAB_GS_ID = "tabGs";
    public static final String TAB_EG_ID = "tabEg";
    public static final String TAB_HY_ID = "tabHy";
    public static final String TAB_HB_ID = "tabHb";
    public static final String TAB_DH_ID = "tabDh";
    public static final String TAB_CZ_ID = "tabCz";
    public static final String TAB_WD_ID = "tabWd";

    public static final String XT_INTERLESSON_DETAIL_ID = "xtInterlessonDetail";
    public static final String XTZL_DETAIL_ID = "xtZlDetail";
    public static final String VIDEO_PLAYER_ID = "videoPlayer";


    public static final String AUDIO_HOME_ID = "audioHome";
    /**
     * The constant name is spelled VIEW_AUDIO_ARRRIBUTE_ID, while its value is "audioAttribute";
     * refer to it by that exact name.
     */
    public static final String VIEW_AUDIO_ARRRIBUTE_ID = "audioAttribute";
    public final static String VIEW_AUDIO_ALBUM_ID = "audioAlbum";
    public static final String CASHIER_ID = "cashier";
    public static final String HOR_CASHIER_ID = "horCashier";

    public static final String HB_BOOK_ID = "hbBook";
    public static final String APP_LOGIN_ID = "appLogin";
    public static final String HB_SERIES_ID = "hbSeries";
    public static final String HB_CATE_ID = "hbCate";

    public final static String USER_ADDRESS_ID = "userAddress";
    public final static String USER_GROW_ID = "userGrow";
    /**
     * Unlike the other user ids, this value has no "user" prefix.
     */
    public final static String USER_ORDER_RECORD_ID = "orderRecord";
    public final static String USER_POINTS_ID = "userPoints";
    public final static String USER_COUPON_ID = "userCoupon";
    public final static String USER_REDEEM_CODE_ID = "userRedeemCode";
    public final static String USER_BUY_KECHENG_ID = "buyKecheng";
    public final static String SELECT_VERTICAL_COUPON_ID = "selectVerticalCoupon";
    public final static String SELECT_HORIZONTAL_COUPON_ID = "selectHorizontalCoupon";

    public final static String VIEW_INTER_LESSON_ITEM_ID = "interlessonItemList";
    public final static String VIEW_AI_COURSE_UNIT_ID = "aiCourseUnitList";
    public final static String VIEW_AI_COURSE_ITEM_ID = "aiCourseItemList";

    public final static String VIEW_VIDEO_CATE_ID = "videoCate";
    public final static String VIEW_VIDEO_SUBCATE_ID = "videoSubcate";
    public final static String VIDEO_ERGE_ID = "videoErge";

    public final static String VIEW_XT_CATE_ID = "xtCate";
    public final static String BLH_BROWSER_ID = "blhBrowser";

    /**
     * Consecutive distinct codes 1 through 9, so a new code must not reuse any of them.
     */
    public final static int EXTRA_LOGIN = 1;
    public final static int EXTRA_HOME = 2;
    public final static int EXTRA_BROWSER = 3;
    public final static int EXTRA_CASHIER = 4;
    public final static int EXTRA_LOGIN_VIEW = 5;
    public final static int EXTRA_ORDER_RECORD = 6;
    public final static int EXTRA_PATH_CHANGE = 7;
    public final static int EXTRA_VIDEO_SUBCATE = 8;
    public final static int EXTRA_INTER_LESSON_CATE = 9;
}
