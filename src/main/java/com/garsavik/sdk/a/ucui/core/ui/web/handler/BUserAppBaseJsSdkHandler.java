/*
 * Answers JavaScript bridge requests from a WebView page by implementing LqBrowserMsgHandler. Each
 * request carries a requestId and a callback, and handled requests report back through
 * callback.onResponse with an error code, that requestId and an optional data map. Read requests
 * build maps from the user-center SDK, app info, WeChat availability and experiment data, and deep
 * links are routed by their URI path to login, browser, cashier or WeChat mini-program flows.
 * Payment requests choose a channel from paymentType, run it through BUcSdk callPay, then complete
 * the order, refresh the user and log analytics. The isPay flag is shared by all pay methods and
 * blocks a second payment until the current one ends; the context field holds the WebView context
 * stored by the last getRuntimeEnvInfo call.
 */
package com.garsavik.sdk.a.ucui.core.ui.web.handler;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.garsavik.sdk.a.core.analytics.ta.TaAnalytics;
import com.garsavik.sdk.a.core.analytics.umeng.UMengAnalytics;
import com.garsavik.sdk.a.core.information.appinfo.BAppInfo;
import com.garsavik.sdk.a.core.toast.BToast;
import com.garsavik.sdk.a.core.util.CommonUtil;
import com.garsavik.sdk.a.exp.ExpSDK;
import com.garsavik.sdk.a.exp.api.bean.ExpRandomBean;
import com.garsavik.sdk.a.jssdk.browser.LqBrowserMsgHandler;
import com.garsavik.sdk.a.jssdk.browser.activity.BrowserActivity;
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
import com.garsavik.sdk.a.uc.api.data.BUcOrder;
import com.garsavik.sdk.a.uc.api.data.BUcUser;
import com.garsavik.sdk.a.uc.api.error.BUcError;
import com.garsavik.sdk.a.uc.api.listener.BOpenMiniProgramListener;
import com.garsavik.sdk.a.uc.api.listener.BPayListener;
import com.garsavik.sdk.a.uc.api.listener.BUpdateUserListener;
import com.garsavik.sdk.a.uc.api.params.BPayParams;
import com.garsavik.sdk.a.uc.manager.blh.component.api.callback.BCompleteOrderCallback;
import com.garsavik.sdk.a.uc.manager.blh.constant.BlhConstant;
import com.garsavik.sdk.a.uc.manager.blh.third.WxService;
import com.garsavik.sdk.a.uc.manager.blh.utils.ParamsUtils;
import com.garsavik.sdk.a.ucui.BUcUiSdk;
import com.garsavik.sdk.a.ucui.api.config.BUcUiLoginConfig;
import com.garsavik.sdk.a.ucui.api.listener.BUserLoginListener;
import com.garsavik.sdk.a.ucui.core.ui.BUserUIConfig;
import com.garsavik.sdk.a.ucui.core.ui.constant.BUserConstant;
import com.garsavik.sdk.a.ucui.core.ui.constant.BUserTjConstant;
import com.garsavik.sdk.a.ucui.core.ui.utils.BNotchScreenUtil;
import com.garsavik.sdk.a.ucui.core.ui.web.BUserLinkBean;
import com.garsavik.sdk.a.ucui.core.ui.web.BUserUpdateEventMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * Many interface methods here only run checkEnv and send no response. Because the class is public
 * and non-final, subclasses can override those methods and the protected helpers to add behaviour.
 */
public class BUserAppBaseJsSdkHandler implements LqBrowserMsgHandler {

    /**
     * These are the metric names a page may list in RunTimeDto. The results are stored under the
     * same names, except that EXTRA and EXP results go under EXTRA_INFO and EXP_INFO.
     */
    public static final String APP_INFO = "app";
    public static final String USER_INFO = "user";
    public static final String ZHIFU_INFO = "zhifu";
    public static final String ROUTER_INFO = "router";
    public static final String EXTRA_INFO = "extraInfo";
    public static final String EXP_INFO = "expInfo";
    public static final String EXTRA = "extra";
    public static final String EXP = "exp";
    public static final String AI_COURSE = "aicourse";

    /**
     * Only the four-argument constructor sets webPid, pid, couponId and source; the no-argument
     * constructor leaves the strings null and source at 0.
     */
    protected String webPid;
    protected String pid;
    protected String couponId;
    /**
     * source is copied into every pay analytics event by BlhPayTj.
     */
    protected int source = 0;
    protected int zl_id = 0;
    protected int subcate_id = 0;
    protected int album_id = 0;
    /**
     * cateId is written into pay analytics as cate_id. Neither constructor sets it, so it stays
     * null unless a subclass assigns it.
     */
    protected String cateId;
    protected int hb_series = 0;
    protected String itemId;
    protected String secId;
    protected String cashierPageKey;
    protected String goodsGroupCode;

    /**
     * Stores the page and coupon identifiers for subclasses, along with the source value that pay
     * analytics reports.
     */
    public BUserAppBaseJsSdkHandler(String webPid, String pid, String couponId, int source) {
        this.webPid = webPid;
        this.pid = pid;
        this.couponId = couponId;
        this.source = source;
    }

    /**
     * Leaves every field at its Java default, so source is 0 and the strings are null.
     */
    public BUserAppBaseJsSdkHandler() {

    }

