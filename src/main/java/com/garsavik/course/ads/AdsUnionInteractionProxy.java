package com.garsavik.course.ads;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.garsavik.course.router.CourseRouterUtils;
import com.garsavik.course.router.RouterConstant;
import com.garsavik.sdk.a.course.core.ui.web.BCourseGlobalBrowserUtils;
import com.garsavik.sdk.a.uc.BUcSdk;
import com.garsavik.sdk.a.uc.api.listener.BOpenMiniProgramListener;
import com.garsavik.sdk.a.uc.manager.blh.third.WxService;
import com.garsavik.sdk.a.uc.manager.blh.utils.BReplaceUrlParamsDto;
import com.garsavik.sdk.a.uc.manager.blh.utils.BReplaceUrlUtils;
import com.garsavik.sdk.a.union.api.BUnionInteractionProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdsUnionInteractionProxy {
    private static BUnionInteractionProxy bUnionRequestProxy;

    public static BUnionInteractionProxy getInstance(Context context) {
        if (bUnionRequestProxy == null) {
            synchronized (AdsUnionInteractionProxy.class) {
                if (bUnionRequestProxy == null) {
                    bUnionRequestProxy = createProxy(context);
                }
            }
        }
        return bUnionRequestProxy;
    }

    private static BUnionInteractionProxy createProxy(Context context) {
        return new BUnionInteractionProxy() {
            @Override
            public boolean proxyHttpUrl(String title, String url) {
                // The "http" prefix also matches "https", and such URLs open in the landscape
                // browser, while a ROUTER_HOST link goes to CourseRouterUtils. Any other URL is
                // ignored, yet the method still returns true.
                if (url.startsWith("http")) {
                    BCourseGlobalBrowserUtils.Builder.from(context).setUrl(url).build().openUniversalLandscapeBrowserActivity();
                } else if (url.startsWith(RouterConstant.ROUTER_HOST)) {
                    CourseRouterUtils.navigation(Uri.parse(url), context);
                }
                return true;
            }

            @Override
            public boolean proxyWxMiniProgram(String appId, String userName, int miniProgramType, String path) {
                // When WeChat is missing or unsupported, nothing is opened and false is returned.
                if (WxService.getInstance(context).isWxAppInstalledAndSupported()) {

                    // The map carries userName, path and miniProgramType to openWxMiniProgram.
                    // true is returned as soon as the request is made, without waiting for the
                    // exit callback, which does nothing.
                    Map<String, Object> map = new HashMap<>();
                    map.put("userName", userName);
                    map.put("path", path);
                    map.put("miniProgramType", miniProgramType);
                    BUcSdk.getManager().getApiComponent().openWxMiniProgram(map, new BOpenMiniProgramListener() {
                        @Override
                        public void onMiniPorgramExit(String miniPorExitInfo) {

                        }
                    });
                    return true;
                }
                return false;
            }

            @Override
            public boolean proxyDeepLink(String title, String url) {
                // A null or empty URL returns false before any prefix test.
                if (TextUtils.isEmpty(url)) {
                    return false;
                }
                if (url.startsWith("http")) {
                    BCourseGlobalBrowserUtils.Builder.from(context).setUrl(url).build().openUniversalLandscapeBrowserActivity();
                    return true;
                } else if (url.startsWith(RouterConstant.ROUTER_HOST)) {
                    CourseRouterUtils.navigation(Uri.parse(url), context);
                    return true;
                } else {
                    // Any other scheme goes out as an implicit ACTION_VIEW intent; NEW_TASK is
                    // added because the captured context need not be an Activity.
                    Uri mUrl = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(mUrl);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent,
                            PackageManager.MATCH_DEFAULT_ONLY);
                    // The intent is started only if at least one activity resolves it under
                    // MATCH_DEFAULT_ONLY, which avoids ActivityNotFoundException; otherwise the
                    // method falls through to false.
                    if (list.size() > 0) {
                        context.startActivity(intent);
                        return true;
                    }
                }

                return false;
            }

            @Override
            public String proxyReplaceKeywords(String url) {
                // Delegates to BReplaceUrlUtils with a params object built from defaults.
                return BReplaceUrlUtils.replaceUrlParams(context, url, new BReplaceUrlParamsDto.Builder().build());
            }
        };
    }
}
