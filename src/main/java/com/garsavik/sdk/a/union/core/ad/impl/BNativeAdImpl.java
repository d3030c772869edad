/*
 * Wraps a parsed AdInfo as a native ad for the host app. The getters read AdInfo fields and fill
 * in defaults when images, video, download info or the logo are missing. Video control, media
 * binding and view registration all go through one ViewEventBinderImpl, built in the constructor
 * from the same AdInfo and user agent. registerView passes the binder whichever interaction proxy
 * is set at that moment, so setInteractionProxy must come first to take effect. After a loss
 * notification has sent its no-impression URLs, later calls do nothing.
 */
package com.garsavik.sdk.a.union.core.ad.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.garsavik.sdk.a.union.api.BUnionInteractionLayoutProxy;
import com.garsavik.sdk.a.union.api.BUnionInteractionListener;
import com.garsavik.sdk.a.union.api.BUnionInteractionProxy;
import com.garsavik.sdk.a.union.api.BUnionVideoListener;
import com.garsavik.sdk.a.union.api.ad.BImage;
import com.garsavik.sdk.a.union.api.ad.BNativeAd;
import com.garsavik.sdk.a.union.api.cfg.BUnionLog;
import com.garsavik.sdk.a.union.api.cfg.BVideoConfig;
import com.garsavik.sdk.a.union.api.view.BMediaView;
import com.garsavik.sdk.a.union.api.view.BNativeAdContainer;
import com.garsavik.sdk.a.union.core.ImplFactory;
import com.garsavik.sdk.a.union.core.ad.track.TrackTask;
import com.garsavik.sdk.a.union.core.ad.track.TrackUtils;
import com.garsavik.sdk.a.union.core.http.data.AdInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class BNativeAdImpl implements BNativeAd {

    private final AdInfo adInfo;
    private BUnionInteractionProxy interactionProxy;
    private String userAgent;

    private final ViewEventBinder viewEventBinder;
    /**
     * Set only after the no-impression URLs have gone out, so a later sendLossNotification returns
     * at once.
     */
    private boolean isTrackNoImp = false;


    public BNativeAdImpl(String userAgent, AdInfo adInfo) {
        this.adInfo = adInfo;
        this.userAgent = userAgent;
        // This factory default stays in use unless setInteractionProxy supplies a non-null
        // replacement before registerView.
        interactionProxy = ImplFactory.getDefaultInteractionProxy();
        viewEventBinder = new ViewEventBinderImpl(adInfo, userAgent);
        isTrackNoImp = false;
    }

    @Override
    public String getTitle() {
        return adInfo.getTitle();
    }

    @Override
    public String getDesc() {
        return adInfo.getDesc();
    }

    @Override
    public List<BImage> getImageList() {
        List<AdInfo.AdUnionImage> images = adInfo.getImages();
        // A new list is built on every call. A null image list gives an immutable empty list
        // rather than null.
        if (images == null) {
            return Collections.emptyList();
        }
        List<BImage> list = new ArrayList<>();
        for (AdInfo.AdUnionImage image : images) {
            BImageImpl img = new BImageImpl(image.getUrl(), image.getWidth(), image.getHeight());
            list.add(img);
        }
        return list;
    }

    @Override
    public BImage filterOneImage() {
        // Takes the first image in AdInfo order, so an ad with no images yields null.
        List<BImage> imageList = getImageList();
        if (imageList == null || imageList.isEmpty()) {
            return null;
        }
        return imageList.get(0);
    }

    @Override
    public int getMaterialType() {
        return adInfo.getMaterialType();
    }

    @Override
    public int getActionType() {
        return adInfo.getActionType();
    }

    @Override
    public void pauseVideo() {
        // Any exception from the binder is swallowed, so a video failure never reaches the caller.
        // resumeVideo does the same.
        try {
            if (viewEventBinder != null) {
                viewEventBinder.pauseVideo();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void resumeVideo() {
        try {
            if (viewEventBinder != null) {
                viewEventBinder.resumeVideo();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public int getVideoWidth() {
        AdInfo.AdUnionVideo video = adInfo.getVideo();
        // Width and height are both 0 when the ad carries no video.
        if (video == null) {
            return 0;
        }
        return video.getWidth();
    }

    @Override
    public int getVideoHeight() {
        AdInfo.AdUnionVideo video = adInfo.getVideo();
        if (video == null) {
            return 0;
        }
        return video.getHeight();
    }

    @Override
    public String getDownloadAppName() {
        AdInfo.AdUnionDownload downloadInfo = adInfo.getDownloadInfo();
        if (downloadInfo == null) {
            // A missing download block gives an empty string, not null.
            return "";
        }
        return downloadInfo.getAppName();
    }

    @Override
    public String getAdId() {
        return adInfo.getAdId();
    }

    @Override
    public String getAdLogo() {
        String url = adInfo.getAdLogo();
        // A null or empty logo from AdInfo falls back to a fixed default logo URL.
        if (TextUtils.isEmpty(url)) {
            return "https://cdn.adsdk.example/ssp/ad_logo.png";
        }
        return url;
    }

    @Override
    public String getAdSource() {
        return adInfo.getAdSource();
    }

    @Override
    public float getEcpm() {
        float ecpm = adInfo.getEcpm();
        // 拼多多要打八五折
        if ("PDD".equals(getAdSource())) {
            ecpm = ecpm * 0.85f;
        }
        return ecpm;
    }

    @Override
    public void bindMedia(BMediaView mediaView, BVideoConfig cfg, BUnionVideoListener listener) {
        viewEventBinder.bindMedia(mediaView, cfg, listener);
    }

    @Override
    public void setInteractionProxy(BUnionInteractionProxy proxy) {
        // A null proxy is ignored and the previous proxy is kept.
        if (proxy != null) {
            interactionProxy = proxy;
        }
    }

    @Override
    public void registerView(Context context, BNativeAdContainer container, List<View> clickViews, BUnionInteractionListener interactionListener) {
        // Delegates with a null layout proxy.
        registerView(context, container, clickViews, null, interactionListener);
    }

    @Override
    public void registerView(Context context, BNativeAdContainer container,
                             List<View> clickViews, BUnionInteractionLayoutProxy layoutProxy,
                             BUnionInteractionListener interactionListener) {
        viewEventBinder.bindToView(container, clickViews, layoutProxy, interactionProxy, interactionListener);
    }

    /**
     * @param sdkBizInfo sdk的业务信息，目前只上报广告原因
     */
    @Override
    public void sendLossNotification(Map<String, Object> sdkBizInfo) {
        if (isTrackNoImp) {
            return;
        }
        // Any non-null value is turned into text with String.valueOf, so an Integer 2 becomes "2".
        // A null map throws a NullPointerException here.
        Object reasonValue = sdkBizInfo.get("loss_reason_key");
        String reason = reasonValue == null ? null : String.valueOf(reasonValue);
        // An empty reason returns without setting the flag, so a later call with a reason can
        // still send.
        if (TextUtils.isEmpty(reason)) {
            BUnionLog.e("回调noimptk失败，因为展示失败原因为空");
            return;
        }
        List<String> noImpFollowUrl = adInfo.getNoImpFollowUrl();
        // This also returns without setting the flag.
        if (noImpFollowUrl == null || noImpFollowUrl.isEmpty()) {
            return;
        }
        // TrackUtils puts the reason into the configured URLs. Each resulting URL gets its own
        // TrackTask with the stored user agent and the "noimp" label.
        for (String url : TrackUtils.replaceNoImpReason(reason, noImpFollowUrl)) {
            new TrackTask(userAgent).callBackOneUrl(url, "noimp");
        }
        // Set only after the loop, so an exception thrown while sending leaves the flag false and
        // allows a retry.
        isTrackNoImp = true;
    }

    @Override
    public void destroy() {
        viewEventBinder.destroy();
    }
}
