/*
 * Opens in-app destinations from router URIs by switching on the URI path. The login, H5 browser,
 * redeem code and both cashier paths are handled here directly. Every other path goes to ARouter
 * with an optional requestId. If ARouter finds no route, an INVALID_DEEP_LINK error carrying that
 * requestId is posted on the EventBus as a CallJsAction. toLogin opens the login UI and, after a
 * successful login, may open a landing page.
 */
package com.garsavik.course.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.garsavik.aic.common.AppConfig;
import com.garsavik.aic.common.BAicCommonSdk;
import com.garsavik.aic.common.constant.BCommonTjConstant;
import com.garsavik.aic.common.util.BCourseUserUtils;
import com.garsavik.sdk.a.course.core.constant.BCourseApiConstant;
import com.garsavik.sdk.a.course.core.constant.BCourseConstant;
import com.garsavik.sdk.a.course.core.ui.web.BCourseGlobalBrowserUtils;
import com.garsavik.sdk.a.jssdk.browser.action.CallJsAction;
import com.garsavik.sdk.a.jssdk.jssdk.impl.LqJsSdkErrorCode;
import com.garsavik.sdk.a.uc.api.data.BUcUser;
import com.garsavik.sdk.a.uc.api.error.BUcError;
import com.garsavik.sdk.a.ucui.BUcUiSdk;
import com.garsavik.sdk.a.ucui.api.config.BUcUiCashierConfig;
import com.garsavik.sdk.a.ucui.api.config.BUcUiLoginConfig;
import com.garsavik.sdk.a.ucui.api.listener.BUserLoginListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CourseRouterUtils {

    /**
     * 跳转
     */
    public static void navigation(Uri uri, Context mContext) {
        navigation(uri, mContext, null);
    }

    /**
     * requestId is null when called through the two-argument overload. ARouter still gets it as a
     * string extra, and onLost reports an error only when it is non-empty.
     */
    public static void navigation(Uri uri, Context mContext, final String requestId) {

        if (uri == null) {
            return;
        }
        NavigationCallback callback = new NavigationCallback() {

            @Override
            public void onFound(Postcard postcard) {

            }

            @Override
            public void onLost(Postcard postcard) {
                // The error is sent through EventBus with an empty result map and the same
                // requestId that the default branch put on the postcard.
                if (postcard.getExtras() != null && !TextUtils.isEmpty(postcard.getExtras().getString("requestId"))) {
                    LqJsSdkErrorCode errorCode = LqJsSdkErrorCode.INVALID_DEEP_LINK;
                    CallJsAction action = new CallJsAction();
                    action.setLqJsSdkErrorCode(errorCode);
                    action.setRequestId(postcard.getExtras().getString("requestId"));
                    action.setResult(new HashMap<>());
                    EventBus.getDefault().post(action);
                }

            }

            @Override
            public void onArrival(Postcard postcard) {

            }

            @Override
            public void onInterrupt(Postcard postcard) {

            }
        };
        String pathStr = uri.getPath();
        if (pathStr!=null){
            switch (pathStr) {
                case RouterConstant.VIEW_LOGIN:
                    // Users who are already logged in see nothing for the login path.
                    if (!(BCourseUserUtils.getInstance().isLogin())) {
                        toLogin(mContext);
                    }
                    break;
                case RouterConstant.VIEW_BLH_BROWSER:
                    // The "url" query parameter is passed to the browser as is, so a link without
                    // it passes null.
                    String url = uri.getQueryParameter("url");
                    BCourseGlobalBrowserUtils.Builder.from(mContext).setUrl(url).build().openUniversalLandscapeBrowserActivity();
                    break;
                case RouterConstant.USER_REDEEMCODE:
                    BCourseGlobalBrowserUtils.Builder.from(mContext).setUrl(BCourseApiConstant.EXCHANGE_URL).build().openUniversalLandscapeBrowserActivity();
                    break;
                case RouterConstant.VIEW_BLH_CASHIER:
                case RouterConstant.VIEW_BLH_HOR_CASHIER:
                    String pid = uri.getQueryParameter("pid");
                    String cateId = uri.getQueryParameter("cateId");
                    String source = uri.getQueryParameter("source");
                    if (pid == null) {
                        pid = AppConfig.INSTANCE.getPid();
                    }
                    if (cateId == null) {
                        cateId = AppConfig.INSTANCE.getCateId();
                    }
                    if (source == null) {
                        source = String.valueOf(BCommonTjConstant.CASHIER_SOURCE_DEEP_LINK);
                    }
                    // 必须使用Activity
                    BUcUiCashierConfig cashierConfig = new BUcUiCashierConfig.Builder()
                            .withCateId(TextUtils.isEmpty(cateId) ? "" : cateId)
                            .withPid(TextUtils.isEmpty(pid) ? "" : pid)
                            .withSource(TextUtils.isEmpty(source) ? 0 : Integer.parseInt(source))
                            .withGoodsGroupCode(BCourseConstant.GOODS_GROUP_CODE)
                            .withCashierPageKey(BCourseConstant.CASHIER_KEY).build();
                    BAicCommonSdk.openCashier((Activity) mContext, cashierConfig);
                    break;
                default:
                    // Paths not listed above go through ARouter with the callback, so a path with
                    // no route reaches onLost.
                    ARouter.getInstance().build(uri).withString("requestId", requestId).navigation(mContext, callback);
                    break;
            }
        }


    }

    /**
     * Returns true when at least one activity resolves an ACTION_VIEW intent for the URI.
     */
    private static boolean hasApplication(Context context, Uri uri) {
        PackageManager packageManager = context.getPackageManager();
        Intent action = new Intent(Intent.ACTION_VIEW, uri);
        action.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        List<ResolveInfo> list = packageManager.queryIntentActivities(action, PackageManager.GET_RESOLVED_FILTER);
        return list != null && list.size() > 0;
    }

    private static void toLogin(Context mContext) {
        BUcUiSdk.getManager().openLogin(new BUcUiLoginConfig.Builder().source(BCommonTjConstant.LOGIN_SOURCE_DEEP_LINK).loginTip(AppConfig.INSTANCE.getLoginTip()).build(), new BUserLoginListener() {
            @Override
            public void loginFailed(BUcError bUcError, Map<String, Object> map) {

            }

            @Override
            public void loginSuccess(BUcUser bUcUser, Map<String, Object> map) {
                // Only a login result map that contains "landPage" triggers navigation, and that
                // value's toString is used as the browser URL.
                if (map != null) {
                    if (map.containsKey("landPage")) {
                        BCourseGlobalBrowserUtils.Builder.from(mContext).setUrl(map.get("landPage").toString()).build().openUniversalLandscapeBrowserActivity();
                    }
                }
            }
        });
    }
}
