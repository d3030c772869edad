/*
 * Answers JavaScript bridge calls from course web pages shown in a WebView, sending each reply
 * through the LqJsSdkCallback with the request id it arrived with. getRuntimeEnvInfo builds one
 * map from app, user, router, extra and course sections, chosen by the metric names the page asks
 * for. goDeepLink compares a link's scheme, host and path with known routes and hands it to the
 * login, cashier, browser or mini-program helpers; otherwise it passes the link to the course
 * navigation listener. Many handlers first run checkEnv, which answers ERROR and stops when the
 * WebView or its context is null. The context field is set only by getRuntimeEnvInfo and is read
 * by openWxMiniProgram, so that method needs an earlier runtime-info call.
 */
package com.garsavik.sdk.a.course.core.ui.web;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.garsavik.aic.common.AppConfig;
import com.garsavik.aic.common.BAicCommonSdk;
import com.garsavik.aic.common.constant.RouterConstant;
import com.garsavik.aic.common.util.BCourseUserUtils;
import com.garsavik.aic.common.util.foundation.ScreenUtils;
import com.garsavik.sdk.a.core.analytics.ta.TaAnalytics;
import com.garsavik.sdk.a.core.analytics.umeng.UMengAnalytics;
import com.garsavik.sdk.a.core.util.CommonUtil;
import com.garsavik.sdk.a.course.BAiCourseSdk;
import com.garsavik.sdk.a.course.core.bean.BCourseLinkBean;
import com.garsavik.sdk.a.course.core.constant.BCourseApiConstant;
import com.garsavik.sdk.a.course.core.constant.BCourseConstant;
import com.garsavik.sdk.a.course.core.constant.BCourseRouterConstant;
import com.garsavik.sdk.a.jssdk.browser.LqBrowserMsgHandler;
import com.garsavik.sdk.a.jssdk.browser.util.LqBrowserUtil;
import com.garsavik.sdk.a.jssdk.jssdk.callback.LqJsSdkCallback;
import com.garsavik.sdk.a.jssdk.jssdk.impl.LqJsSdkErrorCode;
import com.garsavik.sdk.a.jssdk.jssdk.impl.dto.AppInfoDto;
import com.garsavik.sdk.a.jssdk.jssdk.impl.dto.AppListDataDto;
import com.garsavik.sdk.a.jssdk.jssdk.impl.dto.LevelDto;
import com.garsavik.sdk.a.jssdk.jssdk.impl.dto.NextUnitDto;
import com.garsavik.sdk.a.jssdk.jssdk.impl.dto.OrderDataDto;
import com.garsavik.sdk.a.jssdk.jssdk.impl.dto.RecordDto;
import com.garsavik.sdk.a.jssdk.jssdk.impl.dto.RunTimeDto;
import com.garsavik.sdk.a.jssdk.jssdk.impl.dto.ShareDataDto;
import com.garsavik.sdk.a.jssdk.jssdk.impl.dto.UserStarDto;
import com.garsavik.sdk.a.uc.BUcSdk;
import com.garsavik.sdk.a.uc.api.data.BUcUser;
import com.garsavik.sdk.a.uc.api.error.BUcError;
import com.garsavik.sdk.a.uc.api.listener.BOpenMiniProgramListener;
import com.garsavik.sdk.a.uc.manager.blh.third.WxService;
import com.garsavik.sdk.a.uc.manager.blh.utils.ParamsUtils;
import com.garsavik.sdk.a.ucui.BUcUiSdk;
import com.garsavik.sdk.a.ucui.api.config.BUcUiCashierConfig;
import com.garsavik.sdk.a.ucui.api.config.BUcUiLoginConfig;
import com.garsavik.sdk.a.ucui.api.listener.BUserLoginListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JsBridge事件分发处理类默认结果json返回param: {}
 */
