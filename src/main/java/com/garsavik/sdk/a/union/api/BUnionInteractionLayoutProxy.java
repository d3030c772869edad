package com.garsavik.sdk.a.union.api;

import android.view.View;

import com.garsavik.sdk.a.union.api.view.BNativeAdContainer;

/**
 * 交互布局代理：按交互样式提供提示布局(点击为LabelLayout，1摇一摇为ShakeLayout，2滑动为SwipeLayout)
 */
public interface BUnionInteractionLayoutProxy {

    /**
     * Returns the hint view for this container and style; the integrator can give its own view in
     * place of the tap, shake or swipe layout.
     */
    View getInteractiveLayout(BNativeAdContainer container, int interactionStyle);

    /**
     * 摇一摇样式下是否同时允许点击整个广告
     */
    boolean shakeAndClickFullScreen();
}
