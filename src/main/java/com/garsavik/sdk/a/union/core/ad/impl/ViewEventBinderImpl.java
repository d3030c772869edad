/*
 * Binds an ad's container and clickable views to a touch processor chosen from the ad's
 * interactive style. It turns each recognized interaction into a link, download, deep-link or
 * mini-program action, and fires tracking URLs for impression, click and video progress.
 * bindToView registers this object as the container's view-status listener, so onViewShow later
 * records the rendered size, starts any bound video and marks the ad as shown; onInteractive
 * ignores clicks until then. bindMedia only stores the media view when the ad is not yet shown,
 * and the player reports back through the VideoListener methods. Each tracking flag lets its
 * report fire at most once per instance, and destroy sends the closed report before releasing
 * views, player and processor.
 */
package com.garsavik.sdk.a.union.core.ad.impl;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.garsavik.sdk.a.union.api.BUnionInteractionLayoutProxy;
import com.garsavik.sdk.a.union.api.BUnionInteractionListener;
import com.garsavik.sdk.a.union.api.BUnionInteractionProxy;
import com.garsavik.sdk.a.union.api.BUnionVideoListener;
import com.garsavik.sdk.a.union.api.cfg.BUnionLog;
import com.garsavik.sdk.a.union.api.cfg.BVideoConfig;
import com.garsavik.sdk.a.union.api.view.BMediaView;
import com.garsavik.sdk.a.union.api.view.BNativeAdContainer;
import com.garsavik.sdk.a.union.core.ad.download.DownloadUtils;
import com.garsavik.sdk.a.union.core.ad.impl.click.ClickProcessorImpl;
import com.garsavik.sdk.a.union.core.ad.impl.click.ShakeProcessorImpl;
import com.garsavik.sdk.a.union.core.ad.impl.click.SwipeProcessorImpl;
import com.garsavik.sdk.a.union.core.ad.link.LinkUtils;
import com.garsavik.sdk.a.union.core.ad.track.TrackUtils;
import com.garsavik.sdk.a.union.core.http.data.AdInfo;
import com.garsavik.sdk.a.video.VideoPlayView;
import com.garsavik.sdk.a.video.api.VideoConfig;
import com.garsavik.sdk.a.video.api.VideoListener;

import java.util.List;

/**
 * 功能描述：处理事件绑定，处理点击、展示、播放视频
 */

