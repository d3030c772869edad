/*
 * Lazy holder using double-checked locking on a volatile field.
 */
package com.garsavik.sdk.a.course.core.utils;

/**
 * 懒加载单例：第一次 get 时 create
 */
public abstract class BSingleton<T> {

    private volatile T mInstance;

    protected abstract T create();

    public T get() {
        if (mInstance == null) {
            synchronized (this) {
                if (mInstance == null) {
                    // A null result from create is not cached, so the next get calls create again.
                    mInstance = create();
                }
            }
        }
        return mInstance;
    }
}