public class BCourseJsSdkHandler implements LqBrowserMsgHandler {
    /**
     * Value given to the constructor. getExtraInfo reports it as both wbPid and pid, and
     * deepLinkCashier uses it when the link has no pid query parameter. It stays null with the
     * no-argument constructor.
     */
    protected String pid;
    /**
     * Reported as extraInfo.cashier.source and defaults to 0. deepLinkCashier has its own local
     * source and falls back to 17, not to this field.
     */
    protected int source = 0;
    /**
     * Set from the WebView each time getRuntimeEnvInfo passes checkEnv. openWxMiniProgram reads
     * it, so it is null until such a call has happened.
     */
    protected Context context;

    /**
     * Leaves pid null and source at 0, so getExtraInfo omits both pid keys and reports cashier
     * source 0.
     */
    public BCourseJsSdkHandler() {
    }

    public BCourseJsSdkHandler(String pid, int source) {
        this.pid = pid;
        this.source = source;
    }

    @Override
    public void handleError(String errorCode, Throwable throwable) {

    }

    @Override
    public void destroyed() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void openApp(WebView webView, String requestId, AppInfoDto appInfoDto, LqJsSdkCallback callback) {
    }

    /**
     * Builds one reply map with an entry for each requested metric name. Unknown names are
     * skipped, and a repeated name overwrites its own entry. For example, metrics [app, extra]
     * give the keys app and extraInfo. Once checkEnv passes, the page gets SUCCESS even when no
     * name matched, and then the map is empty.
     */
    @Override
    public void getRuntimeEnvInfo(WebView webView, String requestId, RunTimeDto runTimeDto, LqJsSdkCallback callback) {
        if (!checkEnv(webView, requestId, callback)) {
            return;
        }
        // Kept in the field so openWxMiniProgram, which has no WebView parameter, can reach a
        // context later.
        context = webView.getContext();
        Map<String, Object> map = new HashMap<>();
        List<String> metrics = runTimeDto.getMetrics();
        for (int i = 0; i < metrics.size(); i++) {
            String s = metrics.get(i);
            switch (s) {
                case APP_INFO:
                    map.put(s, getAppInfo(webView, context));
                    break;
                case USER_INFO:
                    map.put(s, getAppUserInfo());
                    break;
                case ROUTER_INFO:
                    map.put(s, getRouterInfo());
                    break;
                case EXTRA:
                    // The extra section is stored under EXTRA_INFO, so the reply key differs from
                    // the name the page requested.
                    map.put(EXTRA_INFO, getExtraInfo());
                    break;
                case AI_COURSE:
                    map.put(s, getAiCourse());
                    break;
                default:
            }
        }
        callback.onResponse(LqJsSdkErrorCode.SUCCESS, requestId, map);
    }

    @Override
    public void getUserInfo(WebView webView, String requestId, boolean b
            , LqJsSdkCallback callback) {
    }

    @Override
    public void getRightStatus(WebView webView, String requestId, List<String> list, LqJsSdkCallback callback) {
    }

    @Override
    public void updateAppLoginStatus(WebView webView, String requestId, long timestamp, String status, LqJsSdkCallback callback) {
    }

    /**
     * Packs userName, path and miniProgramType into the parameter map for the user-center API
     * component. Nothing happens when the Wx app check fails. The check uses the context field,
     * not a WebView, and the exit listener ignores its data.
     */
    @Override
    public void openWxMiniProgram(String userName, int miniProgramType, String pagePath) {
        Map<String, Object> params = new HashMap<>();
        params.put("userName", userName);
        params.put("path", pagePath);
        params.put("miniProgramType", miniProgramType);
        if (WxService.getInstance(context).isWxAppInstalledAndSupported()) {
            BUcSdk.getManager().getApiComponent().openWxMiniProgram(params, new BOpenMiniProgramListener() {
                @Override
                public void onMiniPorgramExit(String data) {
                }
            });
        }
    }

    @Override
    public boolean shareUrlToPyq(Context context, String url) {
        return false;
    }

    @Override
    public boolean shareUrlToFriend(Context context, String url) {
        return false;
    }

    @Override
    public void openUrlOnSystemBrowser(Context context, String url) {
        CommonUtil.openBrowser(context, url);
    }

