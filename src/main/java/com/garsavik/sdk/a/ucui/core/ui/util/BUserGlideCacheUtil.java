package com.garsavik.sdk.a.ucui.core.ui.util;

import android.app.Activity;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of Glide's image caches.
 */
public class BUserGlideCacheUtil {

    private static final BUserGlideCacheUtil INSTANCE = new BUserGlideCacheUtil();

    public static BUserGlideCacheUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Clears the memory cache at once and the disk cache on a worker thread (Glide requires both).
     */
    public void clearImageAllCache(Activity activity) {
        final Glide glide = Glide.get(activity);
        glide.clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                glide.clearDiskCache();
            }
        }).start();
    }

    /**
     * The size of the disk cache, e.g. "12.50KB" or "3.20MB".
     */
    public String getCacheSize(Activity activity) {
        double kb = folderSize(Glide.getPhotoCacheDir(activity)) / 1024.0;
        if (kb < 1024) {
            return String.format(Locale.US, "%.2fKB", kb);
        }
        if (kb < 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", kb / 1024);
        }
        return String.format(Locale.US, "%.2fGB", kb / 1024 / 1024);
    }

    private static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }
}
