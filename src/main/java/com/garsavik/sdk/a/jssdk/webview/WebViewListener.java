/*
 * Callbacks through which WebView page events, progress, titles, URL routing and downloads reach
 * the embedding code. Each shouldOverride method returns true when it has taken over the
 * navigation itself.
 */
package com.garsavik.sdk.a.jssdk.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface WebViewListener {
    void onPageStarted(WebView view, String url, Bitmap favicon);

    boolean shouldOverrideHttpUrlLoading(WebView view, String url);

    boolean shouldOverrideWxMiniProgramUrlLoading(WebView view, String appId,int miniprogramType, String path);

    boolean shouldOverrideDeepLinkUrlLoading(WebView view, String url);

    /**
     * status is false when a load error was recorded for the page or the navigation URL was empty.
     */
    void onPageFinished(boolean status, WebView view, String url);

    void onProgressChanged(WebView view, int newProgress);

    void onReceivedTitle(WebView view, String title);

    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
