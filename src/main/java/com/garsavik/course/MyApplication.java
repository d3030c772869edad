/*
 * onCreate runs the steps that are allowed before the agreement, and appInit runs the rest. Both
 * read shared settings from the AppConfig singleton and from BuildConfig. appInit brings up the
 * SDKs in sequence. It wires the course and user-center navigation into CourseRouterUtils and the
 * landscape browser, and routes cashier requests to BAicCommonSdk. It then redirects hosts again
 * and sends the activation report. pointHostsAtServer uses reflection to rewrite static String
 * fields in HOST_HOLDERS whenever app.server is set.
 */
package com.garsavik.course;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dortevio.constant.TAConfig;
import com.garsavik.aic.common.AppConfig;
import com.garsavik.aic.common.BAicCommonSdk;
import com.garsavik.aic.common.listener.BAicCommonListener;
import com.garsavik.aic.common.util.BCourseUserUtils;
import com.garsavik.course.ads.AdsRequestProxy;
import com.garsavik.course.router.CourseRouterUtils;
import com.garsavik.course.router.RouterConstant;
import com.garsavik.sdk.a.agreement.AgreementConfig;
import com.garsavik.sdk.a.agreement.AgreementManager;
import com.garsavik.sdk.a.core.BCoreSdk;
import com.garsavik.sdk.a.core.config.Config;
import com.garsavik.sdk.a.core.config.ConfigManager;
import com.garsavik.sdk.a.core.cpa.BlhSEMManager;
import com.garsavik.sdk.a.core.cpa.SEMActiveReq;
import com.garsavik.sdk.a.core.information.appinfo.BAppInfo;
import com.garsavik.sdk.a.core.util.QzkkUtil;
import com.garsavik.sdk.a.course.BAiCourseSdk;
import com.garsavik.sdk.a.course.api.config.BCourseConfig;
import com.garsavik.sdk.a.course.core.constant.BCourseApiConstant;
import com.garsavik.sdk.a.course.core.ui.web.BCourseGlobalBrowserUtils;
import com.garsavik.sdk.a.course.core.utils.BRequestParamsUtils;
import com.garsavik.sdk.a.http.client.utils.JsonUtil;
import com.garsavik.sdk.a.http.status.core.BNetworkReceiver;
import com.garsavik.sdk.a.jssdk.jssdk.impl.LqJsSdkUtil;
import com.garsavik.sdk.a.oaid.BIdSdk;
import com.garsavik.sdk.a.uc.BUcSdk;
import com.garsavik.sdk.a.uc.api.annotation.BEnvType;
import com.garsavik.sdk.a.uc.api.config.BUcInitConfig;
import com.garsavik.sdk.a.uc.manager.aligenie.AligenieOsUcManager;
import com.garsavik.sdk.a.uc.manager.blh.constant.BlhConstant;
import com.garsavik.sdk.a.ucui.BUcUiSdk;
import com.garsavik.sdk.a.ucui.api.config.BUcUiCashierConfig;
import com.garsavik.sdk.a.ucui.api.config.BUcUiConfig;
import com.garsavik.sdk.a.ucui.api.listener.BUserNavigationListener;
import com.garsavik.sdk.a.ucui.core.ui.constant.BUserConstant;
import com.garsavik.sdk.a.ucui.core.ui.dialog.BUserPersonalAgreementDialog;
import com.garsavik.sdk.a.union.BUnionSdk;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * 应用入口：启动时初始化 AppConfig 与核心 SDK（协议前可用的部分）；同意协议后（或之前已同意的再次启动）
 * 由 appInit 初始化其余 SDK。设置 app.server（Java 系统属性，如 http://127.0.0.1:8123）时，
 * 所有服务地址改指向它，路径不变。
 */
public class MyApplication extends Application {

    /**
     * Taken from BuildConfig and passed to AppConfig and to most SDK inits below.
     */
    public static boolean isDebug = BuildConfig.DEBUG_MODE;

