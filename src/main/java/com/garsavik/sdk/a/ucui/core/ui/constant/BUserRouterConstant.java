/*
 * Route constants in three forms: nine int extra codes, path strings grouped by feature under
 * prefixes such as /user, /view/video, /blh, /view/xt, /view/hb, /view/audio and /home, and
 * camelCase id strings paired with paths. All are static final primitives or strings, so javac
 * copies their values into using classes; changing one means recompiling those classes too.
 */
package com.garsavik.sdk.a.ucui.core.ui.constant;

public class BUserRouterConstant {
    /**
     * 添加参数
     */
    public static final int EXTRA_LOGIN = 1;
    /**
     * The nine codes run 1 to 9 with no repeats, so a new code takes an unused number such as 10.
     */
    public static final int EXTRA_HOME = 2;
    public static final int EXTRA_BROWSER = 3;
    public static final int EXTRA_CASHIER = 4;
    public static final int EXTRA_LOGIN_VIEW = 5;
    public static final int EXTRA_ORDER_RECORD = 6;
    public static final int EXTRA_PATH_CHANGE = 7;
    public static final int EXTRA_VIDEO_SUBCATE = 8;
    public static final int EXTRA_INTER_LESSON_CATE = 9;
    /**
     * 我的区域
     */
    public static final String VIEW_LOGIN = "/view/login";
    /**
     * Ids are not derived from paths: USER_ADDRESS ends in address but its id is userAddress,
     * while USER_COUPON ends in userCoupon and so does its id.
     */
    public static final String APP_LOGIN_ID = "appLogin";
    public static final String USER_ADDRESS = "/user/address";
    public static final String USER_ADDRESS_ID = "userAddress";
    public static final String USER_GROW = "/user/grow";
    public static final String USER_GROW_ID = "userGrow";
    public static final String USER_REDEEMCODE = "/user/redeemcode";
    public static final String USER_REDEEM_CODE_ID = "userRedeemCode";
    public static final String USER_ORDER_RECORD = "/user/orderRecord";
    /**
     * Unlike its neighbours, this id has no user prefix.
     */
    public static final String USER_ORDER_RECORD_ID = "orderRecord";
    public static final String USER_BUY_KECHENG = "/user/buyKecheng";
    public static final String USER_BUY_KECHENG_ID = "buyKecheng";
    public static final String USER_POINTS = "/user/points";
    public static final String USER_POINTS_ID = "userPoints";
    public static final String USER_COUPON = "/user/userCoupon";
    public static final String USER_COUPON_ID = "userCoupon";
    /**
     * The two selection ids are declared before their paths, which both sit under /user.
     */
    public static final String SELECT_HORIZONTAL_COUPON_ID = "selectHorizontalCoupon";
    public static final String SELECT_VERTICAL_COUPON_ID = "selectVerticalCoupon";
    public static final String USER_SELECT_HORIZONTAL_COUPON = "/user/selectHorizontalCoupon";
    public static final String USER_SELECT_VERTICAL_COUPON = "/user/selectVerticalCoupon";

    /**
     * 特惠视频
     */
    public static final String VIEW_VIDEO_PLAY = "/view/video/player";
    public static final String VIEW_VIDEO_ERGE = "/view/video/erge";
    public static final String VIEW_VIDEO_CATE = "/view/video/cate";
    public static final String VIEW_VIDEO_SUBCATE = "/view/video/subcate";
    /**
     * Declared with the video group, but the path is /view/feature, outside /view/video.
     */
    public static final String VIEW_FEATURE = "/view/feature";
    public static final String VIDEO_PLAYER_ID = "videoPlayer";
    public static final String VIDEO_ERGE_ID = "videoErge";
    public static final String VIEW_VIDEO_CATE_ID = "videoCate";
    public static final String VIEW_VIDEO_SUBCATE_ID = "videoSubcate";
    public static final String FEATURE_ID = "feature";

