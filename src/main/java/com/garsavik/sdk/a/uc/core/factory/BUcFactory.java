/*
 * Maps an environment type string to a user-center manager and builds it by reflection, so each
 * adapter class only has to be present at runtime, not at compile time. The lazily created
 * singleton holds no state, and each createUcAdapter call returns a new manager.
 */
package com.garsavik.sdk.a.uc.core.factory;

import android.text.TextUtils;

import com.garsavik.sdk.a.uc.api.BUcManager;
import com.garsavik.sdk.a.uc.api.annotation.BEnvType;

/**
 * 创建Uc管理实例者
 */
public class BUcFactory {
    private BUcFactory() {
    }

    private static final String BLH_UC_ADAPTER_CLASS_NAME = "com.garsavik.sdk.a.uc.manager.blh.BlhUcManager";
    private static final String ALIGENIE_OS_UC_ADAPTER_CLASS_NAME = "com.garsavik.sdk.a.uc.manager.aligenie.AligenieOsUcManager";
    private static final String DUER_OS_UC_ADAPTER_CLASS_NAME = "com.garsavik.sdk.a.uc.manager.dueros.DuerOsUcManager";

    private static BUcFactory ucFactory;

    public static BUcFactory getInstance() {
        if (ucFactory == null) {
            synchronized (BUcFactory.class) {
                if (ucFactory == null) {
                    ucFactory = new BUcFactory();
                }
            }
        }
        return ucFactory;
    }

    /**
     * An empty or null type throws. An unrecognized non-empty type falls through the switch and
     * returns null, so callers must handle null.
     */
    public BUcManager createUcAdapter(@BEnvType String envType) {
        if (TextUtils.isEmpty(envType)) {
            throw new RuntimeException("创建Adapter失败，无法识别的BRunEnvType，请确保初始化传入了正确值");
        }

        switch (envType) {
            case "blh":
                return invokeAdapter(BLH_UC_ADAPTER_CLASS_NAME);
            case "aligenie_os":
                return invokeAdapter(ALIGENIE_OS_UC_ADAPTER_CLASS_NAME);
            case "duer_os":
                return invokeAdapter(DUER_OS_UC_ADAPTER_CLASS_NAME);
        }

        return null;
    }

    private BUcManager invokeAdapter(String className) {
        try {
            // Every failure surfaces as a RuntimeException that names the class, whether the class
            // is absent, lacks an accessible no-arg constructor, or is not a BUcManager. The
            // original cause is not attached.
            Class clazz = Class.forName(className);
            return (BUcManager) clazz.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("初始化失败，请确保存在该类：" + className);
        }
    }
}
