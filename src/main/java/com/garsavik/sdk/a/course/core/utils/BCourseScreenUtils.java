/*
 * Screen size lookups that read element 0 or 1 of CommonUtil.getScreenSize, querying it afresh on
 * each call.
 */
package com.garsavik.sdk.a.course.core.utils;

import android.content.Context;

import com.garsavik.sdk.a.core.util.CommonUtil;

public class BCourseScreenUtils {

    public static int getScreenWidth(Context context) {
        return CommonUtil.getScreenSize(context)[0];
    }

    public static int getScreenHeight(Context context) {
        return CommonUtil.getScreenSize(context)[1];
    }
}
