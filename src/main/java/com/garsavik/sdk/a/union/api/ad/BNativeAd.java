/*
 * A loaded native ad: getters for its text, images, ids, source and logo, video size and play
 * controls, and the calls that attach it to a BMediaView and a BNativeAdContainer. destroy ends
 * its use.
 */
package com.garsavik.sdk.a.union.api.ad;

import android.content.Context;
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
 * 原生广告
 */
public interface BNativeAd extends BBiddng {

    String getTitle();

    String getDesc();

    List<BImage> getImageList();

    BImage filterOneImage();

    /**
     * 素材类型，3为视频
     */
    int getMaterialType();

    /**
     * 交互类型：1 打开链接，2 下载应用，3 deeplink，4 微信小程序
     */
    int getActionType();

    void pauseVideo();

    void resumeVideo();

    /**
     * Read with getMaterialType 3 (video) to size the BMediaView before bindMedia.
     */
    int getVideoWidth();

    int getVideoHeight();

    String getDownloadAppName();

    String getAdId();

    String getAdLogo();

    String getAdSource();

    /**
     * Plays the video inside mediaView using cfg and reports each playback stage to listener.
     */
    void bindMedia(BMediaView mediaView, BVideoConfig cfg, BUnionVideoListener listener);

    /**
     * Sets the jump proxy for this ad alone, as an alternative to the default set through
     * BUnionSdk.
     */
    void setInteractionProxy(BUnionInteractionProxy proxy);

    void registerView(Context context, BNativeAdContainer container, List<View> clickViews, BUnionInteractionListener interactionListener);

    /**
     * Like the overload above, but also takes layoutProxy, which supplies the tap, shake or swipe
     * hint view for the container.
     */
    void registerView(Context context, BNativeAdContainer container, List<View> clickViews, BUnionInteractionLayoutProxy layoutProxy, BUnionInteractionListener interactionListener);

    void destroy();
}
