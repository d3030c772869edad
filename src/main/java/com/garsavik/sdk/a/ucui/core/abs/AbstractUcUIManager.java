/*
 * Base for UI managers: initUiConfig saves the context, config and navigation listener in
 * protected fields, pushes the display flags into the static BUserUIConfig, sets up screen
 * adaption and the shared-preferences utility, and then calls the subclass init hook. The two
 * getters throw unless a subclass overrides them.
 */
package com.garsavik.sdk.a.ucui.core.abs;

import android.app.Application;
import android.content.Context;

import com.garsavik.sdk.a.ucui.api.BUcUiManager;
import com.garsavik.sdk.a.ucui.api.component.BUiComponent;
import com.garsavik.sdk.a.ucui.api.config.BUcUiConfig;
import com.garsavik.sdk.a.ucui.api.listener.BUserNavigationListener;
import com.garsavik.sdk.a.ucui.core.ui.BUserUIConfig;
import com.garsavik.sdk.a.ucui.core.ui.util.BUserSPUtils;

public abstract class AbstractUcUIManager implements BUcUiManager {
    protected Context context;
    protected BUcUiConfig initConfig;
    protected BUserNavigationListener listener;

    @Override
    public void initUiConfig(Context context, BUcUiConfig initConfig, BUserNavigationListener listener) {
        this.context = context;
        this.initConfig = initConfig;
        this.listener = listener;
        // The context is cast to Application here and again below, so initUiConfig needs the
        // application context; an activity context throws ClassCastException.
        BUserUIConfig.INSTANCE.setRunEnvType(initConfig.getRunEnvType())
                .setShowCashier(initConfig.isShowCashier())// 是否显示 收银台
                .setShowOrderRecord(initConfig.isShowOrderRecord())// 是否显示 订单记录
                .setShowParentControl(initConfig.isShowParentControl())// 是否显示 家长控制
                .setShowPersonalRecommend(initConfig.isShowPersonalRecommend())// 是否显示 个性化推荐
                .setShowThirdAuth(initConfig.isShowWxLogin(), initConfig.isShowWxQrLogin(), initConfig.isShowDslLogin(), initConfig.isShowYxpLogin())
                .userUiScreenSetup((Application) context);
        BUserSPUtils.init((Application) context);

        // init is called last so that the subclass can rely on the fields and the UI flags already
        // being set.
        init();
    }

    @Override
    public BUiComponent getUiComponent() {
        throw new RuntimeException("stub not support UiComponent");
    }

    @Override
    public BUserNavigationListener getNavigationListener() {
        throw new RuntimeException("stub not support Listener");
    }

    /**
     * 子类初始化
     */
    protected abstract void init();
}
