/*
 * Overrides two JS SDK actions so they act on the hosting landscape browser activity: setting
 * back-button visibility and hiding the native loading view. Both cast the WebView's context to
 * BUserAppLandscapeBrowserActivity, so the WebView must be created with that activity as its
 * context or the cast throws. Both answer the page through setEmptyResult.
 */
package com.garsavik.sdk.a.ucui.core.ui.web.handler;

import android.webkit.WebView;

import com.garsavik.sdk.a.jssdk.jssdk.callback.LqJsSdkCallback;
import com.garsavik.sdk.a.ucui.core.ui.web.view.BUserAppLandscapeBrowserActivity;

public class BUserAppLandscapeBrowserHandler extends BUserAppBaseJsSdkHandler {


    @Override
    public void hideBackBtn(WebView webView, String param, boolean showNumber, LqJsSdkCallback callback) {
        if (!checkEnv(webView,param, callback)) return;
        BUserAppLandscapeBrowserActivity activity=(BUserAppLandscapeBrowserActivity) webView.getContext();
        activity.setBackVisibility(showNumber);
        setEmptyResult(param, callback);
    }

    @Override
    public void hideNativeLoading(WebView webView, String callbackId, LqJsSdkCallback callback) {
        super.hideNativeLoading(webView, callbackId, callback);
        BUserAppLandscapeBrowserActivity activity=(BUserAppLandscapeBrowserActivity) webView.getContext();
        activity.hideNativeLoading();
        setEmptyResult(callbackId, callback);
    }

}