    /**
     * Reports the event and label without an environment check, then answers SUCCESS with an empty
     * map.
     */
    @Override
    public void tongjiUmeng(WebView webView, String requestId, String event, String label, LqJsSdkCallback callback) {
        UMengAnalytics.tongji(event, label);
        setEmptyResult(requestId, callback);
    }

    /**
     * Sends the JSON param as event attributes only when label is empty and param is not. For
     * example, label "" with param {"a":1} sends the map {a=1} through MobclickAgent, while any
     * non-empty label takes the plain event-plus-label path.
     */
    @Override
    public void tongjiUmengV2(WebView webView, String requestId, String event, String label, String param, LqJsSdkCallback callback) {
        if (!checkEnv(webView, requestId, callback)) {
            return;
        }
        if ((TextUtils.isEmpty(label) && !TextUtils.isEmpty(param))) {
            try {
                Map<String, Object> map = getMapForJson(param);
                // The WebView context is known to be non-null here because checkEnv passed above.
                MobclickAgent.onEventObject(webView.getContext(), event, map);
                setEmptyResult(requestId, callback);
            } catch (JSONException e) {
                e.printStackTrace();
                UMengAnalytics.tongji(event, label);
                setEmptyResult(requestId, callback);
            }
            return;
        }
        UMengAnalytics.tongji(event, label);
        setEmptyResult(requestId, callback);
    }

    /**
     * Forwards the event name and properties map to TaAnalytics, then answers SUCCESS with an
     * empty map. No environment check runs first.
     */
    @Override
    public void tongjiTa(WebView webView, String requestId, String eventName, Map<String, Object> properties, LqJsSdkCallback callback) {
        TaAnalytics.tj(eventName, properties);
        setEmptyResult(requestId, callback);
    }

    @Override
    public void tongjiExternal(WebView webView, String requestId, String param, LqJsSdkCallback callback) {

    }

    /**
     * Only validates the environment: a reply is sent when checkEnv fails, and none when it
     * passes.
     */
    @Override
    public void closeWindow(WebView webView, String requestId, LqJsSdkCallback callback) {
        if (!checkEnv(webView, requestId, callback)) {
            return;
        }
    }

    @Override
    public void hideBackBtn(WebView webView, String requestId, boolean visibility, LqJsSdkCallback callback) {
        if (!checkEnv(webView, requestId, callback)) {
            return;
        }
    }

    @Override
    public void hideNativeLoading(WebView webView, String requestId, LqJsSdkCallback callback) {
        if (!checkEnv(webView, requestId, callback)) {
            return;
        }
    }

    @Override
    public void goDeepLink(WebView webView, String requestId, String deepLink, LqJsSdkCallback callback) {
        if (TextUtils.isEmpty(deepLink)) {
            LqJsSdkErrorCode error = LqJsSdkErrorCode.ERROR.setErrorMsg("deepLink不能为空");
            callback.onResponse(error, requestId, null);
            return;
        }
        Uri uri = Uri.parse(deepLink);
        // Java string concatenation turns a missing scheme or host into the text null. Such a link
        // then matches no route and goes to the navigation listener.
        String deepLinkCode = uri.getScheme() + "://" + uri.getHost() + uri.getPath();
        // Login and both cashier routes are compared under BCourseRouterConstant.ROUTER_HOST,
        // while the browser and redeem-code routes use RouterConstant.ROUTER_HOST.
        if ((BCourseRouterConstant.ROUTER_HOST + "/view/login").equals(deepLinkCode)) {
            deepLinkToLogin(webView, requestId, deepLink, callback);
            return;
        } else if ((BCourseRouterConstant.ROUTER_HOST + "/blh/cashier").equals(deepLinkCode)) {
            deepLinkCashier(webView, requestId, deepLink, callback);
            return;
        } else if ((BCourseRouterConstant.ROUTER_HOST + "/blh/horCashier").equals(deepLinkCode)) {
            deepLinkCashier(webView, requestId, deepLink, callback);
            return;
        } else if ((RouterConstant.ROUTER_HOST + "/blh/browser").equals(deepLinkCode)) {
            deepLinkToBrowser(webView, requestId, deepLink, callback);
            return;
        } else if ((RouterConstant.ROUTER_HOST + "/user/redeemcode").equals(deepLinkCode)) {
            // Rewrites the redeem-code link into a browser link on the same scheme and host, with
            // EXCHANGE_URL as its url parameter. Any query on the original link is dropped.
            StringBuilder builder = new StringBuilder();
            builder.append(uri.getScheme()).append("://").append(uri.getHost()).append("/blh/browser?url=").append(BCourseApiConstant.EXCHANGE_URL);
            deepLinkToBrowser(webView, requestId, builder.toString(), callback);
            return;
        } else if (deepLinkCode.startsWith("blhwxminiapp")) {
            deepLinkToWxMiniProgram(webView, requestId, deepLink, callback);
            return;
        }
        // Fallback for links not handled above. With no listener registered the link is ignored,
        // but the page still gets SUCCESS.
        if (BAiCourseSdk.getManager().getNavigationListener() != null) {
            BAiCourseSdk.getManager().getNavigationListener().onCourseRouter(webView.getContext(), deepLink);
        }
        setEmptyResult(requestId, callback);
    }

