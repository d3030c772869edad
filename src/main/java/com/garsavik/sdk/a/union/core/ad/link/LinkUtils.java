/*
 * Hands a landing-page URL and its ad source to the host's interaction proxy. When the proxy is
 * null or the URL is null or empty, it logs an error and does nothing.
 */
package com.garsavik.sdk.a.union.core.ad.link;

import android.text.TextUtils;

import com.garsavik.sdk.a.union.api.BUnionInteractionProxy;
import com.garsavik.sdk.a.union.api.cfg.BUnionLog;

/**
 * 打开落地页，交由接入方的交互代理处理
 */
public class LinkUtils {

    public static void openLink(String adSource, String url, BUnionInteractionProxy interactionProxy) {
        if (null == interactionProxy || TextUtils.isEmpty(url)) {
            BUnionLog.e("openLink failed, proxy or url is empty");
            return;
        }
        interactionProxy.proxyHttpUrl(adSource, url);
    }
}
