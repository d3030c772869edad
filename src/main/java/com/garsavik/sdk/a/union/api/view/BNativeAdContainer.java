/*
 * Keeps a list of pending show listeners and fires each of them once, when the container is
 * visible and laid out with nonzero size. The check runs after every layout pass and again in a
 * post after each registration, so a listener added to a container that is already on screen still
 * fires.
 */
package com.garsavik.sdk.a.union.api.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告容器。绑定到容器的广告在容器可见且有宽高时各收到一次 onViewShow。
 * 一个容器可被多个广告共用(如首页顶部的几个广告位)，因此每个广告的监听各自保留；传入 null 清除全部
 */
public class BNativeAdContainer extends FrameLayout {

    private final List<ViewStatusListener> pendingListeners = new ArrayList<>();

    public interface ViewStatusListener {
        void onViewShow(int width, int height);
    }

    public BNativeAdContainer(Context context) {
        super(context);
    }

    public BNativeAdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewStatusListener(ViewStatusListener listener) {
        if (null == listener) {
            pendingListeners.clear();
            return;
        }
        pendingListeners.add(listener);
        // Runs the check on a later turn of the main loop, so a container that is already laid out
        // fires without waiting for another layout.
        post(new Runnable() {
            @Override
            public void run() {
                checkShow();
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        checkShow();
    }

    private void checkShow() {
        // Leaves listeners pending while the container or any ancestor is hidden or detached, or
        // before measuring has happened (width 0 before the first layout).
        if (pendingListeners.isEmpty() || !isShown() || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        // Copies the list and clears it before calling out. A listener registered during
        // onViewShow then doesn't disturb the loop and waits for the next check.
        List<ViewStatusListener> listeners = new ArrayList<>(pendingListeners);
        pendingListeners.clear();
        for (ViewStatusListener listener : listeners) {
            listener.onViewShow(getWidth(), getHeight());
        }
    }
}
