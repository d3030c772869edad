/*
 * Runs messages on the given Looper and forwards each one to an IHandler held only weakly, so a
 * pending message never keeps it alive.
 */
package com.garsavik.sdk.a.jssdk.browser.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 弱引用的handler,防止内存泄露
 */
public class WeakHandler extends Handler {

    private final WeakReference<IHandler> mRef;

    public interface IHandler {
        void handleMsg(Message msg);
    }

    public WeakHandler(Looper looper, IHandler handler) {
        super(looper);
        mRef = new WeakReference<>(handler);
    }

    @Override
    public void handleMessage(Message msg) {
        IHandler handler = mRef.get();
        // Once the IHandler is collected, messages are dropped.
        if (handler != null) {
            handler.handleMsg(msg);
        }
    }
}
