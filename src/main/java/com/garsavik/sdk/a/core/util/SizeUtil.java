package com.garsavik.sdk.a.core.util;

import android.content.Context;

public class SizeUtil {

    /**
     * Uses the density of the given context, so it follows BScreenAdapter when the context is an
     * adapted activity.
     */
    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float px2dp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }
}