    /**
     * Like closeWindow, this answers only when checkEnv fails, and the same holds for the
     * recording, voice and level handlers below.
     */
    @Override
    public void checkPermission(WebView webView, String requestId, String permissionName, LqJsSdkCallback callback) {
        if (!checkEnv(webView, requestId, callback)) {
            return;
        }
    }

    @Override
    public void startRecord(WebView webView, String requestId, RecordDto recordDto, LqJsSdkCallback callback) {
        if (!checkEnv(webView, requestId, callback)) {
            return;
        }
    }

    @Override
    public void stopRecord(WebView webView, String requestId, LqJsSdkCallback callback) {
        if (!checkEnv(webView, requestId, callback)) {
            return;
        }
    }

    @Override
    public void playVoice(WebView webView, String requestId, String localId, LqJsSdkCallback callback) {
        if (!checkEnv(webView, requestId, callback)) {
            return;
        }
    }

    @Override
    public void stopVoice(WebView webView, String requestId, String localId, LqJsSdkCallback callback) {
        if (!checkEnv(webView, requestId, callback)) {
            return;
        }
    }

    @Override
    public void studyEndItem(WebView webView, String requestId, LevelDto levelDto, LqJsSdkCallback callback) {
        if (!checkEnv(webView, requestId, callback)) {
            return;
        }
    }

    @Override
    public void nextLevel(WebView webView, String requestId, LevelDto levelDto, LqJsSdkCallback callback) {
        if (!checkEnv(webView, requestId, callback)) {
            return;
        }
    }

    @Override
    public void nextUnit(WebView webView, String requestId, NextUnitDto nextUnitDto, LqJsSdkCallback callback) {
        if (!checkEnv(webView, requestId, callback)) {
            return;
        }
    }

    @Override
    public void showPayGuide(WebView webView, String requestId, LevelDto levelDto, LqJsSdkCallback callback) {
        if (!checkEnv(webView, requestId, callback)) {
            return;
        }
    }

    @Override
    public void invokeBlhPay(WebView webView, String requestId, OrderDataDto orderDataDto, LqJsSdkCallback callback) {

    }

    @Override
    public void invokeBlhContract(WebView webView, String requestId, OrderDataDto orderDataDto, LqJsSdkCallback callback) {
    }

    @Override
    public void getAppInstallStatus(WebView webView, String requestId, AppListDataDto appListDataDto, LqJsSdkCallback callback) {

    }

    @Override
    public void syncUserStar(WebView webView, String requestId, UserStarDto userStarDto, LqJsSdkCallback callback) {

    }

    @Override
    public void shareCustomMsg(WebView webView, String requestId, ShareDataDto shareDataDto, LqJsSdkCallback callback) {

    }

