package com.garsavik.course.router;

public class RouterConstant {

    /**登录**/
    public static final String VIEW_LOGIN = "/view/login";
    /**
     * EXTRA_LOGIN and the EXTRA_ codes at the end of the class have distinct values from 1 through
     * 9; a new code needs an unused value to stay distinguishable.
     */
    public static final int EXTRA_LOGIN = 1;
    public static final String APP_LOGIN_ID = "appLogin";

    /**首页整体Tab页**/
    public static final int EXTRA_HOME = 2;
    /**
     * VIEW_HOME_TAB is not a case in the router switch. It reaches ARouter and opens something
     * only if a route is registered under the same string.
     */
    public static final String VIEW_HOME_TAB = "/home/tab";
    /**
     * The TAB_ keys have no leading slash, so they differ from the route paths in this class and
     * cannot match a Uri path.
     */
    public static final String TAB_ID = "tab";
    public static final String TAB_HB_ID = "tabHb";
    public static final String TAB_TJ_ID = "tabTj";
    public static final String TAB_EG_ID = "tabEg";
    public static final String TAB_XT_ID = "tabXt";
    public static final String TAB_DH_ID = "tabDh";

    public static final String TAB_GS_ID = "tabGs";
    public static final String TAB_HY_ID = "tabHy";

    public static final String TAB_CZ_ID = "tabCz";
    public static final String TAB_WD_ID = "tabWd";

    /**音视频***/
    //主页
    public static final String VIEW_AUDIO_HOME = "/view/audio/home";
    /**
     * Each of the three audio paths sits under "/view/audio/" and has a matching ID string
     * declared right after it.
     */
    public static final String AUDIO_HOME_ID = "audioHome";
    //列表
    public static final String VIEW_AUDIO_ALBUM = "/view/audio/album";
    public static final String VIEW_AUDIO_ALBUM_ID = "audioAlbum";
    //属性生成列表
    public static final String VIEW_AUDIO_ATTRIBUTE = "/view/audio/attribute";
    public static final String VIEW_AUDIO_ARRRIBUTE_ID = "audioAttribute";

    /**绘本**/
    //系列
    public static final String HB_SERIES_ID = "hbSeries";
    /**
     * The picture-book IDs are declared before their paths. The series, cate and book segments all
     * sit under "/view/hb/".
     */
    public static final String BOOK_ALBUM = "/view/hb/series";
    //分类
    public static final String HB_CATE_ID = "hbCate";
    public static final String BOOK_ALBUM_LIST = "/view/hb/cate";
    //播放
    public static final String HB_BOOK_ID = "hbBook";
    public static final String BOOK_PLAY = "/view/hb/book";

    /**视频**/
    public static final String VIEW_VIDEO_ERGE = "/view/video/erge";
    public static final String VIDEO_ERGE_ID = "videoErge";
    public static final String VIEW_VIDEO_CATE = "/view/video/cate";
    public static final String VIEW_VIDEO_CATE_ID = "videoCate";
    public static final String VIEW_VIDEO_SUBCATE = "/view/video/subcate";
    public static final String VIEW_VIDEO_SUBCATE_ID = "videoSubcate";
    /**
     * The path ends in "player" while the constant is named VIEW_VIDEO_PLAY; a link must contain
     * the path string, not the constant name.
     */
    public static final String VIEW_VIDEO_PLAY = "/view/video/player";
    public static final String VIDEO_PLAYER_ID = "videoPlayer";

    /**通用分类、系列列表、详情界面**/
    //分类/系列
    public static final String VIEW_XT_CATE = "/view/xt/cate";
    public static final String VIEW_XT_CATE_ID = "xtCate";
    //详情
    public static final String VIEW_ZHUANLAN_DETAILS = "/view/xt/zhuanlan/detail";
    public static final String XTZL_DETAIL_ID = "xtZlDetail";
    //分类/系列-单元
    public static final String VIEW_INTER_LESSON_UNIT = "/view/xt/interlesson/unitList";
    //单元-课时
    public static final String VIEW_INTER_LESSON_ITEM = "/view/xt/interlesson/itemList";
    /**
     * VIEW_INTER_LESSON_UNIT, declared above, has no paired ID string, unlike the item and detail
     * paths.
     */
    public static final String VIEW_INTER_LESSON_ITEM_ID = "interlessonItemList";
    //课时-详情
    public static final String VIEW_INTER_LESSON_DETAILS = "/view/xt/interlesson/detail";
    public static final String XT_INTERLESSON_DETAIL_ID = "xtInterlessonDetail";

