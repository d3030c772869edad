/*
 * Glide helpers for course images: cache clearing, a one-call load with a bitmap transformation,
 * and a Builder that gathers error, placeholder and size options into one RequestOptions and
 * applies them on build.
 */
package com.garsavik.sdk.a.course.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

/**
 * 课程图片加载（Glide）
 */
public class BCourseGlideUtils {

    /**
     * 分页 Fragment 在 attach 之前就会收到不可见回调，此时 context 为 null，不清理
     */
    public static void clearMemory(Context context) {
        if (context == null) {
            return;
        }
        Glide.get(context).clearMemory();
    }

    /**
     * 磁盘缓存在后台线程清理
     */
    public static void clearDiskCache(final Context context) {
        if (context == null) {
            return;
        }
        // Glide requires disk cache clearing off the main thread, so it runs on a new thread;
        // using the application context keeps that thread from holding an Activity.
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(appContext).clearDiskCache();
            }
        }).start();
    }

    public static void loadVideoListImage(Context context, ImageView imageView, String url, Transformation<Bitmap> transformation) {
        Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(transformation)).into(imageView);
    }

    public static class Builder {
        private final Context context;
        private final String url;
        private final ImageView imageView;
        /**
         * Each setter changes this same options object, so calls may come in any order; nothing
         * loads until build.
         */
        private final RequestOptions options = new RequestOptions();

        private Builder(Context context, String url, ImageView imageView) {
            this.context = context;
            this.url = url;
            this.imageView = imageView;
        }

        /**
         * Entry point, since the constructor is private.
         */
        public static Builder loadImage(Context context, String url, ImageView imageView) {
            return new Builder(context, url, imageView);
        }

        public Builder setErrorImage(int resId) {
            options.error(resId);
            return this;
        }

        public Builder setPlaceholder(int resId) {
            options.placeholder(resId);
            return this;
        }

        public Builder setImgWH(float width, float height) {
            // Sizes are cut toward zero, e.g. 120.7 by 67.9 requests 120 by 67.
            options.override((int) width, (int) height);
            return this;
        }

        public void build() {
            Glide.with(context).load(url).apply(options).into(imageView);
        }
    }
}