class ViewEventBinderImpl implements ViewEventBinder, ViewInteractiveProcessor.InteractiveListener, BNativeAdContainer.ViewStatusListener,
        VideoListener {
    /**
     * Supplies URLs, action type and media, and is also written to: onInteractive stores the
     * click-substituted URLs back into it, so later reads see the substituted values.
     */
    private final AdInfo adInfo;
    /**
     * Passed unchanged to every tracking request and to the app download call.
     */
    private final String userAgent;
    /**
     * Impression上报
     */
    private boolean isTrackShow = false;
    /**
     * Click上报
     */
    private boolean isTrackClick = false;
    /**
     * Once-only guards for the mini-program and deep-link follow reports; each is set only after
     * the proxy reports that the open succeeded.
     */
    private boolean isTrackMiniProgram = false;
    private boolean isTrackDeepLink = false;
    /**
     * 视频上报
     */
    private boolean isTrackStart = false;
    /**
     * Quartile guards read in onVideoProgressUpdated; only the highest bracket reached in a single
     * update is checked, so a jump from 20% to 95% fires only the end report.
     */
    private boolean isTrackFirst = false;
    private boolean isTrackMid = false;
    private boolean isTrackThird = false;
    private boolean isTrackEnd = false;
    /**
     * Set by destroy after the closed report is sent, so a second destroy does not resend it.
     */
    private boolean isTrackClosed = false;

    /**
     * 渲染区域宽高
     */
    private int adShowWidth;
    /**
     * Both stay zero until onViewShow; they size the video and are substituted into every tracking
     * URL.
     */
    private int adShowHeight;

    /**
     * Set true at the end of onViewShow; it gates click handling in onInteractive and decides
     * whether bindMedia loads the video at once.
     */
    private boolean isAdShow = false;
    /**
     * True from a successful bindMedia until unbindMedia; tells onViewShow that a video is waiting
     * to load.
     */
    private boolean isBindVideo = false;
    /**
     * Non-null only for material type 3; when null, bindMedia does nothing and every video
     * callback returns early.
     */
    private AdInfo.AdUnionVideo adUnionVideo;

    /**
     * 触屏处理Processor
     */
    private ViewInteractiveProcessor viewInteractiveProcessor;
    /**
     * Container, proxy, listener and click views from the latest bindToView; unbindView clears the
     * proxy and listener and detaches the views.
     */
    private BNativeAdContainer nativeAdContainer;
    private BUnionInteractionListener unionInteractionListener;
    private BUnionInteractionProxy unionInteractionProxy;
    private List<View> clickViewList;
    private BMediaView mediaView;
    private BVideoConfig videoConfig;

    /**
     * Reads the video block once here, so the video paths depend only on the material type at
     * construction.
     */
    ViewEventBinderImpl(@NonNull AdInfo adInfo, String userAgent) {
        this.adInfo = adInfo;
        this.userAgent = userAgent;
        //素材类型3为视频
        if (3 == adInfo.getMaterialType()) {
            adUnionVideo = adInfo.getVideo();
        }
    }

    /**
     * Replaces any earlier binding, then picks a processor: a null layout proxy forces the default
     * style with plain click handling. Otherwise style 1 selects shake, 2 swipe, and any other
     * value click, so a shake-style ad bound without a layout proxy is handled as a click.
     */
    @Override
    public void bindToView(BNativeAdContainer adContainer, List<View> clickViewList, BUnionInteractionLayoutProxy interactionLayoutProxy, BUnionInteractionProxy interactionProxy, BUnionInteractionListener interactionListener) {
        // With a null container nothing is unbound, so the previous binding stays active.
        if (adContainer == null) {
            return;
        }
        try {
            // Clears the old container and listeners and destroys the old processor before the new
            // ones are stored, so two processors never handle the same views.
            unbindView();
            if (viewInteractiveProcessor != null) {
                viewInteractiveProcessor.destroyInteractive();
                viewInteractiveProcessor = null;
            }

            this.nativeAdContainer = adContainer;
            this.unionInteractionProxy = interactionProxy;
            this.unionInteractionListener = interactionListener;
            this.clickViewList = clickViewList;

            // An ad without a style falls back to the default style, which the switch below routes
            // to click handling unless its value is 1 or 2.
            AdInfo.AdUnionInteractiveStyle interactiveStyle = adInfo.getAdUnionInteractiveStyle();
            if (interactiveStyle == null) {
                interactiveStyle = AdInfo.AdUnionInteractiveStyle.createDefaultStyle();
            }

            if (interactionLayoutProxy == null) {
                //没有交互布局代理，按照点击处理
                interactiveStyle = AdInfo.AdUnionInteractiveStyle.createDefaultStyle();
                viewInteractiveProcessor = new ClickProcessorImpl();
            } else {
                switch (interactiveStyle.getInteractionStyle()) {
                    case 1:
                        //摇一摇
                        viewInteractiveProcessor = new ShakeProcessorImpl();
                        break;
                    case 2:
                        //滑动
                        viewInteractiveProcessor = new SwipeProcessorImpl();
                        break;
                    default:
                        //点击
                        viewInteractiveProcessor = new ClickProcessorImpl();
                        break;
                }
            }

            // Registered before the processor binds, so the container's show callback reaches
            // onViewShow on this instance.
            nativeAdContainer.setViewStatusListener(this);
            viewInteractiveProcessor.viewBindClick(adContainer, this.clickViewList, interactiveStyle, interactionLayoutProxy, this);
        } catch (Exception e) {
            // Any failure during binding is reported as render failure -502, but only if the
            // listener field was already stored when the exception occurred.
            BUnionLog.e("bindToView exception", e);
            if (null != this.unionInteractionListener) {
                this.unionInteractionListener.onRenderFailed(-502, "渲染Exception");
            }
        }
    }

    /**
     * Detaches the container and removes its children, then gives each old click view a touch
     * listener that returns false, so touches are no longer consumed and fall through to the
     * view's own handling.
     */
    private void unbindView() {
        if (null != nativeAdContainer) {
            nativeAdContainer.setViewStatusListener(null);
            nativeAdContainer.removeAllViews();
        }
        if (null != this.clickViewList) {
            for (View view : clickViewList) {
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });
            }
        }
        // Clearing the proxy here means any tracking sent afterwards builds its URL without it,
        // which is why destroy reports before calling this.
        this.unionInteractionListener = null;
        this.unionInteractionProxy = null;
    }

    /**
     * Always unbinds the previous media first, even when the new arguments are rejected; it
     * returns quietly when the media view is null or the ad is not a video.
     */
    @Override
    public void bindMedia(BMediaView mediaView, BVideoConfig videoConfig, BUnionVideoListener unionVideoListener) {
        try {
            unbindMedia();
            if (mediaView == null || null == adUnionVideo) {
                return;
            }

            this.mediaView = mediaView;
            this.videoConfig = videoConfig;
            this.unionVideoListener = unionVideoListener;

            // Marks a pending video so that onViewShow, which supplies the render size, can start
            // loading if the ad is not shown yet.
            isBindVideo = true;
            //这里需要判断广告是否展示了，如果展示了需要加载视频资源，否则wait
            //需要在View布局后执行加载逻辑
            if (isAdShow) {
                startLoadVideo();
            }
        } catch (Exception e) {
            BUnionLog.e("bindMedia exception", e);
        }
    }

    /**
     * Requires mediaView and videoConfig to be set by bindMedia. The first call creates the player
     * and configures it; later calls, such as a repeated onViewShow, only resume playback.
     */
    private void startLoadVideo() {
        this.mediaView.removeAllViews();
        if (null == videoPlayView) {
            videoPlayView = new VideoPlayView(this.mediaView.getContext());
            videoPlayView.setVideoListener(this);
            adUnionVideo.getWidth();
            adUnionVideo.getHeight();
            int videoWidth = adShowWidth;
            int videoHeight = adShowHeight;

            // Fits the video to the shorter side of the render area. For example, a 1080x600 area
            // with a 1920x1080 video gives width 600*1.778 = 1066. A 600x1080 area with a 720x1280
            // video gives height 1066; equal sides take the portrait branch.
            if (videoWidth > videoHeight) {
                //横屏
                videoWidth = (int) (videoHeight * (adUnionVideo.getWidth() * 1.0f / adUnionVideo.getHeight()));
            } else {
                //竖屏
                videoHeight = (int) (videoWidth * (adUnionVideo.getHeight() * 1.0f / adUnionVideo.getWidth()));
            }

            // The caller's autoplay, loop and mute flags are copied into the player's own config
            // type; the local variable shadows the field of the same name.
            VideoConfig videoConfig = new VideoConfig.Builder()
                    .setSize(videoWidth, videoHeight)
                    .setAutoPlay(this.videoConfig.isAutoPlay())
                    .setLoop(this.videoConfig.isLoop())
                    .setMuted(this.videoConfig.isMuted())
                    .build();
            videoPlayView.setVideoConfig(videoConfig);
            this.mediaView.addView(videoPlayView);
            // onVideoInit is fired as soon as the source is set, before the player reports it is
            // prepared.
            videoPlayView.setVideoPath(adUnionVideo.getVideoUrl());
            if (null != this.unionVideoListener) {
                this.unionVideoListener.onVideoInit();
            }
        } else {
            //恢复播放
            videoPlayView.start();
        }
    }

    /**
     * Releases the current player so the next startLoadVideo builds a fresh one; the listener is
     * detached before destroy is called.
     */
    private void unbindMedia() {
        if (null != this.mediaView) {
            this.mediaView.removeAllViews();
        }
        this.unionVideoListener = null;
        if (null != this.videoPlayView) {
            this.videoPlayView.setVideoListener(null);
            this.videoPlayView.destroy();
            this.videoPlayView = null;
        }
        isBindVideo = false;
    }

    /**
     * The processor is destroyed last, after the container and media views are released.
     */
    @Override
    public void destroy() {
        try {
            // The closed report is sent at most once and only for video ads, before unbindView
            // clears the proxy its URL is built with.
            if (!isTrackClosed && null != adUnionVideo) {
                BUnionLog.e("track closed");
                TrackUtils.trackUrls(userAgent, TrackUtils.replaceBaseParams(unionInteractionProxy, adUnionVideo.getClosedFollowUrl(), adShowWidth, adShowHeight), "video closed");
                isTrackClosed = true;
            }
            unbindView();
            unbindMedia();

            if (viewInteractiveProcessor != null) {
                viewInteractiveProcessor.destroyInteractive();
            }
        } catch (Exception e) {
            BUnionLog.e("destroy bind exception", e);
        }
    }

    /**
     * Processor failures are passed on to the integrator as render failures with the processor's
     * own code and message.
     */
    @Override
    public void onInteractiveError(int errorCode, String errorMsg) {
        if (null != unionInteractionListener) {
            unionInteractionListener.onRenderFailed(errorCode, errorMsg);
        }
    }

    /**
     * Clicks are ignored until onViewShow has completed. After the action runs, the click report
     * is sent once, while onAdClick fires for every handled click, including action types outside
     * 1 to 4.
     */
    @Override
    public void onInteractive(BNativeAdContainer nativeAdContainer, View view, ClickPoint clickPoint) {
        //广告未展示时不处理点击
        if (!isAdShow) {
            return;
        }

        // Action type 1 opens a link, 2 downloads an app, 3 tries a deep link and 4 a mini
        // program, each with fallbacks handled in the helpers below.
        int linkType = adInfo.getActionType();
        BUnionLog.i("click ad, type:" + linkType);
        final String adSource = adInfo.getAdSource();
        String linkUrl = adInfo.getLinkUrl();
        // Click coordinates and size are substituted into the landing link, which is saved back so
        // the deep-link and mini-program branches fall back to this substituted link.
        linkUrl = TrackUtils.replaceClickParams(unionInteractionProxy, linkUrl, adShowWidth, adShowHeight, clickPoint);
        adInfo.setLinkUrl(linkUrl);
        switch (linkType) {
            case 1:
                LinkUtils.openLink(adSource, linkUrl, unionInteractionProxy);
                break;
            case 2:
                AdInfo.AdUnionDownload adUnionDownload = adInfo.getDownloadInfo();
                // Missing download, deep-link or mini-program data ends the click with a -502
                // render failure and returns before click tracking and onAdClick.
                if (null == adUnionDownload) {
                    if (null != unionInteractionListener) {
                        unionInteractionListener.onRenderFailed(-502, "render failed：download");
                    }
                    return;
                }
                String downloadUrl = TrackUtils.replaceClickParams(unionInteractionProxy, adUnionDownload.getDownloadUrl(), adShowWidth, adShowHeight, clickPoint);
                adUnionDownload.setDownloadUrl(downloadUrl);
                // The container's context and the render size are passed on so the download helper
                // can build its own tracked requests.
                DownloadUtils.downloadAndInstallApp(unionInteractionProxy, adUnionDownload, nativeAdContainer.getContext(), userAgent, adShowWidth, adShowHeight, clickPoint);
                break;
            case 3:
                AdInfo.AdUnionDeepLink deepLink = adInfo.getDeepLinkInfo();
                if (null == deepLink) {
                    if (null != unionInteractionListener) {
                        unionInteractionListener.onRenderFailed(-502, "render failed：deeplink");
                    }
                    return;
                }
                String deepLinkUrl = TrackUtils.replaceClickParams(unionInteractionProxy, deepLink.getDeepLinkUrl(), adShowWidth, adShowHeight, clickPoint);
                deepLink.setDeepLinkUrl(deepLinkUrl);
                openDeepLink(adSource, deepLink, adInfo.getLinkUrl(), userAgent, adShowWidth, adShowHeight, clickPoint, unionInteractionProxy);
                break;
            case 4:
                AdInfo.AdUnionMiniProgram miniProgram = adInfo.getMiniProgramInfo();
                if (null == miniProgram) {
                    if (null != unionInteractionListener) {
                        unionInteractionListener.onRenderFailed(-502, "render failed：miniprogram");
                    }
                    return;
                }
                String path = miniProgram.getPath();
                String pathClickUrl = TrackUtils.replaceClickParams(unionInteractionProxy, path, adShowWidth, adShowHeight, clickPoint);
                miniProgram.setPath(pathClickUrl);
                openMiniProgram(adSource, miniProgram, adInfo.getLinkUrl(), userAgent, adShowWidth, adShowHeight, clickPoint, unionInteractionProxy);
                break;
            default:
                break;
        }
        // Runs only for clicks that reached an action branch or the default case; the early
        // returns above skip it.
        trackClick(clickPoint);
        if (null != unionInteractionListener) {
            unionInteractionListener.onAdClick();
        }
    }

    /**
     * Uses click parameters, so the reported URL carries the point of the first tracked click
     * only.
     */
    private void trackClick(ClickPoint clickPoint) {
        if (isTrackClick) {//上报click
            return;
        }
        isTrackClick = true;
        String url = adInfo.getClickFollowUrl();
        TrackUtils.trackUrls(userAgent, TrackUtils.replaceClickParams(unionInteractionProxy, url, adShowWidth, adShowHeight, clickPoint), "click");
    }

    /**
     * With no proxy, nothing opens and no fallback runs. If the proxy opens the deep link, the
     * follow URL is reported once per instance; otherwise the landing link is opened when it is
     * non-empty.
     */
    private void openDeepLink(String adSource, AdInfo.AdUnionDeepLink deepLink, String linkUrl, String user_agent, int adShowWidth, int adShowHeight, ClickPoint clickPoint, BUnionInteractionProxy interactionProxy) {
        if (null == interactionProxy) {
            return;
        }
        boolean open = interactionProxy.proxyDeepLink(adSource, deepLink.getDeepLinkUrl());
        if (open) {
            if (!isTrackDeepLink) {
                TrackUtils.trackUrls(user_agent, TrackUtils.replaceClickParams(interactionProxy, deepLink.getDeepLinkFollowUrl(), adShowWidth, adShowHeight, clickPoint), "open deep link");
                isTrackDeepLink = true;
            }
        }
        if (!open && !TextUtils.isEmpty(linkUrl)) {
            LinkUtils.openLink(adSource, linkUrl, interactionProxy);
        }
    }

    /**
     * Same flow as openDeepLink, but the proxy is asked to open the mini program by user name,
     * environment and substituted path.
     */
    private void openMiniProgram(String adSource, AdInfo.AdUnionMiniProgram miniProgram, String linkUrl, String user_agent, int adShowWidth, int adShowHeight, ClickPoint clickPoint, BUnionInteractionProxy interactionProxy) {
        if (null == interactionProxy) {
            return;
        }
        boolean open = interactionProxy.proxyWxMiniProgram(adSource, miniProgram.getUserName(), miniProgram.getEnv(), miniProgram.getPath());
        if (open) {//上报miniURL
            if (!isTrackMiniProgram) {
                TrackUtils.trackUrls(user_agent, TrackUtils.replaceClickParams(interactionProxy, miniProgram.getMiniPorgramFollowUrl(), adShowWidth, adShowHeight, clickPoint), "open deep mini program");
                isTrackMiniProgram = true;
            }
        }
        if (!open && !TextUtils.isEmpty(linkUrl)) {
            LinkUtils.openLink(adSource, linkUrl, interactionProxy);
        }
    }

    /**
     * The size is stored first because startLoadVideo and trackShow both read it, and isAdShow is
     * set only after onAdShow returns. Repeated calls fire onAdShow each time, but the impression
     * report goes out once.
     */
    @Override
    public void onViewShow(int width, int height) {
        this.adShowWidth = width;
        this.adShowHeight = height;
        BUnionLog.e("广告展示成功：" + width + "/" + height);
        if (isBindVideo) {
            //有视频资源，走视频逻辑
            startLoadVideo();
        }
        trackShow();
        if (null != unionInteractionListener) {
            unionInteractionListener.onAdShow();
        }
        isAdShow = true;
    }

    /**
     * The impression URL gets base parameters only, since there is no click point at show time.
     */
    private void trackShow() {
        //展示曝光
        if (isTrackShow) {
            return;
        }
        isTrackShow = true;
        TrackUtils.trackUrls(userAgent, TrackUtils.replaceBaseParams(unionInteractionProxy, adInfo.getImpFollowUrl(), adShowWidth, adShowHeight), "imp");
    }

    /**
     * Does nothing until startLoadVideo has created the player.
     */
    @Override
    public void pauseVideo() {
        try {
            if (null != this.videoPlayView) {
                this.videoPlayView.pause();
            }
        } catch (Exception e) {
            BUnionLog.e("pauseVideo exception", e);
        }
    }

    /**
     * Resumes through the same start call that startLoadVideo uses for an existing player.
     */
    @Override
    public void resumeVideo() {
        try {
            if (null != this.videoPlayView) {
                this.videoPlayView.start();
            }
        } catch (Exception e) {
            BUnionLog.e("resumeVideo exception", e);
        }
    }

    /**
     * Set by bindMedia and cleared by unbindMedia, so video callbacks after unbinding are not
     * forwarded.
     */
    private BUnionVideoListener unionVideoListener;
    /**
     * Created lazily by startLoadVideo and destroyed by unbindMedia.
     */
    private VideoPlayView videoPlayView;

    /**
     * The video start report is sent the first time the player is prepared, then the caller is
     * told the video is ready.
     */
    @Override
    public void onVideoPrepared() {
        try {
            if (null == adUnionVideo) {
                return;
            }
            BUnionLog.i("onVideoPrepared");
            if (!isTrackStart) {//上报视频start
                final String url = adUnionVideo.getStartFollowUrl();
                TrackUtils.trackUrls(userAgent, TrackUtils.replaceBaseParams(unionInteractionProxy, url, adShowWidth, adShowHeight), "video start");
                isTrackStart = true;
            }
            if (null != unionVideoListener) {
                unionVideoListener.onVideoReady();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Progress is current over duration. For example, 3000 of 10000 gives 0.3, which fires the
     * first-quartile report and forwards 30. Exactly 0.75 falls into the mid bracket, because the
     * third bracket needs more than 0.75.
     */
    @Override
    public void onVideoProgressUpdated(long currentTime, long duration) {
        try {
            if (null == adUnionVideo) {
                return;
            }
            BUnionLog.i("onVideoProgressUpdated" + currentTime + ":" + duration);
            // Non-positive times are dropped entirely, so the caller receives no progress for them
            // either.
            if (duration <= 0 || currentTime <= 0) {
                return;
            }
            float progress = currentTime * 1.0f / duration;
            BUnionLog.i("progress:" + progress);
            if (progress >= 0.9f) {
                if (!isTrackEnd) {//视频end
                    BUnionLog.e("track end");
                    TrackUtils.trackUrls(userAgent, TrackUtils.replaceBaseParams(unionInteractionProxy, adUnionVideo.getEndFollowUrl(), adShowWidth, adShowHeight), "video end");
                    isTrackEnd = true;
                }
            } else if (progress > 0.75f) {
                if (!isTrackThird) {//视频progress3
                    BUnionLog.e("track third");
                    TrackUtils.trackUrls(userAgent, TrackUtils.replaceBaseParams(unionInteractionProxy, adUnionVideo.getThirdFollowUrl(), adShowWidth, adShowHeight), "video third");
                    isTrackThird = true;
                }
            } else if (progress >= 0.5f) {
                if (!isTrackMid) {//视频progress2
                    BUnionLog.e("track mid");
                    TrackUtils.trackUrls(userAgent, TrackUtils.replaceBaseParams(unionInteractionProxy, adUnionVideo.getMidFollowUrl(), adShowWidth, adShowHeight), "video mid");
                    isTrackMid = true;
                }
            } else if (progress >= 0.25f) {
                if (!isTrackFirst) {//视频progress1
                    BUnionLog.e("track first");
                    TrackUtils.trackUrls(userAgent, TrackUtils.replaceBaseParams(unionInteractionProxy, adUnionVideo.getFirstFollowUrl(), adShowWidth, adShowHeight), "video first");
                    isTrackFirst = true;
                }
            }
            if (null != unionVideoListener) {
                unionVideoListener.onVideoProgress((int) (progress * 100));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Forwards the pause to the caller only for video ads with a bound listener.
     */
    @Override
    public void onVideoPaused() {
        try {
            if (null == adUnionVideo) {
                return;
            }
            BUnionLog.i("onVideoPaused");
            if (null != unionVideoListener) {
                unionVideoListener.onVideoPause();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Forwards playback start; the start tracking report is sent from onVideoPrepared instead.
     */
    @Override
    public void onVideoStart() {
        try {
            if (null == adUnionVideo) {
                return;
            }
            BUnionLog.i("onVideoStart");
            if (null != unionVideoListener) {
                unionVideoListener.onVideoStart();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Completion sends no tracking; the end report comes from progress reaching 90%.
     */
    @Override
    public void onVideoCompletion() {
        try {
            if (null == adUnionVideo) {
                return;
            }
            BUnionLog.i("onVideoCompletion");
            if (null != unionVideoListener) {
                unionVideoListener.onVideoCompleted();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns false only when the ad has no video block. Otherwise the caller gets -502 with the
     * player's message, and the player's own error code is not passed on.
     */
    @Override
    public boolean onVideoFailed(int errorCode, String errorMessage) {
        try {
            if (null == adUnionVideo) {
                return false;
            }
            if (null != unionVideoListener) {
                unionVideoListener.onVideoError(-502, errorMessage);
            }
            BUnionLog.i("onVideoFailed:" + errorMessage);
            return true;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Forwards destroy to the caller; unbindMedia detaches this listener before destroying the
     * player.
     */
    @Override
    public void onVideoDestroy() {
        try {
            if (null == adUnionVideo) {
                return;
            }
            BUnionLog.i("onVideoDestroy");
            if (null != unionVideoListener) {
                unionVideoListener.onVideoDestroy();
            }
        } catch (Exception e) {

        }
    }
}
