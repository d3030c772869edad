/*
 * BCourseManager sets up the course SDK and opens its screens. init copies values from initConfig
 * into static fields of the constant classes; in debug mode it first swaps the hosts and web page
 * URL templates for sandbox ones. The open methods launch activities with Intents on the given
 * Context. The union page also writes its config keys into static fields before launching.
 * openPageNavigation picks the list screen from the map's contentType and passes one id as an
 * extra. Values written to these static fields stay set after each call and are replaced by later
 * calls.
 */
package com.garsavik.sdk.a.course.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.garsavik.aic.common.constant.BCommonConstant;
import com.garsavik.aic.common.constant.RouterConstant;
import com.garsavik.sdk.a.course.api.config.BCourseUnionPageConfig;
import com.garsavik.sdk.a.course.api.listener.BCourseNavigationListener;
import com.garsavik.sdk.a.course.core.abs.AbstractCourseManager;
import com.garsavik.sdk.a.course.core.constant.BCourseApiConstant;
import com.garsavik.sdk.a.course.core.constant.BCourseConstant;
import com.garsavik.sdk.a.course.core.constant.BCourseRouterConstant;
import com.garsavik.sdk.a.course.core.ui.BCourseAicListActivity;
import com.garsavik.sdk.a.course.core.ui.BCourseAudioListActivity;
import com.garsavik.sdk.a.course.core.ui.BCourseLessonListActivity;
import com.garsavik.sdk.a.course.core.ui.BCourseLotUserActivity;
import com.garsavik.sdk.a.course.core.ui.BCourseUnionActivity;
import com.garsavik.sdk.a.course.core.ui.BCourseVideoListActivity;
import com.garsavik.sdk.a.log.BLog;

import java.util.Map;

/**
 * @名称 -- 课程管理类
 */
public class BCourseManager extends AbstractCourseManager {


    @Override
    protected void init() {
        // Only debug mode replaces these values; otherwise the defaults stay. The %s placeholders
        // in the URL templates are left unformatted here.
        if (initConfig.isDebug()) {
            BCourseApiConstant.VD_HOST = "http://sandbox.example:8091";
            BCourseApiConstant.AIC_HOST = "http://sandbox.example:8668";
            BCourseApiConstant.WEB_AI_COURSE_URL = "https://act-cdn.example/sandbox/aicourse/index.html?cateId=%s&secId=%s&unitId=%s&itemId=%s&r=%s&z_apienv=sandbox&z_log=nowprint&z_debug=show&env_from=tv#/entrance";
            BCourseApiConstant.WEB_AI_COURSE_REPORT_URL = "http://act-cdn.example/sandbox/aicourse/index.html?cateId=%s&secId=%s&unitId=%s&itemId=%s&fromType=%s&r=%s&z_apienv=sandbox&z_log=nowprint&z_debug=show&env_from=tv#/studyReportV2";
            BCourseApiConstant.WEB_AI_COURSE_DETAILS = "http://act-cdn.example/sandbox/aicourse/index.html?cateId=%s&pid=%s&r=%s&z_apienv=sandbox&z_log=nowprint&z_debug=show&env_from=tv#/contentOutlineHori";
            BCourseApiConstant.WEB_COCOS_GAME_URL = "https://app-cdn.example/cocos/%s/5_1/webAudio/game/index.html?cateId=%s&secId=%s&unitId=%s&itemId=%s&test=0&r=%s&env_from=tv";
            BCourseApiConstant.WEB_COCOS_PICTUREBOOK_URL = "https://app-cdn.example/cocos/%s/5_1/webAudio/picturebook/index.html?cateId=%s&secId=%s&unitId=%s&itemId=%s&test=0&r=%s&env_from=tv";
        }
        // Optional string settings replace the default only when they are non-empty.
        // TextUtils.isEmpty treats null and "" the same, so either one keeps the existing value.
        if (!TextUtils.isEmpty(initConfig.getCpId())) {
            BCourseConstant.CPID = initConfig.getCpId();
        }
        if (!TextUtils.isEmpty(initConfig.getRouterHost())) {
            // The same router host goes into both the course and the common router constant, so
            // the two stay equal.
            BCourseRouterConstant.ROUTER_HOST = initConfig.getRouterHost();
            RouterConstant.ROUTER_HOST = initConfig.getRouterHost();

        }
        if (!TextUtils.isEmpty(initConfig.getApiVersion())) {
            BCourseConstant.AIC_API_VERSION = initConfig.getApiVersion();
        }
        // Unlike the string settings, these three are copied with no check, so the config's values
        // always replace the defaults.
        BCourseConstant.MAX_FREE = initConfig.getMaxFree();
        BCourseConstant.MAX_MEMBERFREE = initConfig.getMaxMemberFree();
        BCourseConstant.IS_UNITY = initConfig.isUnity();
        if (!TextUtils.isEmpty(initConfig.getLoginTips())) {
            BCourseConstant.COURSE_LOGIN_TIPS = initConfig.getLoginTips();
        }
        if (!TextUtils.isEmpty(initConfig.getAligenieId())) {
            BCourseConstant.ALIGENIE_ID = initConfig.getAligenieId();
        }
    }

