package com.garsavik.sdk.a.ucui.core.ui;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Static entry point: config() exposes the shared settings, from() starts a new request.
 */
public class BUserUIWidget {

    // ------------- ui config -------------//

    /**
     * 返回单例配置
     */
    public static BUserUIConfig config() {
        return BUserUIConfig.INSTANCE;
    }


    // -------------- ui 交互 --------------//

    /**
     * 开启ui交互
     *
     * @param context 任意context 或子类
     * @return sdk交互类
     */
    public static BUserWidgetRequest from(@NonNull Context context) {
        // Each call makes a fresh request, and a request launches at most one screen because it
        // drops its context after starting.
        return new BUserWidgetRequest(context);
    }

}
