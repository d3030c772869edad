/*
 * Holds process-wide UI display settings in static fields. The single INSTANCE offers chainable
 * setters that write the statics and return this, while the getters are static, so screens can
 * read values without the instance. AbstractUcUIManager fills every flag in one chain during
 * initUiConfig; before that, the field defaults apply. Because the fields are static, the last
 * value set wins for the whole process.
 */
package com.garsavik.sdk.a.ucui.core.ui;

import android.app.Application;

import com.garsavik.sdk.a.uc.api.annotation.BEnvType;
import com.garsavik.sdk.a.ucui.core.ui.util.BUserScreenAdapter;

/**
 * UI 显示 配置
 */
public final class BUserUIConfig {
    // -------------------- 初始化时自主设定的相关参数 --------------------/
    // 账号服务 的 运行环境
    @BEnvType
    static String runEnvType;

    // 是否显示 收银台.
    static boolean showCashier = true;

    // 是否显示 订单记录.
    static boolean showOrderRecord = true;

    // 是否显示 家长控制.
    static boolean showParentControl = false;
    // 是否显示 个性化推荐.
    static boolean showPersonalRecommend = false;

    // --------- 第三方登录 ----------//

    // 是否显示微信登录.
    static boolean showWxLogin = true;
    // 是否显示微信扫码登录.
    static boolean showWxQrLogin = false;
    // 是否显示 DSL 登录
    static boolean showDslLogin = false;
    // 是否显示 YXP 登录
    static boolean showYxpLogin = false;


    // -------------------- 单例模式 --------------------/
    public static final BUserUIConfig INSTANCE = new BUserUIConfig();

    /**
     * The private constructor makes INSTANCE the only instance.
     */
    private BUserUIConfig() {
    }


    // -------------------- setting --------------------/

    public BUserUIConfig setRunEnvType(@BEnvType String envType) {
        // The setter writes through the class name, so a value set on INSTANCE is what the static
        // getter returns.
        BUserUIConfig.runEnvType = envType;
        return this;
    }

    @BEnvType
    public static String getRunEnvType() {
        // Returns null until setRunEnvType has been called, because the field has no initializer.
        return runEnvType;
    }


    public static boolean isShowCashier() {
        // Before initUiConfig runs, cashier and order record read true, while parent control and
        // personal recommend read false.
        return showCashier;
    }

    public BUserUIConfig setShowCashier(boolean showCashier) {
        BUserUIConfig.showCashier = showCashier;
        return this;
    }

    public static boolean isShowOrderRecord() {
        return showOrderRecord;
    }

    public BUserUIConfig setShowOrderRecord(boolean showOrderRecord) {
        BUserUIConfig.showOrderRecord = showOrderRecord;
        return this;
    }

    public BUserUIConfig setShowParentControl(boolean showParentControl) {
        BUserUIConfig.showParentControl = showParentControl;
        return this;
    }

    public static boolean isShowParentControl() {
        return showParentControl;
    }

    public BUserUIConfig setShowPersonalRecommend(boolean showPersonalRecommend) {
        BUserUIConfig.showPersonalRecommend = showPersonalRecommend;
        return this;
    }

    public static boolean isShowPersonalRecommend() {
        return showPersonalRecommend;
    }

    // --------- 第三方登录 ----------//

    public BUserUIConfig setShowThirdAuth(boolean showWxLogin, boolean showWxQrLogin, boolean showDslLogin, boolean showYxpLogin) {
        // All four third-party login flags are set together, so changing one means passing the
        // current values of the other three. Before this call, only the WX login flag is true.
        BUserUIConfig.showWxLogin = showWxLogin;
        BUserUIConfig.showWxQrLogin = showWxQrLogin;
        BUserUIConfig.showDslLogin = showDslLogin;
        BUserUIConfig.showYxpLogin = showYxpLogin;
        return this;
    }

    public static boolean isShowWxLogin() {
        return showWxLogin;
    }

    public static boolean isShowWxQrLogin() {
        return showWxQrLogin;
    }

    public static boolean isShowDslLogin() {
        return showDslLogin;
    }

    public static boolean isShowYxpLogin() {
        return showYxpLogin;
    }

    // -------- 屏幕适配方案 ---------/

    /**
     * 屏幕适配
     */
    public void userUiScreenSetup(Application application) {
        // Hands the application to BUserScreenAdapter; in initUiConfig this comes at the end of
        // the setter chain.
        BUserScreenAdapter.setup(application);
    }
}
