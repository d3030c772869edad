/*
 * Keeps one process-wide UI manager in static fields: the first init builds it and hands it the
 * application context, config and navigation listener.
 */
package com.garsavik.sdk.a.ucui;

import android.content.Context;

import com.garsavik.sdk.a.ucui.api.config.BUcUiConfig;
import com.garsavik.sdk.a.ucui.api.listener.BUserNavigationListener;
import com.garsavik.sdk.a.ucui.core.BUcUIManager;

public class BUcUiSdk {

    private static boolean isInit = false;
    private static BUcUIManager uiManager;

    public static void init(Context context, BUcUiConfig config, BUserNavigationListener navigationListener) {
        // Repeat calls return here, so the first config and listener stay in effect.
        if (isInit) return;

        final Context applicationContext = context.getApplicationContext();
        uiManager = new BUcUIManager();
        uiManager.initUiConfig(applicationContext, config, navigationListener);

        isInit = true;
    }

    /**
     * Returns null until init has run.
     */
    public static BUcUIManager getManager() {
        return uiManager;
    }
}
