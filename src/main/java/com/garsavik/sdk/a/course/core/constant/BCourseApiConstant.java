package com.garsavik.sdk.a.course.core.constant;

/**
 * 课程接口与 H5 页面地址。非 final：debug 时 BCourseManager 改为沙箱，宿主也可改写。
 * H5 模板中的 %s 按位置填入。
 */
public class BCourseApiConstant {
    /**
     * 内容（专辑、视频、专栏、专题卡片、升级）
     */
    public static String VD_HOST = "https://vd.vendor.example";
    /**
     * 互动课（单元、小课、授权、进度）
     */
    public static String AIC_HOST = "https://aic.vendor.example";
    /**
     * 录音文件上传的 OSS endpoint
     */
    public static String OSS_ENDPOINT = "https://oss-cn-beijing.aliyuncs.com";

    // cateId, secId, unitId, itemId, r
    public static String WEB_AI_COURSE_URL = "https://actcdn.vendor.example/aicourse/index.html?cateId=%s&secId=%s&unitId=%s&itemId=%s&r=%s&env_from=tv#/entrance";
    // cateId, secId, unitId, itemId, fromType, r
    public static String WEB_AI_COURSE_REPORT_URL = "https://actcdn.vendor.example/aicourse/index.html?cateId=%s&secId=%s&unitId=%s&itemId=%s&fromType=%s&r=%s&env_from=tv#/studyReportV2";
    // cateId, pid, r
    public static String WEB_AI_COURSE_DETAILS = "https://actcdn.vendor.example/aicourse/index.html?cateId=%s&pid=%s&r=%s&env_from=tv#/contentOutlineHori";
    // game, cateId, secId, unitId, itemId, r
    public static String WEB_COCOS_GAME_URL = "https://appcdn.vendor.example/cocos/%s/5_1/webAudio/game/index.html?cateId=%s&secId=%s&unitId=%s&itemId=%s&test=0&r=%s&env_from=tv";
    // book, cateId, secId, unitId, itemId, r
    public static String WEB_COCOS_PICTUREBOOK_URL = "https://appcdn.vendor.example/cocos/%s/5_1/webAudio/picturebook/index.html?cateId=%s&secId=%s&unitId=%s&itemId=%s&test=0&r=%s&env_from=tv";
    /**
     * 兑换中心
     */
    public static String EXCHANGE_URL = "https://actcdn.vendor.example/webpage/wechat/redeemcenter/redeemcenter.html#/main";
    /**
     * 客服
     */
    public static String WEB_BLHKF_URL = "https://actcdn.vendor.example/webpage/kefu/index.html";

    /**
     * 录音上传的 OSS 临时凭证（AIC_HOST）
     */
    public static String API_OSS_AUTH = "/authorize/ossAuthorize";
    /**
     * 互动课录音/评测结果上报（AIC_HOST）
     */
    public static String API_COURSE_INTERACTIVE_UPLOAD = "/course/interactiveUpload";
    /**
     * 贝乐星（学习星星）（AIC_HOST）
     */
    public static String API_BEILE_STAR = "/course/beileStar";
    /**
     * 同步用户学习进度（AIC_HOST）
     */
    public static String API_SYNC_USER_PROGRESS = "/course/syncUserProgress";
}