    /**
     * Returns true when both the WebView and its context are present. Otherwise it sends ERROR
     * with a null result for this request and returns false, so callers only need to return. On
     * that path the callback must not be null.
     */
    protected boolean checkEnv(WebView webView, String requestId, LqJsSdkCallback callback) {
        if (webView != null && webView.getContext() != null) {
            return true;
        }
        LqJsSdkErrorCode error = LqJsSdkErrorCode.ERROR;
        callback.onResponse(error, requestId, null);
        return false;
    }

    /**
     * Used by handlers that have no data to return, so the page gets SUCCESS with a fresh empty
     * map instead of null.
     */
    protected void setEmptyResult(String requestId, LqJsSdkCallback callback) {
        Map<String, Object> result = new HashMap<>();
        callback.onResponse(LqJsSdkErrorCode.SUCCESS, requestId, result);
    }

    /**
     * app相关信息
     */
    protected Map<String, Object> getAppInfo(WebView webView, Context context) {
        // Starts from the user-center base request params and adds per-user and fixed values. cpId
        // and userCpId here must match those in getAiCourse, so change the two together.
        Map<String, Object> params = ParamsUtils.getBaseRequestParams(context);
        params.put("cpId", BCourseConstant.CPID); // 应用id
        params.put("userCpId", BCourseUserUtils.getInstance().getUserId());   // 用户id
        // Review mode and back-to-app support are hard-coded to false, not read from any config.
        params.put("isReview", false); // 审核模式
        params.put("isAndroidOper", false);// 是否支持返回app操作
        params.put("ua", webView.getSettings().getUserAgentString());  // WebView的User-Agent
        params.put("appSafeAreaLeft", ScreenUtils.getNotchHeight());  // 刘海屏安全区域高度
        return params;
    }

    /**
     * 用户相关信息
     */
    protected Object getAppUserInfo() {
        // Checks isBlhLogin, whereas deepLinkToLogin checks isLogin. When that check passes,
        // AppConfig decides whether the user comes from the API component's user response or from
        // the manager's user info. A logged-out user gets an empty map rather than null.
        if (BCourseUserUtils.getInstance().isBlhLogin()) {
            return AppConfig.INSTANCE.isBlhUserSystem() ? BUcSdk.getManager().getApiComponent().getUserResponse() : BUcSdk.getManager().getUserInfo();
        }
        return new HashMap();
    }

    /**
     * 返回路由相关内容
     */
    protected Map<String, Object> getRouterInfo() {
        // Publishes the route names a page can pass to goDeepLink, all built on
        // BCourseRouterConstant.ROUTER_HOST. Keep these paths in step with the comparisons in
        // goDeepLink, where such links are resolved.
        Map<String, Object> params = new HashMap<>();
        List<BCourseLinkBean> links = new ArrayList<>();
        links.add(new BCourseLinkBean("cashier", BCourseRouterConstant.ROUTER_HOST + "/blh/cashier"));
        links.add(new BCourseLinkBean("horCashier", BCourseRouterConstant.ROUTER_HOST + "/blh/horCashier"));
        links.add(new BCourseLinkBean("blhBrowser", BCourseRouterConstant.ROUTER_HOST + "/blh/browser"));
        links.add(new BCourseLinkBean("appLogin", BCourseRouterConstant.ROUTER_HOST + "/view/login"));
        links.add(new BCourseLinkBean("userRedeemCode", BCourseRouterConstant.ROUTER_HOST + "/user/redeemcode"));
        params.put("links", links);
        return params;
    }

    /**
     * 返回扩展参数
     */
    protected Map<String, Object> getExtraInfo() {
        // For example, pid "p1" and source 3 give {hasLocalRecording=true, wbPid=p1, pid=p1,
        // cashier={source=3}, jsApiList=[syncUserStarV2, studyEndItemV2]}. With a null or empty
        // pid, both pid keys are left out.
        Map<String, Object> extraData = new HashMap<>();
        extraData.put("hasLocalRecording", true);// 功能权限相关

        if (!TextUtils.isEmpty(pid)) {
            extraData.put("wbPid", pid);
        }

        if (!TextUtils.isEmpty(pid)) {
            extraData.put("pid", pid);
        }
        Map<String, Object> cashierData = new HashMap<>();
        cashierData.put("source", source);
        extraData.put("cashier", cashierData);

        // A fixed list that tells the page which V2 bridge methods it may call.
        List<String> jsApiList = new ArrayList<>();
        jsApiList.add("syncUserStarV2");
        jsApiList.add("studyEndItemV2");
        extraData.put("jsApiList", jsApiList);
        return extraData;
    }