    @Override
    public void getRuntimeEnvInfo(WebView webView, String requestId, RunTimeDto dto, final LqJsSdkCallback callback) {
        // checkEnv already answers with ERROR when the WebView or its context is missing, so the
        // caller only needs to return.
        if (!checkEnv(webView, requestId, callback)) {
            return;
        }
        // Stored in the field so that getExpInfo and openWxMiniProgram, which take no context
        // parameter, can use it. This is the only place in the class where the field is assigned.
        context = webView.getContext();
        Map<String, Object> data = new HashMap<>();
        List<String> reqList = dto.getMetrics();
        // Each requested metric adds one entry to the map. Unknown names are skipped, and a
        // repeated name overwrites the same key. For example, metrics ["app", "exp", "foo"]
        // produce a map with only the keys app and expInfo.
        for (int i = 0; i < reqList.size(); i++) {
            String type = reqList.get(i);
            switch (type) {
                case APP_INFO:
                    data.put(type, getAppInfo(webView, context));
                    break;
                case USER_INFO:
                    data.put(type, getAppUserInfo());
                    break;
                case ZHIFU_INFO:
                    data.put(type, getZhifuInfo(context));
                    break;
                case ROUTER_INFO:
                    data.put(type, getRouterInfo());
                    break;
                case EXTRA:
                    data.put(EXTRA_INFO, getExtraInfo());
                    break;
                case EXP:
                    data.put(EXP_INFO, getExpInfo());
                    break;
                case AI_COURSE:
                    data.put(type,getAiCourse());
                    break;
                default:
            }
        }
        // Once the environment is valid the answer is always SUCCESS, even when no metric matched
        // and data is empty.
        callback.onResponse(LqJsSdkErrorCode.SUCCESS, requestId, data);
    }

    @Override
    public void getUserInfo(WebView webView, String requestId, boolean refresh, LqJsSdkCallback lqJsSdkCallback) {
        if (!checkEnv(webView, requestId, lqJsSdkCallback)) {
            return;
        }
        // When no user is logged in, the page gets NO_USER and no refresh is attempted.
        if (BUcSdk.getManager().getUserInfo() == null) {
            lqJsSdkCallback.onResponse((LqJsSdkErrorCode.NO_USER), requestId, null);
            return;
        }
        if (refresh) {
            // 刷新登录状态
            BUcSdk.getManager().getApiComponent().updateUser(new BUpdateUserListener() {
                @Override
                public void onUpdateSuccess(BUcUser bUcUser) {
                    // A response is sent only for a non-null user. The page is answered first, and
                    // the SDK manager's cached user is refreshed afterwards; a failed update
                    // answers ERROR.
                    if (null != bUcUser) {
                        lqJsSdkCallback.onResponse((LqJsSdkErrorCode.SUCCESS), requestId, BUcSdk.getManager().getApiComponent().getUserResponse());
                        BUcSdk.getManager().updateUser();
                    }
                }
                @Override
                public void onUpdateFailed(BUcError bUcError, Map<String, Object> map) {
                    lqJsSdkCallback.onResponse((LqJsSdkErrorCode.ERROR), requestId, null);
                }
            });
        } else {
            // Without refresh, the cached user response is returned at once.
            lqJsSdkCallback.onResponse((LqJsSdkErrorCode.SUCCESS), requestId, BUcSdk.getManager().getApiComponent().getUserResponse());
        }
    }

    /**
     * Holds the WebView context captured in getRuntimeEnvInfo, and stays null until that method
     * has run.
     */
    private Context context;

    /**
     * Returns an empty map rather than null when nobody is logged in, so the user entry is always
     * an object.
     */
    protected Object getAppUserInfo() {
        if (BUcSdk.getManager().getUserInfo() != null) {
            return BUcSdk.getManager().getApiComponent().getUserResponse();
        }
        return new HashMap<>();
    }

    protected Map<String, Object> getAppInfo(WebView webView, Context context) {
        // Starts from the SDK's base request parameters and then adds fields specific to the
        // WebView and the device.
        Map<String, Object> data = ParamsUtils.getBaseRequestParams(context);
        if (BUcSdk.getManager().getUserInfo() == null) {
            // A logged-out user is reported with userId 0.
            data.put("userId", 0);
        }
        // isReview and isAndroidOper are always reported as false by this class.
        data.put("isReview", false);
        data.put("isAndroidOper", false);
        data.put("ua", webView.getSettings().getUserAgentString());
        // The Lenovo app id is exposed only on the lenovopad channel, and only when the constant
        // is non-empty.
        if (BAppInfo.getChannel(context).equals("lenovopad") && !TextUtils.isEmpty(BUserConstant.LENOVO_APP_ID)) {
            data.put("lenovoAppId", BUserConstant.LENOVO_APP_ID);
        }
        // The notch height is reported to the page as appSafeAreaLeft.
        data.put("appSafeAreaLeft", BNotchScreenUtil.getNotchHeight());
        return data;
    }


    protected Map<String, Object> getZhifuInfo(Context context) {
        Map<String, Object> result = new HashMap<>();
        List<String> zhifuType = new ArrayList<>();
        List<String> qianyueType = new ArrayList<>();

        // Lists the payment and qianyueType channels the page may offer. For example, env blh with
        // an ordinary channel, WeChat installed and isShowWxLogin false gives zhifuType
        // [WEBCHAT_H5, ALIPAY_APP, WEBCHAT_QR_CODE] and qianyueType [WEBCHAT_H5].
        if (BUserUIConfig.getRunEnvType().equals("aligenie_os")) {
            zhifuType.add("ALIGENIE_PAY");
        }

        // Under blh the channel decides the list. lenovopad with an app id and misound each get a
        // single type; any other channel falls through to the WeChat and Alipay set.
        if (BUserUIConfig.getRunEnvType().equals("blh")) {
            if (BAppInfo.getChannel(context).equals("lenovopad") && !TextUtils.isEmpty(BUserConstant.LENOVO_APP_ID)) {
                zhifuType.add("LENOVO_PAY");
            } else if (BAppInfo.getChannel(context).equals("misound")) {
                zhifuType.add("MI_SOUND");
            } else {
                if (WxService.getInstance(context).isWxAppInstalledAndSupported()) {
                    zhifuType.add("WEBCHAT_H5");
                    qianyueType.add("WEBCHAT_H5");
                }
                // WEBCHAT_APP requires both WeChat support and the WeChat login switch, so it
                // appears only when both are true.
                if (WxService.getInstance(context).isWxAppInstalledAndSupported() && BUserUIConfig.isShowWxLogin()) {
                    zhifuType.add("WEBCHAT_APP");
                    qianyueType.add("WEBCHAT_APP");
                }
                zhifuType.add("ALIPAY_APP");
                zhifuType.add("WEBCHAT_QR_CODE");
            }
        }
        // Both keys are always present. In any run environment other than aligenie_os and blh,
        // both lists are empty.
        result.put("zhifuType", zhifuType);
        result.put("qianyueType", qianyueType);
        return result;
    }

