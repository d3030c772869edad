/*
 * Keeps one BUcUser in memory and mirrors it as JSON in shared preferences through BSPUtil, so the
 * user survives process restarts. The constructor loads the stored user eagerly. saveUser and
 * clearUser update both the cache and storage, and getUser falls back to storage when the cache is
 * empty.
 */
package com.garsavik.sdk.a.uc.core.storage;

import android.content.Context;
import android.text.TextUtils;

import com.garsavik.sdk.a.core.cache.BSPUtil;
import com.garsavik.sdk.a.http.client.utils.JsonUtil;
import com.garsavik.sdk.a.uc.api.data.BUcUser;

/**
 * 用来存储用户信息，外部可以直接通过 {@link #getUser()} 获取用户信息
 */
public class BUserStorageManager {
    private final String OLD_USER_SP_STORAGE_KEY = "user_info_str";
    private static final String USER_SP_STORAGE_KEY = "6501f67d44d0a19adf257a781f27eeab";
    private static BUserStorageManager storageManager;
    private Context context;
    private BUcUser bUcUser;

    public BUserStorageManager(Context context) {
        // Holds the application context, so passing an Activity does not keep that Activity alive
        // in the shared instance.
        this.context = context.getApplicationContext();
        loadUserToCache();
    }

    /**
     * Only the context from the first call is used; contexts passed later are ignored.
     */
    public static BUserStorageManager getInstance(Context context) {
        if (storageManager == null) {
            synchronized (BUserStorageManager.class) {
                if (storageManager == null) {
                    storageManager = new BUserStorageManager(context);
                }
            }
        }
        return storageManager;
    }

    /**
     * 保存user
     */
    public void saveUser(BUcUser user) {
        String userJson = JsonUtil.toJson(user);
        BSPUtil.setParam(context, USER_SP_STORAGE_KEY, userJson);
        bUcUser = user;
    }

    /**
     * 清空user
     */
    public void clearUser() {
        bUcUser = null;
        BSPUtil.setParam(context, USER_SP_STORAGE_KEY, "");
        BSPUtil.setParam(context, OLD_USER_SP_STORAGE_KEY, "");
    }

    /**
     * 获取用户信息
     */
    public BUcUser getUser() {
        // Returns null when nothing is stored, including after clearUser, which writes an empty
        // string.
        if (bUcUser != null) {
            return bUcUser;
        }
        return loadUserToCache();
    }

    private BUcUser loadUserToCache() {
        String cacheString = (String) BSPUtil.getParam(context, USER_SP_STORAGE_KEY, "");
        if (TextUtils.isEmpty(cacheString)) {
            return null;
        }
        // Always rebuilds a BUserData, whatever concrete BUcUser class was saved.
        bUcUser = JsonUtil.fromJson(cacheString, BUserData.class);
        return bUcUser;
    }
}