    /**
     * 返回sdk相关的内容
     */
    protected Map<String, Object> getAiCourse() {
        // Result has the form {cpId, userCpId, apiVersion={aicblhapp=AIC_API_VERSION}}, with the
        // version nested one level down.
        Map<String, Object> extraData = new HashMap<>();
        Map<String, Object> commonApiMap = new HashMap<>();
        extraData.put("cpId", BCourseConstant.CPID);// 要和appInfo的cpId一致
        extraData.put("userCpId", BCourseUserUtils.getInstance().getUserId());// 要和appInfo的userCpId一致

        commonApiMap.put("aicblhapp", BCourseConstant.AIC_API_VERSION);
        extraData.put("apiVersion", commonApiMap);
        return extraData;
    }

    /**
     * 将json字符串转换成Map
     */

    protected Map<String, Object> getMapForJson(String param) throws JSONException {
        // Copies only the top-level keys: nested objects and arrays stay JSONObject or JSONArray
        // values, and JSON null stays JSONObject.NULL. Throws JSONException when param is not a
        // JSON object; tongjiUmengV2 catches it.
        JSONObject jsonObject = new JSONObject(param);
        Iterator keyIterator = jsonObject.keys();

        Map<String, Object> valueMap = new HashMap<>();
        while (keyIterator.hasNext()) {
            String key = (String) keyIterator.next();
            Object value = jsonObject.get(key);
            valueMap.put(key, value);
        }
        return valueMap;
    }


    /**
     * If the user is already logged in, answers at once with status user_confirm and the user
     * response. Otherwise it opens the login UI with source 25 and this requestId. The reply then
     * comes later from the listener, using the requestId returned in ext rather than the captured
     * one.
     */
    protected void deepLinkToLogin(final WebView webView, final String requestId, String deepLink, final LqJsSdkCallback callback) {
        if (!checkEnv(webView, requestId, callback)) {
            return;
        }
        if (BCourseUserUtils.getInstance().isLogin()) {
            /**
             * 已登录时直接返回状态及用户信息
             */
            Map<String, Object> result = new HashMap<>();
            result.put("status", "user_confirm");
            result.put("data", BUcSdk.getManager().getApiComponent().getUserResponse());
            callback.onResponse(LqJsSdkErrorCode.SUCCESS, requestId, result);
        } else {
            BUcUiSdk.getManager().openLogin(new BUcUiLoginConfig.Builder()
                            .source(25)
                            .loginTip(AppConfig.INSTANCE.getLoginTip())
                            .requestId(requestId).build(),
                    new BUserLoginListener() {
                        @Override
                        public void loginSuccess(BUcUser user, Map<String, Object> ext) {
                            // Runs before getUserResponse, so the reply is read after the user
                            // refresh.
                            BUcSdk.getManager().updateUser();
                            if ((ext != null) && (ext.containsKey("requestId"))) {
                                Map<String, Object> result = new HashMap<>();
                                result.put("status", "user_confirm");
                                result.put("data", BUcSdk.getManager().getApiComponent().getUserResponse());
                                callback.onResponse(LqJsSdkErrorCode.SUCCESS, ext.get("requestId").toString(), result);
                            } else {
                                // No reply is sent to the page on this path; the reload takes its
                                // place.
                                webView.reload();// 无requestId时重新加载页面
                            }
                        }

                        @Override
                        public void loginFailed(BUcError error, Map<String, Object> ext) {
                            // Without a requestId in ext, the failure is dropped and the page gets
                            // no reply.
                            if ((ext != null) && ext.containsKey("requestId")) {
                                callback.onResponse(LqJsSdkErrorCode.ERROR, ext.get("requestId").toString(), null);
                            }
                        }
                    });
        }
    }

