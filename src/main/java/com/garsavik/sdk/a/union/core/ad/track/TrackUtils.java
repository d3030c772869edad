/*
 * Fills macro placeholders in tracking URLs and sends them. replaceClickParams substitutes
 * interaction, coordinate, shake and click-id values, then calls replaceBaseParams, which fills
 * the size macros and lastly passes the URL to the host proxy. replaceNoImpReason produces a fresh
 * list of reason-filled URLs, and trackUrls sends one URL through its own TrackTask.
 */
package com.garsavik.sdk.a.union.core.ad.track;

import android.net.Uri;
import android.text.TextUtils;

import com.garsavik.sdk.a.union.api.BUnionInteractionProxy;
import com.garsavik.sdk.a.union.core.ad.impl.ClickPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 上报地址的宏替换与上报。SDK的宏先替换，再交给接入方替换其关键字(proxyReplaceKeywords)
 */
public class TrackUtils {

    /**
     * 展示类宏：广告展示宽高
     */
    public static String replaceBaseParams(BUnionInteractionProxy proxy, String url, int width, int height) {
        // Null or empty URLs come back unchanged and never reach the proxy.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // Every occurrence is replaced as plain text. For example, &w=__WIDTH__ with width 320
        // becomes &w=320.
        url = url.replace("__WIDTH__", String.valueOf(width))
                .replace("__HEIGHT__", String.valueOf(height));
        // Without a proxy, the URL is returned with only the SDK macros filled.
        return null == proxy ? url : proxy.proxyReplaceKeywords(url);
    }

    public static String replaceClickParams(BUnionInteractionProxy proxy, String url, int width, int height, ClickPoint clickPoint) {
        // Passes an empty click id, so __CLICK_ID__ is replaced with nothing.
        return replaceClickParams(proxy, url, "", width, height, clickPoint);
    }

    /**
     * 点击类宏：交互类型、按下/抬起坐标(广告内与屏幕)、摇一摇加速度、clickId
     */
    public static String replaceClickParams(BUnionInteractionProxy proxy, String url, String clickId, int width, int height, ClickPoint clickPoint) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // Without a ClickPoint, the interaction, coordinate and shake macros are left in the URL
        // for the proxy or remain as literal text; only the click id and size macros are filled.
        if (null != clickPoint) {
            // Coordinates are cast to int, which truncates toward zero, so 12.9 becomes 12; shake
            // accelerations keep their float text. The macros do not collide: __SCREEN_DOWN_X__
            // has only one underscore before DOWN, so it never contains __DOWN_X__, and the
            // replacement order does not matter.
            url = url.replace("__INTERACTION_TYPE__", String.valueOf(clickPoint.getInteractionType()))
                    .replace("__DOWN_X__", String.valueOf((int) clickPoint.getWidgetDownX()))
                    .replace("__DOWN_Y__", String.valueOf((int) clickPoint.getWidgetDownY()))
                    .replace("__UP_X__", String.valueOf((int) clickPoint.getWidgetUpX()))
                    .replace("__UP_Y__", String.valueOf((int) clickPoint.getWidgetUpY()))
                    .replace("__SCREEN_DOWN_X__", String.valueOf((int) clickPoint.getScreenDownX()))
                    .replace("__SCREEN_DOWN_Y__", String.valueOf((int) clickPoint.getScreenDownY()))
                    .replace("__SCREEN_UP_X__", String.valueOf((int) clickPoint.getScreenUpX()))
                    .replace("__SCREEN_UP_Y__", String.valueOf((int) clickPoint.getScreenUpY()))
                    .replace("__SHAKE_X__", String.valueOf(clickPoint.getShakeXMaxAcc()))
                    .replace("__SHAKE_Y__", String.valueOf(clickPoint.getShakeYMaxAcc()))
                    .replace("__SHAKE_Z__", String.valueOf(clickPoint.getShakeZMaxAcc()));
        }
        // A null click id is treated the same as an empty one.
        url = url.replace("__CLICK_ID__", null == clickId ? "" : clickId);
        return replaceBaseParams(proxy, url, width, height);
    }

    /**
     * 未展示原因宏 __REASON__
     */
    public static Iterable<String> replaceNoImpReason(String reason, List<String> urls) {
        // urls must be non-null. Null and empty entries are dropped, and the reason is
        // percent-encoded, so "no space" becomes "no%20space".
        List<String> list = new ArrayList<>();
        for (String url : urls) {
            if (!TextUtils.isEmpty(url)) {
                list.add(url.replace("__REASON__", Uri.encode(reason)));
            }
        }
        return list;
    }

    public static void trackUrls(String userAgent, String url, String tag) {
        // Null or empty URLs are ignored; each call builds its own TrackTask.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        new TrackTask(userAgent).callBackOneUrl(url, tag);
    }
}