    /**AI课程**/
    //单元-课时
    public static final String VIEW_AI_COURSE_UNIT = "/view/xt/aicourse/unitList";
    /**
     * The AI course paths sit under "/view/xt/aicourse/" beside the "/view/xt/interlesson/" paths,
     * so both families share the "/view/xt/" prefix with VIEW_XT_CATE.
     */
    public static final String VIEW_AI_COURSE_UNIT_ID = "aiCourseUnitList";
    //课时-课程详情
    public static final String VIEW_AI_COURSE_ITEM = "/view/xt/aicourse/itemList";
    public static final String VIEW_AI_COURSE_ITEM_ID = "aiCourseItemList";

    /**通用页面**/
    //通用H5浏览器
    public static final String VIEW_BLH_BROWSER = "/blh/browser";
    /**
     * VIEW_BLH_BROWSER is matched in the router before ARouter is consulted, and the target page
     * comes from the link's "url" query parameter.
     */
    public static final String BLH_BROWSER_ID = "blhBrowser";
    //通用竖版收银台
    public static final String VIEW_BLH_CASHIER = "/blh/cashier";
    /**
     * VIEW_BLH_CASHIER and VIEW_BLH_HOR_CASHIER share one case in the router switch, so both paths
     * build the same cashier config and open the same cashier.
     */
    public static final String CASHIER_ID = "cashier";
    //通用横版收银台
    public static final String VIEW_BLH_HOR_CASHIER = "/blh/horCashier";
    public static final String HOR_CASHIER_ID = "horCashier";
    //展业界面
    public static final String VIEW_FEATURE = "/view/feature";
    public static final String FEATURE_ID = "feature";

    /***用户页面***/
    //优惠券列表界面
    public static final String USER_COUPON = "/user/userCoupon";
    public static final String USER_COUPON_ID = "userCoupon";
    //成长值界面
    public static final String USER_GROW = "/user/grow";
    public static final String USER_GROW_ID = "userGrow";
    //积分界面
    public static final String USER_POINTS = "/user/points";
    public static final String USER_POINTS_ID = "userPoints";
    //兑换码界面
    public static final String USER_REDEEMCODE = "/user/redeemcode";
    /**
     * USER_REDEEMCODE is handled directly by the router, which opens
     * BCourseApiConstant.EXCHANGE_URL and ignores any query parameters on the link.
     */
    public static final String USER_REDEEM_CODE_ID = "userRedeemCode";
    //地址界面
    public static final String USER_ADDRESS = "/user/address";
    public static final String USER_ADDRESS_ID = "userAddress";
    //订单界面
    public static final String USER_ORDER_RECORD = "/user/orderRecord";
    public static final String USER_ORDER_RECORD_ID = "orderRecord";
    //购买课程界面
    public static final String USER_BUY_KECHENG = "/user/buyKecheng";
    public static final String USER_BUY_KECHENG_ID = "buyKecheng";
    //横版优惠券列表
    public static final String USER_SELECT_HORIZONTAL_COUPON = "/user/selectHorizontalCoupon";
    public static final String SELECT_HORIZONTAL_COUPON_ID = "selectHorizontalCoupon";
    //竖版优惠券列表
    public static final String USER_SELECT_VERTICAL_COUPON = "/user/selectVerticalCoupon";
    public static final String SELECT_VERTICAL_COUPON_ID = "selectVerticalCoupon";


    public static final int EXTRA_CASHIER = 4;
    public static final int EXTRA_LOGIN_VIEW = 5;
    public static final int EXTRA_ORDER_RECORD = 6;
    public static final int EXTRA_BROWSER = 3;
    public static final int EXTRA_PATH_CHANGE = 7;
    public static final int EXTRA_VIDEO_SUBCATE = 8;
    public static final int EXTRA_INTER_LESSON_CATE = 9;


    /**
     * AdsUnionInteractionProxy recognises router links with a startsWith test on this value, and
     * the path after it, such as "/view/login", is what CourseRouterUtils switches on.
     */
    public static final String ROUTER_HOST = "blhxk://go";
}
