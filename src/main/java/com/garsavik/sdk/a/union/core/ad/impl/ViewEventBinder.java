/*
 * Contract for tying one ad to its views. bindToView wires the container and the listed click
 * views to the host's layout proxy, interaction proxy and listener. bindMedia drives video inside
 * a media view, and pauseVideo, resumeVideo and destroy control that playback. Only classes in
 * this package can implement it.
 */
package com.garsavik.sdk.a.union.core.ad.impl;

import android.view.View;

import com.garsavik.sdk.a.union.api.BUnionInteractionLayoutProxy;
import com.garsavik.sdk.a.union.api.BUnionInteractionListener;
import com.garsavik.sdk.a.union.api.BUnionInteractionProxy;
import com.garsavik.sdk.a.union.api.BUnionVideoListener;
import com.garsavik.sdk.a.union.api.cfg.BVideoConfig;
import com.garsavik.sdk.a.union.api.view.BMediaView;
import com.garsavik.sdk.a.union.api.view.BNativeAdContainer;

import java.util.List;

/**
 * 广告与视图的绑定：展示、点击、视频
 */
interface ViewEventBinder {

    void bindToView(BNativeAdContainer adContainer, List<View> clickViewList, BUnionInteractionLayoutProxy interactionLayoutProxy, BUnionInteractionProxy interactionProxy, BUnionInteractionListener interactionListener);

    void bindMedia(BMediaView mediaView, BVideoConfig videoConfig, BUnionVideoListener unionVideoListener);

    void destroy();

    void pauseVideo();

    void resumeVideo();
}