    protected Map<String, Object> getAiCourse(){
        Map<String,Object> data = new HashMap<>();
        Map<String,Object> apiVersion = new HashMap<>();
        // cpId is always present, and userCpId is added only for a logged-in user.
        data.put("cpId","");
        if (BUcSdk.getManager().getUserInfo() != null) {
            data.put("userCpId",BUcSdk.getManager().getUserInfo().getCpUserId());
        }
        // apiVersion is a fixed nested map that holds one entry.
        apiVersion.put("aicblhapp","1.2.8");
        data.put("apiVersion",apiVersion);
        return data;
    }

    /**
     * Returns an empty map by default; a subclass can override it to supply fields under
     * extraInfo.
     */
    protected Map<String, Object> getExtraInfo() {
        return new HashMap<>();
    }

    protected Map<String, Object> getExpInfo() {
        Map<String, Object> result = new HashMap<>();
        // Reads the context field, so it depends on getRuntimeEnvInfo having stored the context
        // before its metric loop runs.
        result.put("expRandom", ExpRandomBean.toMap(ExpSDK.getInstance().getExpRandom(context)));
        return result;
    }

    /**
     * The paths returned here are the same ones goDeepLink recognises. Adding a link here also
     * needs a matching branch there.
     */
    protected Map<String, Object> getRouterInfo() {
        Map<String, Object> result = new HashMap<>();
        List<BUserLinkBean> links = new ArrayList<>();
        // Each link pairs a name the page uses with the router path it should open.
        links.add(new BUserLinkBean("cashier", "/blh/cashier"));
        links.add(new BUserLinkBean("horCashier", "/blh/horCashier"));
        links.add(new BUserLinkBean("blhBrowser", "/blh/browser"));
        links.add(new BUserLinkBean("appLogin", "/view/login"));
        links.add(new BUserLinkBean("userRedeemCode", "/user/redeemcode"));
        result.put("links", links);
        return result;
    }

    @Override
    public void invokeBlhPay(WebView webView, String requestId, OrderDataDto dto, LqJsSdkCallback callback) {
        if (!checkEnv(webView, requestId, callback)) {
            return;
        }
        // Assumes the WebView is hosted in an Activity, because every pay method and toast here
        // takes an Activity.
        final Activity context = (Activity) webView.getContext();
        if (BUcSdk.getManager().getUserInfo() == null) {
            callback.onResponse((LqJsSdkErrorCode.NO_USER), requestId, null);
            return;
        }
        // payInfo must contain pIds as an array. It is serialised to a string such as "[101,102]"
        // and carried as productsId into pay analytics.
        JSONObject json = dto.getPayInfo();
        int price = dto.getOrderPrice();
        dto.getOrderTitle();
        // paymentType drives the switch below. For example, ALIPAY_APP goes to aliPay and
        // WEBCHAT_RENEW goes to renewPay.
        String type = json.getString("paymentType");
        String productsId = json.getJSONArray("pIds").toJSONString();
        // The DTO's price and title are merged into the pay info before it is copied into the
        // org.json object that BPayParams.setExtra1 receives.
        json.put("orderPrice", dto.getOrderPrice());
        json.put("orderTitle", dto.getOrderTitle());
        org.json.JSONObject jsonObject = new org.json.JSONObject(json);
        try {
            // The user's cp id is added as userId. A JSON failure answers ERROR and stops the
            // request.
            jsonObject.put("userId", BUcSdk.getManager().getUserInfo().getCpUserId());
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onResponse(LqJsSdkErrorCode.ERROR, requestId, null);
            return;
        }
        // An empty paymentType is rejected with INVALID_ZHIFU_TYPE, before the duplicate-payment
        // check.
        if (TextUtils.isEmpty(type)) {
            BToast.makeTextShort(context, "支付类型错误，支付失败");
            callback.onResponse(LqJsSdkErrorCode.INVALID_ZHIFU_TYPE, requestId, null);
            return;
        }
        // isPay stays true from the start of any pay method until its listener or updateUser
        // clears it, so a second request during that time is refused with an error message.
        if (isPay) {
            BToast.makeTextShort(context, "支付中，请不要重复支付");
            callback.onResponse(LqJsSdkErrorCode.ERROR.setErrorMsg("支付中，请不要重复支付。"), requestId, null);
            return;
        }
        // Each branch sets isPay and answers later from its pay listener. wxQrPay and miSoundPay
        // take price before productsId, and unknown types get INVALID_ZHIFU_TYPE with a toast.
        switch (type) {
            case "WEBCHAT_APP":
                wechatPay(context, productsId, price, jsonObject, callback, requestId);
                break;
            case "ALIPAY_APP":
                aliPay(context, productsId, price, jsonObject, callback, requestId);
                break;
            case "WEBCHAT_QR_CODE":
                wxQrPay(context, price, productsId, jsonObject, callback, requestId);
                break;
            case "ALIGENIE_PAY":
                aligeniePay(webView, productsId, price, jsonObject, callback, requestId);
                break;
            case "MI_SOUND":
                miSoundPay(context, price, productsId, jsonObject, callback, requestId);
                break;
            case "WEBCHAT_RENEW":
                renewPay(context,productsId,price,jsonObject,callback,requestId);
                break;
            default:
                BToast.makeTextShort(context, "支付类型错误，支付失败");
                callback.onResponse(LqJsSdkErrorCode.INVALID_ZHIFU_TYPE, requestId, null);
                break;
        }
    }