    /**
     * 外接网页
     */
    public static final String VIEW_BLH_BROWSER = "/blh/browser";
    /**
     * The browser and both cashier paths share the /blh prefix; their ids drop it.
     */
    public static final String VIEW_BLH_CASHIER = "/blh/cashier";
    public static final String VIEW_BLH_HOR_CASHIER = "/blh/horCashier";
    public static final String BLH_BROWSER_ID = "blhBrowser";
    public static final String CASHIER_ID = "cashier";
    public static final String HOR_CASHIER_ID = "horCashier";

    /**
     * 结构化课程
     */
    public static final String VIEW_XT_CATE = "/view/xt/cate";
    public static final String VIEW_XT_CATE_ID = "xtCate";
    public static final String VIEW_AI_COURSE_UNIT = "/view/xt/aicourse/unitList";
    public static final String VIEW_AI_COURSE_UNIT_ID = "aiCourseUnitList";
    public static final String VIEW_AI_COURSE_ITEM = "/view/xt/aicourse/itemList";
    public static final String VIEW_AI_COURSE_ITEM_ID = "aiCourseItemList";
    public static final String VIEW_INTER_LESSON_ITEM = "/view/xt/interlesson/itemList";
    /**
     * VIEW_INTER_LESSON_UNIT has no id constant here, and the detail path pairs with
     * XT_INTERLESSON_DETAIL_ID rather than a VIEW_-named id.
     */
    public static final String VIEW_INTER_LESSON_UNIT = "/view/xt/interlesson/unitList";
    public static final String VIEW_INTER_LESSON_ITEM_ID = "interlessonItemList";
    public static final String VIEW_INTER_LESSON_DETAILS = "/view/xt/interlesson/detail";
    public static final String XT_INTERLESSON_DETAIL_ID = "xtInterlessonDetail";
    public static final String VIEW_ZHUANLAN_DETAILS = "/view/xt/zhuanlan/detail";
    public static final String XTZL_DETAIL_ID = "xtZlDetail";

    /**
     * 绘本
     */
    public static final String BOOK_ALBUM_LIST = "/view/hb/cate";
    /**
     * Book paths use /view/hb with segments cate, series and book, while the constants are named
     * BOOK_ALBUM_LIST, BOOK_ALBUM and BOOK_PLAY.
     */
    public static final String HB_CATE_ID = "hbCate";
    public static final String BOOK_ALBUM = "/view/hb/series";
    public static final String HB_SERIES_ID = "hbSeries";
    public static final String BOOK_PLAY = "/view/hb/book";
    public static final String HB_BOOK_ID = "hbBook";

    /**
     * 音频
     */
    public static final String VIEW_AUDIO_HOME = "/view/audio/home";
    public static final String AUDIO_HOME_ID = "audioHome";
    public static final String VIEW_AUDIO_ATTRIBUTE = "/view/audio/attribute";
    /**
     * The name keeps its spelling; the value is audioAttribute, matching VIEW_AUDIO_ATTRIBUTE.
     */
    public static final String VIEW_AUDIO_ARRRIBUTE_ID = "audioAttribute";
    public static final String VIEW_AUDIO_ALBUM = "/view/audio/album";
    public static final String VIEW_AUDIO_ALBUM_ID = "audioAlbum";

    /**
     * 首页
     */
    public static final String VIEW_HOME_TAB = "/home/tab";
    public static final String TAB_ID = "tab";
    /**
     * Only TAB_ID has a path, VIEW_HOME_TAB; this and the other eight tab ids are bare strings
     * with two-letter suffixes.
     */
    public static final String TAB_WD_ID = "tabWd";
    public static final String TAB_DH_ID = "tabDh";
    public static final String TAB_HY_ID = "tabHy";
    public static final String TAB_HB_ID = "tabHb";
    public static final String TAB_GS_ID = "tabGs";
    public static final String TAB_EG_ID = "tabEg";
    public static final String TAB_XT_ID = "tabXt";
    public static final String TAB_CZ_ID = "tabCz";
    public static final String TAB_TJ_ID = "tabTj";
}