    /**
     * Reads pid, cateId and source from the link's query. For example, ...?cateId=9 with handler
     * pid p1 opens the cashier with pid p1, cateId 9 and source 17. A source that is present must
     * be a decimal integer, since Integer.parseInt throws otherwise. The WebView context is cast
     * to Activity, and SUCCESS is sent as soon as the cashier is opened.
     */
    protected void deepLinkCashier(WebView webView, String requestId, String deepLink, final LqJsSdkCallback callback) {
        Uri uri = Uri.parse(deepLink);
        String pid = uri.getQueryParameter("pid");
        String cateId = uri.getQueryParameter("cateId");
        String source = uri.getQueryParameter("source");
        // Falls back only when the parameter is absent; an empty pid= stays empty and becomes ""
        // below.
        if (pid == null) {
            pid = this.pid;
        }
        if (source == null) {
            source = String.valueOf(17);
        }
        BUcUiCashierConfig cashierConfig = new BUcUiCashierConfig.Builder()
                .withPid(TextUtils.isEmpty(pid) ? "" : pid)
                .withCateId(TextUtils.isEmpty(cateId) ? "" : cateId)
                .withSource(Integer.parseInt(source))
                .withCashierPageKey(BCourseConstant.CASHIER_KEY)
                .withGoodsGroupCode(BCourseConstant.GOODS_GROUP_CODE)
                .build();
        BAicCommonSdk.openCashier((Activity) webView.getContext(), cashierConfig);
        setEmptyResult(requestId, callback);
    }

    /**
     * Opens the link's url parameter in the landscape browser, passing the request id along. The
     * context must be an Activity, and no reply is sent from here on success.
     */
    protected void deepLinkToBrowser(WebView webView, String requestId, String deepLink, final LqJsSdkCallback callback) {
        if (!checkEnv(webView, requestId, callback)) {
            return;
        }
        Activity activity = (Activity) webView.getContext();
        if (TextUtils.isEmpty(deepLink)) {
            callback.onResponse(LqJsSdkErrorCode.ERROR, requestId, null);
            return;
        }

        Uri uri = Uri.parse(deepLink);
        // getQueryParameter returns the decoded value. A link without url yields null, which is
        // passed on unchanged.
        String url = uri.getQueryParameter("url");
        BCourseGlobalBrowserUtils.Builder.from(activity).setRequestId(requestId)
                .setUrl(url)
                .build()
                .openUniversalLandscapeBrowserActivity();
    }

    protected void deepLinkToWxMiniProgram(WebView webView, String requestId, String deepLink, final LqJsSdkCallback callback) {
        if (!checkEnv(webView, requestId, callback)) {
            return;
        }

        Uri uri = Uri.parse(deepLink);

        if (WxService.getInstance(webView.getContext()).isWxAppInstalledAndSupported()) {
            String userName = uri.getHost();
            String query = uri.getEncodedQuery();
            // getPathSegments returns a list that cannot be modified, so it is copied before
            // remove(0) takes out the type segment. The first segment must exist and be numeric.
            List<String> paths = new ArrayList<>(uri.getPathSegments());
            int miniProgramType = Integer.parseInt(paths.remove(0));
            String wxPath = LqBrowserUtil.getWxMiniProgramPath(paths, query);
            openWxMiniProgram(userName, miniProgramType, wxPath);
        } else {
            String url = uri.getQueryParameter("pageUrl");
            BCourseGlobalBrowserUtils.Builder.from(webView.getContext()).setRequestId(requestId)
                    .setUrl(url)
                    .build()
                    .openUniversalLandscapeBrowserActivity();
        }

    }

    /**
     * Metric names a page sends to getRuntimeEnvInfo. EXTRA_INFO is used only as the reply key for
     * the EXTRA section.
     */
    public static final String APP_INFO = "app";
    public static final String USER_INFO = "user";
    public static final String EXTRA = "extra";
    public static final String ROUTER_INFO = "router";
    public static final String EXTRA_INFO = "extraInfo";
    public static final String AI_COURSE = "aicourse";
}
