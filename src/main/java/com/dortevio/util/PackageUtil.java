/*
 * Returns the icon of the calling app itself, looked up through PackageManager from its
 * ApplicationInfo.
 */
package com.dortevio.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class PackageUtil {
    /**
     * 当前应用（申请授权的第三方应用）的图标
     */
    public static Drawable getAppIcon(Context context) {
        return context.getPackageManager().getApplicationIcon(context.getApplicationInfo());
    }
}
