/*
 * Connects the account UI to the rest of the SDK: once initUiConfig has stored the context, config
 * and navigation listener, init creates the UI component and copies host addresses and app ids
 * from the config into static constants. openLogin and openUCenter first ask BUcSdk whether a user
 * is stored and then either answer at once or hand off to BUserUiComponent. openCashier opens a
 * landscape cashier page through the global browser utility. The constants written in init are
 * static, so any later code in the process that reads them sees these values.
 */
package com.garsavik.sdk.a.ucui.core;

import android.text.TextUtils;

import com.dralatro.personalsettingauth.RBPersonalSettingAuthSDK;
import com.garsavik.sdk.a.core.toast.BToast;
import com.garsavik.sdk.a.log.BLog;
import com.garsavik.sdk.a.uc.BUcSdk;
import com.garsavik.sdk.a.uc.manager.blh.constant.BlhConstant;
import com.garsavik.sdk.a.ucui.api.component.BUiComponent;
import com.garsavik.sdk.a.ucui.api.config.BUcUiCashierConfig;
import com.garsavik.sdk.a.ucui.api.config.BUcUiCenterConfig;
import com.garsavik.sdk.a.ucui.api.config.BUcUiLoginConfig;
import com.garsavik.sdk.a.ucui.api.listener.BUserCenterListener;
import com.garsavik.sdk.a.ucui.api.listener.BUserLoginListener;
import com.garsavik.sdk.a.ucui.api.listener.BUserNavigationListener;
import com.garsavik.sdk.a.ucui.core.abs.AbstractUcUIManager;
import com.garsavik.sdk.a.ucui.core.component.BUserUiComponent;
import com.garsavik.sdk.a.ucui.core.ui.constant.BUserConstant;
import com.garsavik.sdk.a.ucui.core.ui.web.handler.BUserAppGlobalBrowserUtils;
import com.garsavik.sdk.a.ucui.core.ui.web.handler.BUserAppLandscapeCashierHandler;

import java.util.HashMap;

/**
 * 该类是整个账户UI部分的“门面”
 */
public class BUcUIManager extends AbstractUcUIManager {

    /**
     * Created in init, so it stays null until initUiConfig has run; openLogin, openUCenter and
     * getUiComponent all depend on that call having come first.
     */
    private BUserUiComponent apiComponent;


    /**
     * Runs as the last step of initUiConfig, so context and initConfig are already set here.
     */
    @Override
    protected void init() {
        apiComponent = new BUserUiComponent(context);

        // 调试模式下切换到沙盒地址
        if (initConfig.isDebug()) {
            // In debug mode these assignments overwrite static hosts and cashier URLs for the
            // whole process, not only for this manager.
            BUserConstant.DATA_HOST_VD = "http://data-test.example:8091";
            BlhConstant.SOCIAL_HOST = "http://social-test.example:8080";

            BUserConstant.LANDSCAPE_CASHIER_URL = "http://cdn-test.example/sandbox/wechat/store/membersBuyHoriV6.html?r=%s&z_debug=show&z_log=nowprint&z_apienv=sandbox#horiCashier";
            BUserConstant.LANDSCAPE_CASHIER_ORDER_URL = "http://cdn-test.example/sandbox/uc/purchaseRecords5/index.html?z_apienv=sandbox&z_log=nowprint&z_debug=show";
        }

        // DSL 认证配置
        if (!TextUtils.isEmpty(initConfig.getDslAppId()) && !TextUtils.isEmpty(initConfig.getDslSecurity())) {
            // The auth SDK is set up only when both the DSL id and the secret are non-empty; if
            // either one is empty, this step is skipped.
            RBPersonalSettingAuthSDK.initRBAuthConfig(context, initConfig.getDslAppId(), initConfig.getDslSecurity());
        }
        // YXP 配置
        if (!TextUtils.isEmpty(initConfig.getYxpAppId()) && !TextUtils.isEmpty(initConfig.getYxpSecurity())) {
            // The YXP id and security are written as a pair; if either is empty, both constants
            // keep the values they already had.
            BUserConstant.YXP_APP_ID = initConfig.getYxpAppId();
            BUserConstant.YXP_SECURITY = initConfig.getYxpSecurity();
        }

        // 联想 appId
        if (!TextUtils.isEmpty(initConfig.getLenovoAppId())) {
            // An empty config value leaves the existing constant unchanged rather than clearing
            // it; the same holds for the next block.
            BUserConstant.LENOVO_APP_ID = initConfig.getLenovoAppId();
        }

        // MiSound appId
        if (!TextUtils.isEmpty(initConfig.getMiSoundAppId())) {
            BUserConstant.MISOUND_APP_ID = initConfig.getMiSoundAppId();
        }

    }

    @Override
    public void openLogin(BUcUiLoginConfig config, BUserLoginListener listener) {
        // With a null listener nothing opens at all, because no result could be delivered.
        if (listener == null) {
            return;
        }
        if (BUcSdk.getManager().getUserInfo() == null) {
            // 未登录
            apiComponent.openLogin(config, listener);
        } else {
            // 已登录
            BLog.e("BUcUISdk", "已登录");
            // The already-logged-in path calls loginSuccess synchronously with the stored user and
            // an empty ext map, so the requestId and landPage keys set by the UI path are never
            // present here.
            listener.loginSuccess(BUcSdk.getManager().getUserInfo(), new HashMap<String, Object>());
        }
    }

    @Override
    public void openUCenter(BUcUiCenterConfig config, BUserCenterListener listener) {
        // When no user is logged in, only a short toast is shown and the listener is never called.
        if (BUcSdk.getManager().getUserInfo() == null) {
            // 未登录
            BToast.makeTextShort(context, "请先登录");
        } else {
            // 已登录
            apiComponent.openUCenter(config, listener);
        }
    }

    @Override
    public void openCashier(BUcUiCashierConfig config) {
        // The cashier opens without any login check, and config must be non-null because its
        // getters are called directly; config.getSource() is passed both to the browser utility
        // and to the handler.
        BUserAppGlobalBrowserUtils.getInstance()
                .from(context)
                .setSource(config.getSource()) // 渠道 platform
                .setCashierHandler(new BUserAppLandscapeCashierHandler(config.getPid(), "", "",
                        config.getSource(), config.getCateId(), config.getZlId(), config.getSubcateId(), config.getAlbumId(),
                        config.getHbSeriesId(), config.getGoodsGroupCode(), config.getCashierPageKey()))
                .openLandscapeCashierActivity();
    }

    @Override
    public BUiComponent getUiComponent() {
        // Overrides the throwing base version and returns the component created in init.
        return apiComponent;
    }

    @Override
    public BUserNavigationListener getNavigationListener() {
        // Returns whatever listener was passed to initUiConfig, which may be null.
        return listener;
    }
}
