package com.garsavik.sdk.a.core.screen;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * Screen adaptation by density: match makes the design size (in dp) fill the screen width or
 * height. The screen size and the system densities are taken once, in setup.
 */
public class BScreenAdapter {

    private static float sAppDensity;
    private static float sAppScaledDensity;
    private static int sAppWidthPixels;
    private static int sAppHeightPixels;

    /**
     * Only the first call records the metrics; it also follows later font-scale changes.
     */
    public static void setup(final Application application) {
        if (sAppDensity != 0) {
            return;
        }
        DisplayMetrics dm = application.getResources().getDisplayMetrics();
        sAppDensity = dm.density;
        sAppScaledDensity = dm.scaledDensity;
        sAppWidthPixels = dm.widthPixels;
        sAppHeightPixels = dm.heightPixels;
        application.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                if (newConfig != null && newConfig.fontScale > 0) {
                    sAppScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
                }
            }

            @Override
            public void onLowMemory() {
            }
        });
    }

    /**
     * base 0 matches designSize to the screen width, any other value to the height. Changes the
     * density of the given context's resources only.
     */
    public static void match(Context context, float designSize, int base) {
        if (sAppDensity == 0) {
            setup((Application) context.getApplicationContext());
        }
        float targetDensity = (base == 0 ? sAppWidthPixels : sAppHeightPixels) / designSize;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        dm.density = targetDensity;
        dm.scaledDensity = targetDensity * (sAppScaledDensity / sAppDensity);
        dm.densityDpi = (int) (targetDensity * 160);
    }
}
