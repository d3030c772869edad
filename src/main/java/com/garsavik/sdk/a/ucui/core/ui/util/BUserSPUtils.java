package com.garsavik.sdk.a.ucui.core.ui.util;

import android.app.Application;

import com.garsavik.sdk.a.core.cache.BSPUtil;

/**
 * The user center's preferences, kept through the core BSPUtil. init must run first (the UI
 * manager does it in initUiConfig).
 */
public class BUserSPUtils {

    private static BUserSPUtils instance;
    private final Application application;

    private BUserSPUtils(Application application) {
        this.application = application;
    }

    public static void init(Application application) {
        instance = new BUserSPUtils(application);
    }

    public static BUserSPUtils getInstance() {
        return instance;
    }

    public int getInt(String key, int defValue) {
        return (Integer) BSPUtil.getParam(application, key, defValue);
    }

    public void put(String key, int value) {
        BSPUtil.setParam(application, key, value);
    }
}
