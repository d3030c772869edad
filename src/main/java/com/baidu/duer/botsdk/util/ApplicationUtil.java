/*
 * Reads the running app's display label from the package manager, and returns null instead of
 * throwing when the lookup fails.
 */
package com.baidu.duer.botsdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

public class ApplicationUtil {

    @Nullable
    public static String getAppName(@NonNull Context context) {
        Log.i("botsdk-appliacationutil", "try to get appName from package:" + context.getPackageName());
        // This stays null when the label is null or any exception is thrown, so callers must
        // handle a null result.
        String applicationName = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            // Flags 0 asks for no extra package details, since only applicationInfo is needed for
            // the label.
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            CharSequence sequence = packageManager.getApplicationLabel(packageInfo.applicationInfo);
            if (sequence != null) {
                applicationName = sequence.toString();
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return applicationName;
    }
}
