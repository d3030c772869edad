/*
 * Builds the ad interaction proxy used by course screens. Web links and deep links go to the
 * host's navigation listener. Mini-program requests go to the uc SDK only when WeChat is installed
 * and supported, and keyword placeholders are replaced through BReplaceUrlUtils. Each proxy opens
 * links from its own screen while that screen is alive, and from the application otherwise.
 */
package com.garsavik.sdk.a.course.core.ads;

import android.content.Context;
import android.text.TextUtils;

import com.garsavik.sdk.a.course.BAiCourseSdk;
import com.garsavik.sdk.a.uc.BUcSdk;
import com.garsavik.sdk.a.uc.api.listener.BOpenMiniProgramListener;
import com.garsavik.sdk.a.uc.manager.blh.third.WxService;
import com.garsavik.sdk.a.uc.manager.blh.utils.BReplaceUrlParamsDto;
import com.garsavik.sdk.a.uc.manager.blh.utils.BReplaceUrlUtils;
import com.garsavik.sdk.a.union.api.BUnionInteractionProxy;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class BCourseAdsInteractionProxy {

    /**
     * 获取接口的对象
     */
    public static BUnionInteractionProxy getInstance(final Context context) {
        // One proxy per screen: its ads navigate from that screen, which is held only weakly.
        return createProxy(context);
    }

    private static BUnionInteractionProxy createProxy(final Context screen) {
        // A weak reference lets the screen be garbage-collected while the proxy lives on.
        final WeakReference<Context> screenRef = new WeakReference<>(screen);
        // Long-lived services below receive the application context, never the screen.
        final Context context = screen.getApplicationContext();
        BUnionInteractionProxy bUnionRequestProxy = new BUnionInteractionProxy() {

            /** The screen that asked for this proxy, or the application once that screen is gone. */
            private Context from() {
                Context from = screenRef.get();
                return from != null ? from : context;
            }

            /**
             *  http://、https:// 类型跳转，传入链接
             */
            @Override
            public boolean proxyHttpUrl(String clickUrl, String landingUrl) {
                // Requires BAiCourseSdk.init to have run, because getManager returns null before
                // then.
                if (BAiCourseSdk.getManager().getNavigationListener() != null) {
                    BAiCourseSdk.getManager().getNavigationListener().onCourseRouter(from(), landingUrl);
                }

                // Reports the link as handled even when no listener is registered.
                return true;
            }

            /**
             *  deeplink 类型跳转
             */
            @Override
            public boolean proxyDeepLink(String clickUrl, String landingUrl) {
                // An empty landing URL is declined, leaving the deep link to the caller.
                if (TextUtils.isEmpty(landingUrl)) {
                    return false;
                }
                if (BAiCourseSdk.getManager().getNavigationListener() != null) {
                    BAiCourseSdk.getManager().getNavigationListener().onCourseRouter(from(), landingUrl);
                }

                return true;
            }

            /**
             *  打开微信小程序
             *  @param userName  原始ID
             *  @param path      微信小程序页面的路径
             *  @param type(0    正式版  1   测试版 2   体验版)
             *  @return  返回值：boolean  true 支持并已被代理，false 不支持，需要接入方自己处理
             */
            @Override
            public boolean proxyWxMiniProgram(String appId, String userName, int type, String path) {
                // Returning false hands the mini-program request back to the caller.
                if (!WxService.getInstance(context).isWxAppInstalledAndSupported()) {
                    return false;
                }
                Map<String,Object> map = new HashMap<>();
                map.put("userName",userName);
                map.put("path",path);
                map.put("miniProgramType",type);
                // The exit reason is ignored.
                BUcSdk.getManager().getApiComponent().openWxMiniProgram(map, new BOpenMiniProgramListener() {
                    @Override
                    public void onMiniPorgramExit(String reason) {
                    }
                });
                return true;
            }

            /**
             *  关键字转化
             *  @param val 需要转化的值
             */
            @Override
            public String proxyReplaceKeywords(String val) {

                // An empty DTO from the default builder is passed on every call.
                BReplaceUrlParamsDto build = new BReplaceUrlParamsDto.Builder().build();
                return BReplaceUrlUtils.replaceUrlParams(context,val,build);
            }
        };
        return bUnionRequestProxy;
    }

}
