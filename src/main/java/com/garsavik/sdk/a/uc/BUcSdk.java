/*
 * Static front for the user centre. preInit picks a BUcManager from BUcFactory by the config's run
 * environment and pre-initialises it. agreeInit completes initialisation, and removeManager lets
 * preInit run again.
 */
package com.garsavik.sdk.a.uc;

import android.content.Context;

import com.garsavik.sdk.a.uc.api.BUcManager;
import com.garsavik.sdk.a.uc.api.annotation.BEnvType;
import com.garsavik.sdk.a.uc.api.config.BUcInitConfig;
import com.garsavik.sdk.a.uc.api.listener.BUserUpdateListener;
import com.garsavik.sdk.a.uc.core.factory.BUcFactory;

/**
 * 用户中心
 */
public class BUcSdk {
    private static BUcManager ucManager;
    private static BUcFactory ucFactory;
    private static boolean isInit = false;

    //用户中心环境
    @BEnvType
    private String runEnvType;


    //预使用 用户中心初始化SDK
    public static void preInit(Context context, BUcInitConfig ucInitConfig, BUserUpdateListener eyeUserUpdateListener) {
        // Repeated preInit calls are ignored until removeManager clears the flag.
        if (isInit) return;
        Context applicationContext = context.getApplicationContext();
        ucFactory = BUcFactory.getInstance();
        ucManager = ucFactory.createUcAdapter(ucInitConfig.getRunEnvType());
        ucManager.preInit(applicationContext, ucInitConfig, eyeUserUpdateListener);
        isInit = true;
    }

    public static void agreeInit() {
        // Requires a prior preInit, which is what sets ucManager.
        ucManager.agreeInit();
    }

    public static BUcManager getManager() {
        return ucManager;
    }

    public static void removeManager() {
        if (ucManager != null) {
            // Only the manager and the flag are reset. The factory reference is kept.
            isInit = false;
            ucManager = null;
        }
    }
}
