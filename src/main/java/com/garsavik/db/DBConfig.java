/*
 * Stores the application context, database name and debug flag in static fields when init is
 * called; getApplicationContext keeps the Application rather than the passed context.
 */
package com.garsavik.db;

import android.content.Context;

/**
 * 数据库模块的配置：库名与调试开关，init 时记下
 */
public class DBConfig {

    private static Context sContext;
    private static String sDbName;
    private static boolean sDebug;

    public static void init(Context context, String dbName, boolean debug) {
        sContext = context.getApplicationContext();
        sDbName = dbName;
        sDebug = debug;
    }
}