    /**
     * 静态地址字段所在的类：值以 http:// 或 https:// 开头的非 final String 字段都会改指向 app.server
     */
    private static final Class<?>[] HOST_HOLDERS = {
            Config.class, BCourseApiConstant.class, BlhConstant.class, BUserConstant.class,
            AgreementConfig.class, TAConfig.class, com.dralatro.personalsettingauth.g.class,
            LqJsSdkUtil.class, BUserPersonalAgreementDialog.class, QzkkUtil.class,
            AligenieOsUcManager.class};

    @Override
    public void onCreate() {
        super.onCreate();
        // AppConfig is filled first because appInit reads the channel, the user system and the
        // feature flags from it.
        AppConfig.INSTANCE.init(BuildConfig.CHANNEL_NAME, BuildConfig.PKG_NAME, isDebug, true, BuildConfig.ALIGENIE_APPID);
        BCoreSdk.preInit(this, isDebug);
        // The first redirect comes after the core pre-init; appInit repeats it once the other SDKs
        // are up.
        pointHostsAtServer();
        // Android 7 起清单里声明的接收者收不到 CONNECTIVITY_CHANGE，运行时注册
        registerReceiver(new BNetworkReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // 首次同意协议时由闪屏页调用 appInit
        if (AgreementManager.getInstance().getAgreementService().isAgree(this)) {
            // On later launches the stored agreement lets all initialization finish here, without
            // waiting for the splash page.
            appInit();
        }
    }

    /**
     * 同意协议后的初始化
     */
    public void appInit() {
        BCoreSdk.agreeInit();
        // The aligenie user system maps to ALIGENIE_OS, otherwise the xd user system maps to
        // DUER_OS, and anything else maps to BLH; the same envType goes to the user-center core
        // and UI SDKs.
        String envType = AppConfig.INSTANCE.isAligenieUserSystem() ? BEnvType.ALIGENIE_OS
                : AppConfig.INSTANCE.isXdUserSystem() ? BEnvType.DUER_OS : BEnvType.BLH;
        // The aligenie user system gets its own cpid and all others use "blh"; the course SDK and
        // BAicCommonSdk both receive this value.
        String cpid = AppConfig.INSTANCE.isAligenieUserSystem() ? "YOUR_ALIGENIE_CPID" : "blh";
        // The user callback forwards updates to BCourseUserUtils only while the aligenie user
        // system is active; otherwise it does nothing.
        BUcSdk.preInit(this, new BUcInitConfig.Builder(envType)
                        .isDebug(isDebug)
                        .withDuerOsConfig(BuildConfig.BOTID, BuildConfig.SIGNATURE_KEY)
                        .withAligenieOsConfig(BuildConfig.ALIGENIE_APPID)
                        .withUmengConfig(BuildConfig.UM_APP_ID, BuildConfig.UM_SECRET)
                        .withWxAppId(AppConfig.INSTANCE.getWxAppId())
                        .build(),
                (user, map) -> {
                    if (AppConfig.INSTANCE.isAligenieUserSystem()) {
                        BCourseUserUtils.getInstance().onUserUpdateAligenie(user, map);
                    }
                });
        BUcSdk.agreeInit();
        // wx fills the first two third-party login flags, and the last two are on only for the
        // channels "dsl" and "youxuepai".
        boolean wx = AppConfig.INSTANCE.isWxAuthSupport();
        BUcUiSdk.init(this, new BUcUiConfig.Builder(envType)
                .isDebug(isDebug)
                .setShowCashier(AppConfig.INSTANCE.isShowCashierEntry())
                .setShowOrderRecord(true)
                .showParentControl(true)
                .showPersonalRecommend(true)
                .showThirdAuth(wx, wx, "dsl".equals(AppConfig.INSTANCE.getChannel()), "youxuepai".equals(AppConfig.INSTANCE.getChannel()))
                .withDslLoginConfig(BuildConfig.DSL_APP_ID, BuildConfig.DSL_SECRET)
                .withYxpLoginConfig(BuildConfig.YXP_APP_ID, BuildConfig.YXP_SECURITY)
                .withLenovoPadPayConfig(BuildConfig.LENOVO_APPID)
                .build(), new BUserNavigationListener() {
            @Override
            public void onPageNavigation(Context context, Map<String, Object> ext) {
                // Page requests go to the course SDK manager, and router paths are parsed as URIs
                // and sent through CourseRouterUtils.
                BAiCourseSdk.getManager().openPageNavigation(context, ext);
            }

            @Override
            public void onRouterNavigation(Context context, String path) {
                CourseRouterUtils.navigation(Uri.parse(path), context);
            }
        });
        BAiCourseSdk.init(this, new BCourseConfig.Builder(isDebug, true, cpid)
                        .routerHost(RouterConstant.ROUTER_HOST)
                        .loginTips(AppConfig.INSTANCE.getLoginTip())
                        .withAligenieId(BuildConfig.ALIGENIE_APPID)
                        .build(),
                (context, url) -> {
                    // 课程页广告的 http(s) 落地页在横屏浏览器打开，其余走路由
                    if (url.startsWith("http")) {
                        BCourseGlobalBrowserUtils.Builder.from(context).setUrl(url).build().openUniversalLandscapeBrowserActivity();
                    } else {
                        CourseRouterUtils.navigation(Uri.parse(url), context);
                    }
                });
        // 天猫精灵渠道的收银台拦截：交给用户中心的收银台
        BAicCommonSdk.agreeInit(this, cpid, new BAicCommonListener() {
            @Override
            public void showCashierBlock(Activity activity, BUcUiCashierConfig config) {
                BAicCommonSdk.openCashier(activity, config, true);
            }
        });
        // The union SDK sends its ad requests through AdsRequestProxy, which is built on this
        // Application.
        BUnionSdk.init(AdsRequestProxy.getInstance(this));
        if (isDebug) {
            // The log and debug switches are set before ARouter.init, so they apply to that init.
            ARouter.openLog();
            ARouter.openDebug();
        }
        ARouter.init(this);
        BIdSdk.init(this, isDebug);
        BAppInfo.onAppLaunched(this);
        BlhSEMManager sem = BlhSEMManager.getInstance();
        // The activation time is saved first because the report below reads it back through
        // getActiveTime.
        sem.saveActiveTime(this);
        // debug 时各 SDK 初始化会改写地址，这里再指向一次
        pointHostsAtServer();
        // SEM 激活只上报一次
        if (!sem.hasReportActive(this)) {
            sem.reportActiveV2(this, new SEMActiveReq(sem.getActiveTime(this)));
        }
        // 线上配置替换 asset 里的那份
        ConfigManager.getInstance(this).updateOnlineConfig(this, JsonUtil.toJson(BRequestParamsUtils.getBaseParams(this)));
    }

    /**
     * 设置了 app.server 时，把每个地址的 scheme+host+port 换成它，保留路径
     */
    private static void pointHostsAtServer() {
        // The value comes from the Java system properties; if it is unset or empty, every address
        // stays as the SDKs set it.
        String server = System.getProperty("app.server");
        if (TextUtils.isEmpty(server)) {
            return;
        }
        // Trailing slashes are stripped so that joining with a path that starts with '/' never
        // doubles it; a value ending in "//" loses both.
        server = server.replaceAll("/+$", "");
        // The SEM report host is set through its own setter rather than through the field scan
        // below.
        BlhSEMManager.setReportActiveHost(server);
        for (Class<?> holder : HOST_HOLDERS) {
            for (Field field : holder.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Instance fields have no object here, and Field.set rejects static final fields
                // even after setAccessible, so only static non-final Strings are handled.
                if (!Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || field.getType() != String.class) {
                    continue;
                }
                try {
                    // Lets private fields be read and written.
                    field.setAccessible(true);
                    String url = (String) field.get(null);
                    // Null values and strings without an http or https scheme are left untouched.
                    if (url != null && url.matches("https?://.*")) {
                        int path = url.indexOf('/', url.indexOf("://") + 3);
                        field.set(null, server + (path < 0 ? "" : url.substring(path)));
                    }
                } catch (IllegalAccessException e) {
                    // A field that cannot be written stops startup with an unchecked exception
                    // instead of being left pointed elsewhere.
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
