/*
 * Keeps one shared instance that forwards every put and get to BSPUtil, passing the Application
 * from Utils.getApp, so Utils.init must run first. Each getter passes the caller's default and
 * casts the returned Object back to the requested type.
 */
package com.garsavik.aic.common.util.foundation;

import com.garsavik.sdk.a.core.cache.BSPUtil;

/**
 * 实例式的 SP 读写，存在 BSPUtil 的 "sp_data" 中；Utils.init 之后可用
 */
public final class SPUtils {

    private static final SPUtils INSTANCE = new SPUtils();

    private SPUtils() {
    }

    public static SPUtils getInstance() {
        return INSTANCE;
    }

    public void put(String key, String value) {
        BSPUtil.setParam(Utils.getApp(), key, value);
    }

    public void put(String key, int value) {
        BSPUtil.setParam(Utils.getApp(), key, value);
    }

    public void put(String key, long value) {
        BSPUtil.setParam(Utils.getApp(), key, value);
    }

    public void put(String key, boolean value) {
        BSPUtil.setParam(Utils.getApp(), key, value);
    }

    public String getString(String key) {
        return (String) BSPUtil.getParam(Utils.getApp(), key, "");
    }

    public int getInt(String key, int defValue) {
        // The cast unboxes, so it works only when getParam returns an Integer; keep each key to
        // one type across put and get.
        return (int) BSPUtil.getParam(Utils.getApp(), key, defValue);
    }

    public long getLong(String key, long defValue) {
        return (long) BSPUtil.getParam(Utils.getApp(), key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return (boolean) BSPUtil.getParam(Utils.getApp(), key, defValue);
    }
}
