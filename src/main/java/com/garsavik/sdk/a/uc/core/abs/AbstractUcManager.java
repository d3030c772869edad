/*
 * Base for user-center managers that holds the context, init config and global user listener, and
 * runs a two-stage startup. preInit must run first: it stores this state, sets the debug log flag
 * and pre-initializes the core SDK. agreeInit then completes core setup, starts the HTTP SDK and
 * finally calls the subclass init(). Reading and clearing the user both go through
 * BUserStorageManager, using the context stored by preInit.
 */
package com.garsavik.sdk.a.uc.core.abs;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.garsavik.sdk.a.core.BCoreSdk;
import com.garsavik.sdk.a.http.BHttpSdk;
import com.garsavik.sdk.a.uc.api.BUcManager;
import com.garsavik.sdk.a.uc.api.component.BApiComponent;
import com.garsavik.sdk.a.uc.api.config.BUcInitConfig;
import com.garsavik.sdk.a.uc.api.data.BUcUser;
import com.garsavik.sdk.a.uc.api.listener.BUserUpdateListener;
import com.garsavik.sdk.a.uc.core.storage.BUserStorageManager;
import com.garsavik.sdk.a.uc.core.utils.BUcLog;

import java.util.Map;

public abstract class AbstractUcManager implements BUcManager {

    protected Context context;

    protected BUserUpdateListener globalUserUpdateListener;

    protected BUcInitConfig initConfig;

    @Override
    public Context getAppContext() {
        // Fails fast when preInit has not run and context is still null.
        if (context == null) {
            throw new RuntimeException("please preInit sdk first");
        }
        return context;
    }

    /**
     * Final, so subclasses cannot change this order; the context is cast to Application below, so
     * passing any other Context throws ClassCastException.
     */
    @Override
    public final void preInit(Context context, BUcInitConfig config, BUserUpdateListener globalUserUpdateListener) {
        this.context = context;
        BUcLog.isDebug = config.isDebug();
        this.initConfig = config;
        this.globalUserUpdateListener = globalUserUpdateListener;
        BCoreSdk.preInit((Application) context, config.isDebug());
    }

    @Override
    public void agreeInit() {
        BCoreSdk.agreeInit();
        BHttpSdk.init(context, true);
        // Called last, after the core and HTTP SDKs are initialized.
        init();
    }

    @Override
    public BApiComponent getApiComponent() {
        // Throws unless a subclass overrides it.
        throw new RuntimeException("stub not support ApiComponent");
    }

    @Override
    public BUcUser getUserInfo() {
        return BUserStorageManager.getInstance(context).getUser();
    }

    @Override
    public void clearUserInfo() {
        BUserStorageManager.getInstance(context).clearUser();
    }

    /**
     * Both hooks do nothing here; subclasses override them when needed.
     */
    @Override
    public void onAppLaunch(Activity activity) {

    }

    @Override
    public void thirdReport(Map<String, Object> map) {

    }

    protected abstract void init();

}