    @Override
    public void invokeBlhContract(WebView webView, String requestId, OrderDataDto dto, LqJsSdkCallback callback) {
        if (!checkEnv(webView, requestId, callback)) {
            return;
        }
        final Activity context = (Activity) webView.getContext();
        if (BUcSdk.getManager().getUserInfo() == null) {
            callback.onResponse((LqJsSdkErrorCode.NO_USER), requestId, null);
            return;
        }
        JSONObject json = dto.getPayInfo();
        int price = dto.getOrderPrice();
        // Unlike invokeBlhPay, productsId comes from the payPid string, no price or title is
        // merged into the JSON, and paymentType is checked only for being non-empty.
        String type = json.getString("paymentType");
        String productsId = json.getString("payPid");
        org.json.JSONObject jsonjs = new org.json.JSONObject(json);
        try {
            jsonjs.put("userId", BUcSdk.getManager().getUserInfo().getCpUserId());
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onResponse(LqJsSdkErrorCode.ERROR, requestId, null);
            return;
        }
        if (TextUtils.isEmpty(type)) {
            BToast.makeTextShort(context, "支付类型错误，支付失败");
            callback.onResponse(LqJsSdkErrorCode.INVALID_ZHIFU_TYPE, requestId, null);
            return;
        }
        if (isPay) {
            BToast.makeTextShort(context, "支付中，请不要重复支付");
            callback.onResponse(LqJsSdkErrorCode.ERROR.setErrorMsg("支付中，请不要重复支付。"), requestId, null);
            return;
        }
        // There is no switch on type, so the contract path always uses the renewal channel.
        renewPay(context, productsId, price, jsonjs, callback, requestId);
    }

    @Override
    public void getAppInstallStatus(WebView webView, String requestId, AppListDataDto dto, LqJsSdkCallback callback) {
        if (!checkEnv(webView, requestId, callback)) {
            return;
        }
        // Each entry is marked in place with whether its package is installed, and the same list
        // is sent back under appList. An empty list produces an empty appList with SUCCESS.
        List<AppListDataDto.AppListDto> list = dto.getAppList();
        for (int i = 0; i < list.size(); i++) {
            AppListDataDto.AppListDto dtoData = list.get(i);
            String pkg = dtoData.getPkg();
            boolean b = CommonUtil.appIsInstalled(webView.getContext(), pkg);
            dtoData.setInstalled(b);//安装与未安装
        }
        Map<String, Object> data = new HashMap<>();
        data.put("appList", list);
        callback.onResponse(LqJsSdkErrorCode.SUCCESS, requestId, data);
    }

    @Override
    public void openApp(WebView webView, String requestId, AppInfoDto dto, LqJsSdkCallback callback) {
        // Only the environment check runs here; with a valid WebView, no response is sent.
        if (!checkEnv(webView, requestId, callback)) {
            return;
        }
    }

    @Override
    public void tongjiUmeng(WebView webView, String requestId, String type, String value, LqJsSdkCallback callback) {
        // There is no checkEnv here, so the event is logged and an empty success is returned even
        // when webView is null.
        UMengAnalytics.tongji(type, value);
        setEmptyResult(requestId, callback);
    }

    @Override
    public void tongjiUmengV2(WebView webView, String requestId, String type, String value, String extend, LqJsSdkCallback callback) {
        if (!checkEnv(webView, requestId, callback)) {
            return;
        }
    }

    @Override
    public void tongjiTa(WebView webView, String requestId, String type, Map<String, Object> params, LqJsSdkCallback callback) {
        // Works like tongjiUmeng but goes through TaAnalytics with a parameter map, and also has
        // no environment check.
        TaAnalytics.tj(type, params);
        setEmptyResult(requestId, callback);
    }

    @Override
    public void closeWindow(WebView webView, String requestId, LqJsSdkCallback callback) {
        if (!checkEnv(webView, requestId, callback)) {
            return;
        }
        // Assumes the page is hosted by BrowserActivity. The empty success is sent before the
        // activity is finished.
        BrowserActivity mContext = (BrowserActivity) webView.getContext();
        setEmptyResult(requestId, callback);
        mContext.finish(false);
    }

    @Override
    public void hideBackBtn(WebView webView, String requestId, boolean isHide, LqJsSdkCallback callback) {
        // Only the environment check runs; isHide is not read and no response is sent.
        if (!checkEnv(webView, requestId, callback)) {
            return;
        }

    }

    @Override
    public void hideNativeLoading(WebView webView, String requestId, LqJsSdkCallback callback) {
        // Only the environment check runs and no response is sent.
        if (!checkEnv(webView, requestId, callback)) {
            return;
        }

    }

    @Override
    public void goDeepLink(WebView webView, String requestId, String deeplink, LqJsSdkCallback callback) {
        // An empty deep link is refused with an error message before any parsing.
        if (TextUtils.isEmpty(deeplink)) {
            callback.onResponse(LqJsSdkErrorCode.ERROR.setErrorMsg("deepLink不能为空"), requestId, null);
            return;
        }

        // Mini-program links are recognised by prefix and parsed separately, because their host
        // and path carry the mini-program name and type.
        if (deeplink.startsWith("blhwxminiapp:")) {
            deepLinkToWxMiniProgram(webView, requestId, deeplink, callback);
            return;
        }

        // Only the URI path selects the route, so scheme and host are ignored. For example, any
        // link whose path is /blh/cashier or /blh/horCashier goes to the cashier.
        Uri uri = Uri.parse(deeplink);
        String url = uri.getPath();

        if ("/view/login".equals(url)) {
            deepLinkToLogin(webView, requestId, deeplink, callback);
        } else if ("/blh/browser".equals(url)) {
            deepLinkToBrowser(webView, requestId, deeplink, callback);
        } else if ("/user/redeemcode".equals(url)) {
            // Redeem-code links open the fixed exchange URL instead of anything taken from the
            // link, and the request is answered at once.
            BUserAppGlobalBrowserUtils.getInstance().from(webView.getContext()).setUrl(BUserConstant.EXCHANGE_URL).openLandscapeBrowserActivity();
            setEmptyResult(requestId, callback);
        } else if ("/blh/horCashier".equals(url) || "/blh/cashier".equals(url)) {
            deepLinkToCashier(webView, requestId, deeplink, callback);
        } else {
            // Any path not listed above gets a plain ERROR.
            callback.onResponse(LqJsSdkErrorCode.ERROR, requestId, null);
        }
    }

