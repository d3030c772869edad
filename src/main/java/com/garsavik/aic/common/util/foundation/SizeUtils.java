/*
 * Converts dp to whole pixels through SizeUtil.dp2px, and the int cast drops any fractional part.
 */
package com.garsavik.aic.common.util.foundation;

import android.content.Context;

import com.garsavik.sdk.a.core.util.SizeUtil;

public final class SizeUtils {

    private SizeUtils() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) SizeUtil.dp2px(context, dp);
    }
}
