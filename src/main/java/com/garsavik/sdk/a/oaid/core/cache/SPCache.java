/*
 * Persists the OAID in a private SharedPreferences file under a single key, and both methods
 * swallow any exception.
 */
package com.garsavik.sdk.a.oaid.core.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SPCache {

    private static final String FILE_NAME = "sp_data";
    private static final String BLH_OAID_SP_KEY = "blh_oaid";

    //获取oaid
    public static final String getOaidCache(Context context) {
        try {
            SharedPreferences spUtil = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            return spUtil.getString(BLH_OAID_SP_KEY, "");
        } catch (Exception e) {

        }
        return "";
    }

    //存入oaid
    public static final void saveOaidCache(Context context, String oaid) {
        try {
            if (TextUtils.isEmpty(oaid) || context == null) {
                return;
            }
            SharedPreferences spUtil = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            // commit writes synchronously, so the value is on disk when this method returns.
            spUtil.edit().putString(BLH_OAID_SP_KEY, oaid).commit();
        } catch (Exception e) {
        }
    }
}