    protected void deepLinkToLogin(final WebView webView, final String requestId, String deeplink, final LqJsSdkCallback callback) {
        if (!checkEnv(webView, requestId, callback)) {
            return;
        }
        if (TextUtils.isEmpty(deeplink)) {
            callback.onResponse(LqJsSdkErrorCode.ERROR, requestId, null);
            return;
        }
        // An already logged-in user is confirmed at once, using the same status and data shape the
        // login flow returns.
        if (BUcSdk.getManager().getUserInfo() != null) {
            Map<String, Object> result = new HashMap<>();
            result.put("status", "user_confirm");
            result.put("data", BUcSdk.getManager().getApiComponent().getUserResponse());
            callback.onResponse(LqJsSdkErrorCode.SUCCESS, requestId, result);
        } else {
            // requestId is placed in the login config so the listener can read it back from the
            // result map.
            BUcUiLoginConfig config = new BUcUiLoginConfig.Builder()
                    .source(BUserTjConstant.LOGIN_SOURCE_LANDSCAPE_CASHIER)
                    .requestId(requestId)
                    .showSkip(false)
                    .build();
            BUcUiSdk.getManager().getUiComponent().openLogin(config, new BUserLoginListener() {
                @Override
                public void loginSuccess(BUcUser bUcUser, Map<String, Object> map) {
                    // The response uses the requestId returned by the login flow. Without one, the
                    // page is reloaded instead and no response is sent.
                    if (map != null && map.containsKey("requestId")) {
                        Map<String, Object> result = new HashMap<>();
                        result.put("status", "user_confirm");
                        result.put("data", BUcSdk.getManager().getApiComponent().getUserResponse());
                        callback.onResponse(LqJsSdkErrorCode.SUCCESS, map.get("requestId").toString(), result);
                    } else {
                        webView.reload();
                    }
                }

                @Override
                public void loginFailed(BUcError bUcError, Map<String, Object> map) {
                    // A failure is reported only when the login flow returns a requestId;
                    // otherwise the page gets no answer.
                    if (map != null && map.containsKey("requestId")) {
                        callback.onResponse(LqJsSdkErrorCode.ERROR, map.get("requestId").toString(), null);
                    }
                }
            });
        }
    }

    protected void deepLinkToBrowser(final WebView webView, final String requestId, String deeplink, final LqJsSdkCallback callback) {
        if (!checkEnv(webView, requestId, callback)) {
            return;
        }
        Activity context = (Activity) webView.getContext();
        if (TextUtils.isEmpty(deeplink)) {
            callback.onResponse(LqJsSdkErrorCode.ERROR, requestId, null);
            return;
        }
        Uri uri = Uri.parse(deeplink);
        // The target page comes from the url query parameter. requestId is handed to the new
        // browser, and no response is sent from this method.
        String url = uri.getQueryParameter("url");
        BUserAppGlobalBrowserUtils.getInstance().from(context).setUrl(url)
                .setRequestId(requestId).openLandscapeBrowserActivity();
    }

    protected void deepLinkToCashier(final WebView webView, final String requestId, String deeplink, final LqJsSdkCallback callback) {
        if (!checkEnv(webView, requestId, callback)) {
            return;
        }
        Activity context = (Activity) webView.getContext();
        if (TextUtils.isEmpty(deeplink)) {
            callback.onResponse(LqJsSdkErrorCode.ERROR, requestId, null);
            return;
        }
        // The full deep link goes to the host app's navigation listener if one is registered. The
        // page gets an empty success either way.
        if (BUcUiSdk.getManager().getNavigationListener() != null) {
            BUcUiSdk.getManager().getNavigationListener().onRouterNavigation(webView.getContext(), deeplink);
        }
        setEmptyResult(requestId, callback);
    }

    private void deepLinkToWxMiniProgram(final WebView webView, final String requestId, String deeplink, final LqJsSdkCallback callback) {
        if (!checkEnv(webView, requestId, callback)) {
            return;
        }
        Uri uri = Uri.parse(deeplink);
        String username = uri.getHost();
        String encodedQuery = uri.getEncodedQuery();
        List<String> pathSegments = new ArrayList<>(uri.getPathSegments());
        // The first path segment must exist and parse as an int. Otherwise remove or parseInt
        // throws before any response is sent.
        int type = Integer.parseInt(pathSegments.remove(0));
        String path = LqBrowserUtil.getWxMiniProgramPath(pathSegments, encodedQuery);
        // When WeChat is unavailable, the page gets an error message instead of the mini program
        // opening.
        if (WxService.getInstance(webView.getContext()).isWxAppInstalledAndSupported()) {
            openWxMiniProgram(username, type, path);
            setEmptyResult(requestId, callback);
        } else {
            callback.onResponse(LqJsSdkErrorCode.ERROR.setErrorMsg("当前手机环境不支持"), requestId, null);
        }
    }

    protected void deepLinkToNormal(WebView webView, String requestId, String deepLink, LqJsSdkCallback callback) {
        if (!checkEnv(webView, requestId, callback)) {
            return;
        }

    }

    @Override
    public void shareCustomMsg(WebView webView, String requestId, ShareDataDto dto, LqJsSdkCallback callback) {
        // Only the environment check runs; no share happens and no response is sent.
        if (!checkEnv(webView, requestId, callback)) {
            return;
        }
    }

    @Override
    public boolean shareUrlToFriend(Context context, String url) {
        return true;
    }

    @Override
    public boolean shareUrlToPyq(Context context, String url) {
        return true;
    }

    /**
     * Does nothing and sends no response, and has no environment check either.
     */
    @Override
    public void syncUserStar(WebView webView, String requestId, UserStarDto dto, LqJsSdkCallback callback) {

    }

    @Override
    public void checkPermission(WebView webView, String requestId, String permission, LqJsSdkCallback callback) {
        if (!checkEnv(webView, requestId, callback)) {
            return;
        }

    }

