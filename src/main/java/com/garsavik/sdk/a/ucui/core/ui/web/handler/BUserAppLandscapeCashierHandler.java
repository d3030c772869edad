/*
 * Carries the purchase parameters for a landscape cashier page and hands them to the JS SDK
 * through getExtraInfo. Identifiers go at the top level of the map, and cashier-specific values go
 * in a nested "cashier" map. The hideBackBtn and hideNativeLoading overrides cast the WebView's
 * context to BUserAppLandscapeCashierActivity, so the page must be hosted by that activity.
 */
package com.garsavik.sdk.a.ucui.core.ui.web.handler;

import android.text.TextUtils;
import android.webkit.WebView;

import com.garsavik.sdk.a.jssdk.jssdk.callback.LqJsSdkCallback;
import com.garsavik.sdk.a.ucui.core.ui.utils.BUcCateIdUtils;
import com.garsavik.sdk.a.ucui.core.ui.web.view.BUserAppLandscapeCashierActivity;

import java.util.HashMap;
import java.util.Map;

public class BUserAppLandscapeCashierHandler extends BUserAppBaseJsSdkHandler {

    /**
     * Sets no zl_id, subcate_id, album_id or hb_series, and unlike the other constructors it does
     * not derive cateId from webPid.
     */
    public BUserAppLandscapeCashierHandler(String webPid, String pid, String couponId, String cateId, int source) {
        this.webPid = webPid;
        this.pid = pid;
        this.cateId = cateId;
        this.couponId = couponId;
        this.source = source;
    }

    public BUserAppLandscapeCashierHandler(String webPid, String pid, String couponId, int source, String goodsGroupCode, String cashierPageKey) {
        this.webPid = webPid;
        this.pid = pid;
        this.cateId = cateId;
        this.couponId = couponId;
        this.source = source;
        this.goodsGroupCode = goodsGroupCode;
        this.cashierPageKey = cashierPageKey;
        if (TextUtils.isEmpty(cateId) && !TextUtils.isEmpty(webPid)) {
            this.cateId = BUcCateIdUtils.getCateIdForPid(webPid);
        }
    }

    public BUserAppLandscapeCashierHandler(String webPid, String pid, String couponId, int source, String cateId, int zl_id, int subcate_id, int album_id, int hb_series, String goodsGroupCode, String cashierPageKey) {
        this.webPid = webPid;
        this.pid = pid;
        this.couponId = couponId;
        this.source = source;
        this.cateId = cateId;
        this.zl_id = zl_id;
        this.subcate_id = subcate_id;
        this.album_id = album_id;
        this.hb_series = hb_series;
        this.goodsGroupCode = goodsGroupCode;
        this.cashierPageKey = cashierPageKey;
        // When no cateId is passed, it is derived from webPid through BUcCateIdUtils; if webPid is
        // also empty, cateId keeps the value passed in.
        if (TextUtils.isEmpty(cateId) && !TextUtils.isEmpty(webPid)) {
            this.cateId = BUcCateIdUtils.getCateIdForPid(webPid);
        }
    }

    @Override
    public void hideBackBtn(WebView webView, String param, boolean showNumber, LqJsSdkCallback callback) {
        if (!checkEnv(webView,param, callback)) return;
        BUserAppLandscapeCashierActivity activity = (BUserAppLandscapeCashierActivity) webView.getContext();
        activity.setBackVisibility(showNumber);
        setEmptyResult(param, callback);
    }

    @Override
    public void hideNativeLoading(WebView webView, String callbackId, LqJsSdkCallback callback) {
        super.hideNativeLoading(webView, callbackId, callback);
        BUserAppLandscapeCashierActivity activity = (BUserAppLandscapeCashierActivity) webView.getContext();
        activity.hideNativeLoading();
        setEmptyResult(callbackId, callback);
    }

    /**
     * 子类重写这个方法用来增加一些其它参数
     */
    @Override
    protected Map<String, Object> getExtraInfo() {
        // Each top-level entry is added only when its string is neither null nor empty; note that
        // webPid is stored under "wbPid" and couponId under "userCouponId".
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(webPid)) {
            map.put("wbPid", webPid);
        }
        if (!TextUtils.isEmpty(pid)) {
            map.put("pid", pid);
        }
        if (!TextUtils.isEmpty(couponId)) {
            map.put("userCouponId", couponId);
        }

        if (!TextUtils.isEmpty(goodsGroupCode)) {
            map.put("goodsGroupCode", goodsGroupCode);
        }
        if (!TextUtils.isEmpty(cashierPageKey)) {
            map.put("cashierPageKey", cashierPageKey);
        }
        //收银台参数
        Map<String, Object> cashierParams = new HashMap<>();
        if (!TextUtils.isEmpty(cateId)) {
            cashierParams.put("cate_Id", cateId);
        }
        // The numeric ids are included only when positive, so 0 or a negative value leaves the key
        // out; zl_id 12 appears as 12.
        if (this.zl_id > 0) {
            cashierParams.put("zl_id", this.zl_id);
        }
        if (this.subcate_id > 0) {
            cashierParams.put("subcate_id", this.subcate_id);
        }
        if (this.album_id > 0) {
            cashierParams.put("album_id", this.album_id);
        }
        if (this.hb_series > 0) {
            cashierParams.put("hb_series", this.hb_series);
        }
        // page_type is always 4, and source is always present, even when it is 0.
        cashierParams.put("page_type", 4);
        cashierParams.put("source", source);
        // For example, webPid "x", cateId "3", album_id 5 and source 2 give {wbPid=x,
        // cashier={cate_Id=3, album_id=5, page_type=4, source=2}}.
        map.put("cashier", cashierParams);
        return map;
    }
}
