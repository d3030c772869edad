/*
 * Reads the current user from the user-center content provider. hasUserCenter checks whether the
 * package is installed, and getUserInfo reads the first row into a NoahUserInfo while recording
 * its userId in TAData.
 */
package com.dortevio.userlib;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.dortevio.entity.NoahUserInfo;
import com.dortevio.ta_yxp_ac_sdk.mvp.TAData;
import com.garsavik.sdk.a.core.util.CommonUtil;

/**
 * Description: 读取本机优学派用户中心（com.dortevio.pinfo）的当前用户
 */
public class NoahUserUtil {
    private static final String USER_CENTER_PACKAGE = "com.dortevio.pinfo";
    // 用户中心提供的当前用户：userId, userName, type, headPath
    private static final Uri USER_URI = Uri.parse("content://com.dortevio.pinfo.provider/userinfo");

    public static boolean hasUserCenter(Context context) {
        return CommonUtil.appIsInstalled(context, USER_CENTER_PACKAGE);
    }

    /**
     * 无用户中心或读不到用户时返回 null；读到时记下当前用户Id（TAData）
     */
    public static NoahUserInfo getUserInfo(Context context) {
        // Does not call hasUserCenter first; a null cursor is treated as no user.
        Cursor cursor = context.getContentResolver().query(USER_URI, null, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            // A missing column makes getColumnIndexOrThrow throw IllegalArgumentException; the
            // finally block still closes the cursor.
            TAData.setCurrentUserId(cursor.getString(cursor.getColumnIndexOrThrow("userId")));
            // The userId goes only to TAData, not into the returned object.
            return new NoahUserInfo(cursor.getInt(cursor.getColumnIndexOrThrow("type")),
                    cursor.getString(cursor.getColumnIndexOrThrow("userName")),
                    cursor.getString(cursor.getColumnIndexOrThrow("headPath")));
        } finally {
            cursor.close();
        }
    }
}
