/*
 * Handler that forwards each message to an IHandler held only weakly, so queued messages don't
 * keep that receiver alive; once it is collected, messages are silently dropped.
 */
package com.garsavik.sdk.a.course.core.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 弱引用的handler,防止内存泄露
 */
public class BWeakHandler extends Handler {

    private final WeakReference<IHandler> mRef;

    public interface IHandler{
        void handleMsg(Message msg);
    }

    /**
     * The no-argument Handler constructor binds to the calling thread's Looper, so this must run
     * on a thread that has one.
     */
    public BWeakHandler(IHandler handler) {
        super();
        mRef = new WeakReference<>(handler);
    }

    public BWeakHandler(Looper mainLooper, IHandler handler) {
        super(mainLooper);
        mRef = new WeakReference<>(handler);
    }

    @Override
    public void handleMessage(Message msg) {
        IHandler handler = mRef.get();
        if(handler != null && msg != null){
            handler.handleMsg(msg);
        }
    }
}
