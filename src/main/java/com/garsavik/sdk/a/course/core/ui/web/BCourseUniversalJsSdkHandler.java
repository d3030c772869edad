/*
 * Answers JavaScript SDK calls for general pages hosted in BCourseWebUniversalActivity, and adds
 * app-install queries and app launching to the shared course handler. getAppInstallStatus marks
 * each requested package as installed or not and returns the list. openApp maps the package to a
 * channel-specific name and launches that app if it is present. Otherwise it sends the user to the
 * channel's app market or shows a toast, and toTjOpenAndDown records each outcome. Back-button,
 * loading and cashier calls go to the hosting activity, and closing goes through
 * BrowserActivity.finish(false).
 */
package com.garsavik.sdk.a.course.core.ui.web;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.garsavik.sdk.a.core.analytics.ta.TaAnalytics;
import com.garsavik.sdk.a.core.analytics.umeng.UMengAnalytics;
import com.garsavik.sdk.a.core.information.appinfo.BAppInfo;
import com.garsavik.sdk.a.core.toast.BToast;
import com.garsavik.sdk.a.core.util.CommonUtil;
import com.garsavik.sdk.a.core.util.MorePackageNameUtil;
import com.garsavik.sdk.a.jssdk.browser.activity.BrowserActivity;
import com.garsavik.sdk.a.jssdk.jssdk.callback.LqJsSdkCallback;
import com.garsavik.sdk.a.jssdk.jssdk.impl.LqJsSdkErrorCode;
import com.garsavik.sdk.a.jssdk.jssdk.impl.dto.AppInfoDto;
import com.garsavik.sdk.a.jssdk.jssdk.impl.dto.AppListDataDto;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BCourseUniversalJsSdkHandler extends BCourseJsSdkHandler {

    public BCourseUniversalJsSdkHandler(String productCode, int accountAppId) {
        super(productCode, accountAppId);
    }

    @Override
    public void getAppInstallStatus(WebView wb, String requestId, AppListDataDto appList, LqJsSdkCallback callbackFunc) {
        // When checkEnv fails, the method returns at once and the list is never read.
        if (!checkEnv(wb, requestId, callbackFunc)) {
            return;
        }

        List<AppListDataDto.AppListDto> appListDtos = appList.getAppList();
        // Sets the installed flag on the caller's own DTOs in place; an empty list gives an empty
        // result, and a null list throws.
        for (int k = 0; k < appListDtos.size(); k++) {
            AppListDataDto.AppListDto dto = appListDtos.get(k);
            String pkg = dto.getPkg();
            boolean isInstalled = CommonUtil.appIsInstalled(wb.getContext(), pkg);
            dto.setInstalled(isInstalled);
        }


        Map<String, Object> result = new HashMap<>();
        // Example: packages a and b with only a installed come back as the same two entries under
        // appList, with installed true and false.
        result.put("appList", appListDtos);
        callbackFunc.onResponse(LqJsSdkErrorCode.SUCCESS, requestId, result);
    }

    @Override
    public void openApp(WebView wb, String requestId, AppInfoDto appInfoDto, LqJsSdkCallback callbackFunc) {
        if (!checkEnv(wb, requestId, callbackFunc)) {
            return;
        }

        Context mContext = wb.getContext();

        String pkg = appInfoDto.getPkg();
        String title = appInfoDto.getTitle();

        String channel = BAppInfo.getChannel(mContext);
        // The install check and the launch use this channel-mapped name; the raw pkg is kept for
        // the UMeng label and the dsl market extra.
        String lianYunPkgName = MorePackageNameUtil.getLianYunPkgName(pkg, channel);
        UMengAnalytics.tongji("ClickTopRec", pkg + "_dhy");


        // Stays null for any channel not listed in the switch below, which leads to the toast
        // branch.
        String marketPkg = null;

        //应用已安装，启动
        if (CommonUtil.appIsInstalled(mContext, lianYunPkgName)) {
            CommonUtil.openApp(mContext, lianYunPkgName);
            toTjOpenAndDown(lianYunPkgName, 1);
        }
        //应用未安装，到市场下载
        else {
            // channel must not be null here, because a switch on a null String throws
            // NullPointerException.
            switch (channel) {
                case "huawei":
                    marketPkg = "com.huawei.appmarket";
                    break;
                case "oppo":
                    marketPkg = "com.oppo.market";
                    break;
                case "vivo":
                    marketPkg = "com.bbk.appstore";
                    break;
                case "mi":
                    marketPkg = "com.xiaomi.market";
                    break;
                case "yingyongbao":
                    marketPkg = "com.tencent.android.qqdownloader";
                    break;
                case "aixuebao":
                    marketPkg = "com.axb.market";
                    break;
                case "bbk":
                    marketPkg = "com.eebbk.bbkmiddlemarke";
                    break;
                case "jdf":
                    marketPkg = "com.funbook.market";
                    break;
                case "jiuxuewang":
                    marketPkg = "com.jxw.JXWAppMarket";
                    break;
                case "lenovopad":
                    marketPkg = "com.lenovo.leos.appstore";
                    break;
                case "dsl":
                    marketPkg = "cn.dream.android.appstore";
                    break;
                case "benewtech":
                    marketPkg = "com.benew.nttr.store";
                    break;
            }
            if (marketPkg != null) {
                // Only the dsl channel opens its market's detail screen directly by component,
                // passing the unmapped pkg and an auto_download type.
                if (BAppInfo.getChannel(mContext).equals("dsl")) {
                    //dream云的市场跳转指定应用详情
                    Intent intent = new Intent();
                    ComponentName componentName = new ComponentName(marketPkg, "cn.dream.android.appstore.ui.activity.AppDetailActivity_");
                    intent.setComponent(componentName);
                    // NEW_TASK together with CLEAR_TASK starts the market screen in a cleared task
                    // of its own.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("pkg", pkg);
                    intent.putExtra("type", "auto_download");
                    mContext.startActivity(intent);
                } else {
                    CommonUtil.toMarket(mContext, lianYunPkgName, title, marketPkg);
                }
            } else {
                // No market is known for this channel, so the user is told to search a store for
                // the app title.
                BToast.makeTextShort(mContext.getApplicationContext(), String.format("您可在应用商店搜索【%s】下载", title));
            }
            // Result 0 is recorded for every not-installed case, whether a market was opened or
            // only the toast was shown.
            toTjOpenAndDown(lianYunPkgName, 0);
        }
    }

    /**
     * Reports a collection_download event with the package and the result: 1 when the app was
     * launched, 0 when it was not installed.
     */
    private void toTjOpenAndDown(String pkg, int result) {
        Map<String, Object> map = new HashMap<>();
        map.put("pkg", pkg);
        map.put("result", result);
        TaAnalytics.tj("collection_download", map);
    }


    @Override
    public void closeWindow(WebView webview, String requestId, LqJsSdkCallback callbackFunc) {
        super.closeWindow(webview, requestId, callbackFunc);
        // The reply is sent before closing; this cast needs only BrowserActivity, while the other
        // casts below need the universal activity.
        BrowserActivity activity = (BrowserActivity) webview.getContext();
        setEmptyResult(requestId, callbackFunc);
        activity.finish(false);
    }

    @Override
    public boolean shareUrlToFriend(Context context, String url) {
        // Returns true for every context and url, the opposite of the study handler.
        return true;
    }

    @Override
    public boolean shareUrlToPyq(Context context, String url) {
        return true;
    }


    @Override
    public void hideBackBtn(WebView webView, String requestId, boolean isHidden, LqJsSdkCallback callbackFunc) {
        super.hideBackBtn(webView, requestId, isHidden, callbackFunc);
        // The page must be hosted by BCourseWebUniversalActivity, or this cast throws
        // ClassCastException.
        BCourseWebUniversalActivity activity = (BCourseWebUniversalActivity) webView.getContext();
        activity.setBackVisibility(isHidden);
        setEmptyResult(requestId, callbackFunc);
    }

    @Override
    public void hideNativeLoading(WebView webView, String requestId, LqJsSdkCallback callbackFunc) {
        if (!checkEnv(webView, requestId, callbackFunc)) {
            return;
        }

        BCourseWebUniversalActivity activity = (BCourseWebUniversalActivity) webView.getContext();
        activity.hideNativeLoading();

        setEmptyResult(requestId, callbackFunc);
    }

    @Override
    protected void deepLinkCashier(WebView view, String requestId, String url, LqJsSdkCallback callbackFunc) {
        super.deepLinkCashier(view, requestId, url, callbackFunc);
        BCourseWebUniversalActivity activity = (BCourseWebUniversalActivity) view.getContext();
        // The activity holds this request and answers it on its next onResume.
        activity.openCashier(requestId, callbackFunc);
    }
}