    @Override
    public void openCourseUnionActivity(Context context, BCourseUnionPageConfig pageConfig) {
        // With a null config, no static field changes and no activity starts.
        if (pageConfig == null) return;
        // The ad, goods-group and cashier keys are stored in static fields, not in the Intent. The
        // goods-group and cashier keys are also copied into BCommonConstant, so both classes hold
        // the same values until the next call.
        BCourseConstant.AD_KEY = pageConfig.getAdKey();
        BCourseConstant.GOODS_GROUP_CODE = pageConfig.getGoodsGroupCode();
        BCourseConstant.CASHIER_KEY = pageConfig.getCashierKey();

        BCommonConstant.GOODS_GROUP_CODE = pageConfig.getGoodsGroupCode();
        BCommonConstant.CASHIER_KEY = pageConfig.getCashierKey();
        // Only the tab slot and the selected subtab travel as Intent extras.
        Intent intent = new Intent(context, BCourseUnionActivity.class);
        intent.putExtra("tabSlot", pageConfig.getTabSlot());
        intent.putExtra("selectedSubtab", pageConfig.getSelectedSubtab());
        context.startActivity(intent);
    }

    @Override
    public void openPageNavigation(Context context, Map<String, Object> data) {
        // An empty map returns without a log, while a missing contentType logs an error first.
        if (data.isEmpty()) {
            return;
        }
        if (!data.containsKey("contentType")) {
            BLog.e("contentType is null");
            return;
        }
        String contentType = (String) data.get("contentType");

        // The branches are separate ifs, but each contentType string matches at most one.
        // AIC_LESSON and LESSON_U3D both open the AIC list. When a branch's required key is
        // missing, the whole method returns without starting anything.
        if (contentType.equals("AIC_LESSON") || contentType.equals("LESSON_U3D")) {
            if (!data.containsKey("cateId")) {
                return;
            }
            Intent intent = new Intent(context, BCourseAicListActivity.class);
            // cateId must be stored as a String and is parsed here, so "12" becomes 12. The ids in
            // the other branches are cast straight to int, so they must be stored as Integer.
            intent.putExtra("cateId", Integer.valueOf((String) data.get("cateId")));
            context.startActivity(intent);
        }
        // 视频课程
        if (contentType.equals("VIDEO")) {
            if (!data.containsKey("subcateid")) {
                return;
            }
            Intent intent = new Intent(context, BCourseVideoListActivity.class);
            // The map key is the lowercase "subcateid", while the extra it is sent as is
            // "subcateId".
            intent.putExtra("subcateId", (int) data.get("subcateid"));
            context.startActivity(intent);
        }
        // 音频课程
        if (contentType.equals("AUDIO")) {
            if (!data.containsKey("albumId")) {
                return;
            }
            Intent intent = new Intent(context, BCourseAudioListActivity.class);
            intent.putExtra("albumId", (int) data.get("albumId"));
            context.startActivity(intent);
        }

        // Both lesson content types open the same lesson list, keyed by zlId.
        if (contentType.equals("LESSON_AUDIO") || contentType.equals("LESSON_VIDEO")) {
            if (!data.containsKey("zlId")) {
                return;
            }
            Intent intent = new Intent(context, BCourseLessonListActivity.class);
            intent.putExtra("zlId", (int) data.get("zlId"));
            context.startActivity(intent);
        }

    }

    @Override
    public void openCourseLotUcActivity(Context context) {
        // The lot user screen opens with no extras.
        context.startActivity(new Intent(context, BCourseLotUserActivity.class));
    }

    @Override
    public BCourseNavigationListener getNavigationListener() {
        // Returns the listener field inherited from AbstractCourseManager as it is, which may be
        // whatever value that class holds.
        return listener;
    }
}