    @Override
    public void startRecord(WebView webView, String requestId, RecordDto dto, LqJsSdkCallback callback) {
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
    public void playVoice(WebView webView, String requestId, String voiceId, LqJsSdkCallback callback) {
        if (!checkEnv(webView, requestId, callback)) {
            return;
        }
    }

    @Override
    public void stopVoice(WebView webView, String requestId, String voiceId, LqJsSdkCallback callback) {
        if (!checkEnv(webView, requestId, callback)) {
            return;
        }
    }

    /**
     * Nothing is done on resume.
     */
    @Override
    public void onResume() {

    }

    @Override
    public void studyEndItem(WebView webView, String requestId, LevelDto dto, LqJsSdkCallback callback) {
        if (!checkEnv(webView, requestId, callback)) {
            return;
        }
    }

    @Override
    public void nextLevel(WebView webView, String requestId, LevelDto dto, LqJsSdkCallback callback) {
        if (!checkEnv(webView, requestId, callback)) {
            return;
        }
    }

    @Override
    public void updateAppLoginStatus(WebView webView, String requestId, long userId, String ak, final LqJsSdkCallback lqJsSdkCallback) {
        // Rejects a non-positive userId or an empty ak before calling the SDK. Unlike most
        // handlers here, it has no WebView check.
        if (userId <= 0 || TextUtils.isEmpty(ak)) {
            lqJsSdkCallback.onResponse(LqJsSdkErrorCode.ERROR, requestId, null);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("ak", ak);
        BUcSdk.getManager().getApiComponent().updateLoginStatus(params, new BUpdateUserListener() {
            @Override
            public void onUpdateSuccess(BUcUser bUcUser) {
                // The local user state is refreshed before the page is answered.
                BUcSdk.getManager().updateUser();
                lqJsSdkCallback.onResponse(LqJsSdkErrorCode.SUCCESS, requestId, null);
            }

            @Override
            public void onUpdateFailed(BUcError bUcError, Map<String, Object> map) {
                lqJsSdkCallback.onResponse(LqJsSdkErrorCode.ERROR, requestId, null);
            }
        });
    }

    @Override
    public void nextUnit(WebView webView, String requestId, NextUnitDto dto, LqJsSdkCallback callback) {
        if (!checkEnv(webView, requestId, callback)) {
            return;
        }
    }

    @Override
    public void showPayGuide(WebView webView, String requestId, LevelDto dto, LqJsSdkCallback callback) {
        if (!checkEnv(webView, requestId, callback)) {
            return;
        }
    }

    @Override
    public void tongjiExternal(WebView webView, String requestId, String type, LqJsSdkCallback lqJsSdkCallback) {
        if (!checkEnv(webView, requestId, lqJsSdkCallback)) {
            return;
        }
    }

    /**
     * Only the environment check runs; identifierList is not read and no response is sent.
     */
    @Override
    public void getRightStatus(WebView webView, String requestId, List<String> identifierList, LqJsSdkCallback callback) {
        if (!checkEnv(webView, requestId, callback)) {
            return;
        }
    }

    @Override
    public void openWxMiniProgram(String userName, int miniProgramType, String path) {
        // The mini-program name, path and type are passed to the SDK as a map.
        Map<String, Object> params = new HashMap<>();
        params.put("userName", userName);
        params.put("path", path);
        params.put("miniProgramType", miniProgramType);
        // Checks WeChat using the context field from getRuntimeEnvInfo rather than a WebView
        // context. When WeChat is unavailable, the method returns silently.
        if (WxService.getInstance(context).isWxAppInstalledAndSupported()) {
            BUcSdk.getManager().getApiComponent().openWxMiniProgram(params, new BOpenMiniProgramListener() {
                // The exit callback is ignored.
                @Override
                public void onMiniPorgramExit(String s) {
                }
            });
        }
    }

    @Override
    public void handleError(String requestId, Throwable t) {
    }

    @Override
    public void destroyed() {
    }

    @Override
    public void openUrlOnSystemBrowser(Context context, String url) {
        // Delegates to CommonUtil to open the URL outside the WebView.
        CommonUtil.openBrowser(context, url);
    }

    protected void renewPay(final Activity context, final String productsId, final long price, org.json.JSONObject jsonObject,
                           final LqJsSdkCallback callback, final String requestId){
        // Marks a payment as in progress before calling the SDK. Both listener paths clear the
        // flag again.
        isPay = true;
        // optLong returns 0 when userCouponId is absent, and a value of 0 leaves the coupon field
        // out of analytics.
        final long userCouponId = jsonObject.optLong("userCouponId");
        BPayParams params = new BPayParams();
        // This method fixes the channel, and jsonObject carries the order data to the SDK as
        // extra1.
        params.setSelectPay("WEBCHAT_RENEW");
        params.setExtra1(jsonObject);
        BUcSdk.getManager().callPay(context,params,new BPayListener(){
            @Override
            public void onSuccess(BUcOrder bUcOrder) {
                Map<String, Object> result = new HashMap<>();
                Map<String, Object> order = new HashMap<>();
                order.put("orderId", bUcOrder.getOrderId());
                result.put("order", order);
                result.put("status", "success");
                // The page is answered by finishOrder once the order is completed, not directly
                // here.
                finishOrder(context, bUcOrder.getOrderId(), callback, requestId, result);
                Map<String, Object> payInfo = new HashMap<>();
                payInfo.put("pid", productsId);
                payInfo.put("price",price);
                try {
                    // The dispatching method already checked that paymentType is non-empty, so the
                    // key is present in the copied JSON.
                    payInfo.put("ptype", jsonObject.getString("paymentType"));
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                if (userCouponId != 0) {
                    payInfo.put("coupon",userCouponId);
                }
                payInfo.put("svip_status", ParamsUtils.sVipStatus(context));
                // Analytics gets pid, price, ptype, an optional coupon and svip_status. BlhPayTj
                // then adds cate_id, source and page_type.
                BlhPayTj("bpay_ok", payInfo);
                isPay = false;
            }
            @Override
            public void onFailed(BUcError bUcError) {
                BToast.makeTextShort(context, bUcError.getErrorMsg());
                Map<String, Object> result = new HashMap<>();
                result.put("status", "failed");
                // A failed payment is still answered with SUCCESS; the page reads the outcome from
                // status failed.
                callback.onResponse(LqJsSdkErrorCode.SUCCESS, requestId, result);
                isPay = false;
            }
        });
    }

    protected void aliPay(final Activity context, final String productsId, final long price, org.json.JSONObject jsonObject,
                          final LqJsSdkCallback callback, final String requestId) {
        // Same flow as renewPay, with ALIPAY_APP as the channel.
        isPay = true;
        final long userCouponId = jsonObject.optLong("userCouponId");
        BPayParams params = new BPayParams();
        params.setSelectPay("ALIPAY_APP");
        params.setExtra1(jsonObject);
        BUcSdk.getManager().callPay(context, params, new BPayListener() {
            @Override
            public void onSuccess(BUcOrder bUcOrder) {
                Map<String, Object> result = new HashMap<>();
                Map<String, Object> order = new HashMap<>();
                order.put("orderId", bUcOrder.getOrderId());
                result.put("order", order);
                result.put("status", "success");
                finishOrder(context, bUcOrder.getOrderId(), callback, requestId, result);
                Map<String, Object> payInfo = new HashMap<>();
                payInfo.put("pid", productsId);
                payInfo.put("price", price);
                payInfo.put("svip_status", ParamsUtils.sVipStatus(context));
                try {
                    payInfo.put("ptype", jsonObject.getString("paymentType"));
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                if (userCouponId != 0) {
                    payInfo.put("coupon",userCouponId);
                }
                BlhPayTj("bpay_ok", payInfo);
                isPay = false;
            }

            @Override
            public void onFailed(BUcError bUcError) {
                BToast.makeTextShort(context, bUcError.getErrorMsg());
                Map<String, Object> result = new HashMap<>();
                result.put("status", "failed");
                callback.onResponse(LqJsSdkErrorCode.SUCCESS, requestId, result);
                isPay = false;
            }
        });
    }

    protected void aligeniePay(final WebView webView, final String productsId, final long price,
                               org.json.JSONObject jsonObject, final LqJsSdkCallback callback, final String requestId){
        isPay = true;
        final long userCouponId = jsonObject.optLong("userCouponId");
        try {
            // Adds the AliGenie app id to the pay data. A JSON error here is only logged, and the
            // payment continues.
            jsonObject.put("aligenieAppId",BlhConstant.ALIGENIE_APPID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BPayParams params = new BPayParams();
        params.setSelectPay("ALIGENIE_PAY");
        params.setExtra1(jsonObject);
        // The WebView's context, cast to Activity, is used for paying, completing the order and
        // showing toasts.
        BUcSdk.getManager().callPay((Activity) webView.getContext(), params, new BPayListener() {
            @Override
            public void onSuccess(BUcOrder bUcOrder) {
                Map<String, Object> result = new HashMap<>();
                Map<String, Object> order = new HashMap<>();
                order.put("orderId", bUcOrder.getOrderId());
                result.put("order", order);
                result.put("status", "success");
                finishOrder((Activity) webView.getContext(), bUcOrder.getOrderId(), callback, requestId, result);
                Map<String, Object> payInfo = new HashMap<>();
                payInfo.put("pid", productsId);
                payInfo.put("price", price);
                try {
                    payInfo.put("ptype", jsonObject.getString("paymentType"));
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                if (userCouponId != 0) {
                    payInfo.put("coupon",userCouponId);
                }
                // Unlike the other channels, no svip_status is logged for this one.
                BlhPayTj("bpay_ok", payInfo);
                isPay = false;
            }

            @Override
            public void onFailed(BUcError bUcError) {
                BToast.makeTextShort((Activity) webView.getContext(), bUcError.getErrorMsg());
                Map<String, Object> result = new HashMap<>();
                result.put("status", "failed");
                callback.onResponse(LqJsSdkErrorCode.SUCCESS, requestId, result);
                isPay = false;
            }
        });
    }

    protected void wechatPay(final Activity context, final String productsId, final long price,
                             org.json.JSONObject jsonObject, final LqJsSdkCallback callback, final String requestId) {
        // Same flow as renewPay, with WEBCHAT_APP as the channel.
        isPay = true;
        final long userCouponId = jsonObject.optLong("userCouponId");
        BPayParams params = new BPayParams();
        params.setSelectPay("WEBCHAT_APP");
        params.setExtra1(jsonObject);
        BUcSdk.getManager().callPay(context, params, new BPayListener() {
            @Override
            public void onSuccess(BUcOrder bUcOrder) {
                Map<String, Object> result = new HashMap<>();
                Map<String, Object> order = new HashMap<>();
                order.put("orderId", bUcOrder.getOrderId());
                result.put("order", order);
                result.put("status", "success");
                finishOrder(context, bUcOrder.getOrderId(), callback, requestId, result);
                Map<String, Object> payInfo = new HashMap<>();
                payInfo.put("pid", productsId);
                payInfo.put("price",price);
                try {
                    payInfo.put("ptype", jsonObject.getString("paymentType"));
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                if (userCouponId != 0) {
                    payInfo.put("coupon", userCouponId);
                }
                payInfo.put("svip_status", ParamsUtils.sVipStatus(context));
                BlhPayTj("bpay_ok", payInfo);
                isPay = false;
            }

            @Override
            public void onFailed(BUcError bUcError) {
                BToast.makeTextShort(context, bUcError.getErrorMsg());
                Map<String, Object> result = new HashMap<>();
                result.put("status", "failed");
                callback.onResponse(LqJsSdkErrorCode.SUCCESS, requestId, result);
                isPay = false;
            }
        });
    }

    protected void wxQrPay(final Activity context, final long productsPrice, final String productsId,
                           org.json.JSONObject jsonObject, final LqJsSdkCallback callback, final String requestId) {
        // Same flow as renewPay, with WEBCHAT_QR_CODE as the channel; note that the price
        // parameter comes before productsId in this method.
        isPay = true;
        final long userCouponId = jsonObject.optLong("userCouponId");
        BPayParams params = new BPayParams();
        params.setSelectPay("WEBCHAT_QR_CODE");
        params.setExtra1(jsonObject);
        BUcSdk.getManager().callPay(context, params, new BPayListener() {
            @Override
            public void onSuccess(BUcOrder bUcOrder) {
                Map<String, Object> result = new HashMap<>();
                Map<String, Object> order = new HashMap<>();
                order.put("orderId", bUcOrder.getOrderId());
                result.put("order", order);
                result.put("status", "success");
                finishOrder(context, bUcOrder.getOrderId(), callback, requestId, result);
                Map<String, Object> payInfo = new HashMap<>();
                payInfo.put("pid", productsId);
                payInfo.put("price",productsPrice);
                try {
                    payInfo.put("ptype", jsonObject.getString("paymentType"));
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                if (userCouponId != 0) {
                    payInfo.put("coupon",userCouponId);
                }
                payInfo.put("svip_status", ParamsUtils.sVipStatus(context));
                BlhPayTj("bpay_ok", payInfo);
                isPay = false;
            }

            @Override
            public void onFailed(BUcError bUcError) {
                BToast.makeTextShort(context, bUcError.getErrorMsg());
                Map<String, Object> result = new HashMap<>();
                result.put("status", "failed");
                callback.onResponse(LqJsSdkErrorCode.SUCCESS, requestId, result);
                isPay = false;
            }
        });
    }

    protected void miSoundPay(final Activity context, final long productsPrice, final String productsId,
                              org.json.JSONObject jsonObject, final LqJsSdkCallback callback, final String requestId) {
        // Same flow as renewPay, with MI_SOUND as the channel.
        isPay = true;
        final long userCouponId = jsonObject.optLong("userCouponId");

        BPayParams params = new BPayParams();
        params.setSelectPay("MI_SOUND");
        params.setExtra1(jsonObject);

        BUcSdk.getManager().callPay(context, params, new BPayListener() {
            @Override
            public void onSuccess(BUcOrder bUcOrder) {
                Map<String, Object> result = new HashMap<>();
                Map<String, Object> order = new HashMap<>();
                order.put("orderId", bUcOrder.getOrderId());
                result.put("order", order);
                result.put("status", "success");
                finishOrder(context, bUcOrder.getOrderId(), callback, requestId, result);
                Map<String, Object> payInfo = new HashMap<>();
                payInfo.put("pid", productsId);
                payInfo.put("price",productsPrice);
                try {
                    payInfo.put("ptype", jsonObject.getString("paymentType"));
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                if (userCouponId != 0) {
                    payInfo.put("coupon",userCouponId);
                }
                payInfo.put("svip_status", ParamsUtils.sVipStatus(context));
                BlhPayTj("bpay_ok", payInfo);
                isPay = false;
            }

            @Override
            public void onFailed(BUcError bUcError) {
                BToast.makeTextShort(context, bUcError.getErrorMsg());
                Map<String, Object> result = new HashMap<>();
                result.put("status", "failed");
                callback.onResponse(LqJsSdkErrorCode.SUCCESS, requestId, result);
                isPay = false;
            }
        });
    }

    /**
     * 处理支付结果：完成订单，调用 callback。
     */
    protected void finishOrder(final Activity context, String orderId, final LqJsSdkCallback callback,
                               final String requestId, final Map<String, Object> result) {
        // Completes the order on the server. On failure it answers ERROR but still passes the
        // result map, which has status success.
        BUcSdk.getManager().getApiComponent().completeOrder(orderId, new BCompleteOrderCallback() {
            @Override
            public void onCompleteOrderSuccess(String resStr) {
                // The response is sent right after updateUser is started and does not depend on
                // that call's outcome.
                updateUser(context);
                callback.onResponse(LqJsSdkErrorCode.SUCCESS, requestId, result);
            }

            @Override
            public void onCompleteOrderFailed(BUcError bUcError) {
                callback.onResponse(LqJsSdkErrorCode.ERROR, requestId, result);
            }
        });
    }

    protected void updateUser(final Activity context) {
        BUcSdk.getManager().getApiComponent().updateUser(new BUpdateUserListener() {
            @Override
            public void onUpdateSuccess(BUcUser bUcUser) {
                // On success it shows a confirmation toast, posts a pay update event to EventBus
                // subscribers, refreshes the manager's user and clears isPay.
                BToast.makeTextShort(context, "开通成功");
                EventBus.getDefault().post(new BUserUpdateEventMessage("pay"));
                BUcSdk.getManager().updateUser();
                isPay = false;
            }

            @Override
            public void onUpdateFailed(BUcError bUcError, Map<String, Object> map) {
                // A failed refresh shows the error message and still clears isPay, so a new
                // payment is allowed.
                BToast.makeTextLong(context, bUcError.getErrorMsg());
                isPay = false;
            }
        });
    }

    /**
     * Sends ERROR itself when the WebView or its context is missing, so callers return on false
     * without responding a second time.
     */
    protected boolean checkEnv(WebView webView, String requestId, LqJsSdkCallback callback) {
        if (webView == null || webView.getContext() == null) {
            callback.onResponse(LqJsSdkErrorCode.ERROR, requestId, null);
            return false;
        }
        return true;
    }

    /**
     * Shared by every pay method of this instance. Because it is public, other code can also read
     * or reset it.
     */
    public boolean isPay = false;

    /**
     * Mutates the given map by adding cate_id, source and a fixed page_type of 4, then logs it
     * under eventName.
     */
    private void BlhPayTj(String eventName, Map<String, Object> data) {
        data.put("cate_id", cateId);
        data.put("source", source);
        data.put("page_type", 4);
        TaAnalytics.tj(eventName, data);
    }

    /**
     * Sends an empty map rather than null, so the page always receives an object on success.
     */
    protected void setEmptyResult(String requestId, LqJsSdkCallback callback) {
        HashMap<String, Object> data = new HashMap<>();
        callback.onResponse(LqJsSdkErrorCode.SUCCESS, requestId, data);
    }
}
