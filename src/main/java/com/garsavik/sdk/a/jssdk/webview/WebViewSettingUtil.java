/*
 * Connects a WebView to a WebViewListener. It applies fixed display and JavaScript settings, then
 * installs a WebViewClient, a WebChromeClient and a DownloadListener that turn WebView events into
 * listener calls. The WebViewClient sorts each navigation URL into http(s), WeChat mini program or
 * other deep link, and lets the listener decide whether to take it over. It also tracks load
 * errors so onPageFinished can report success or failure. Each setter replaces any client or
 * listener of that kind the WebView already had.
 */
package com.garsavik.sdk.a.jssdk.webview;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.DownloadListener;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garsavik.sdk.a.jssdk.browser.util.LqBrowserUtil;

import java.util.ArrayList;
import java.util.List;

public class WebViewSettingUtil {
    @SuppressLint("SetJavaScriptEnabled")
    public static void settingWebView(WebView webView, WebViewListener webViewListener) {
        // Settings come first, then the handlers. The listener must be non-null, because every
        // handler calls it without a check.
        setWebViewSetting(webView);
        setWebViewClient(webView, webViewListener);
        setWebChromeClient(webView, webViewListener);
        setWebViewDownloadListener(webView, webViewListener);
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    public static void setWebViewSetting(WebView webView) {
        WebSettings webSetting = webView.getSettings();
        webSetting.setUseWideViewPort(true);
        webSetting.setJavaScriptEnabled(true);
        //扩大比例的缩放
        webSetting.setLoadWithOverviewMode(true);
        //自适应屏幕
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webSetting.setSupportZoom(true);
        //字法
        webSetting.setTextSize(WebSettings.TextSize.SMALLER);
        webView.getSettings().setTextZoom(100);

        //去掉滚动条
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
    }

    public static void setWebViewClient(WebView webView, final WebViewListener webViewListener) {
        webView.setWebViewClient(new WebViewClient() {
            // Per-client flag that is reset at each page start and read when the page finishes, so
            // onPageFinished can tell whether any error arrived in between.
            private boolean pageReceivedError = false;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    Log.e("lxhlxh", url);
                    // An empty URL is reported as a failed load and consumed, so the WebView does
                    // not try to navigate to it.
                    if (TextUtils.isEmpty(url)) {
                        webViewListener.onPageFinished(false, view, url);
                        return true;
                    }
                    // Lower-casing is used only for the scheme checks, and the listener receives
                    // the original URL. The "http" prefix also matches https.
                    String lowerCaseUrl = url.toLowerCase();
                    if (lowerCaseUrl.startsWith("http")) {
                        return webViewListener.shouldOverrideHttpUrlLoading(view, url);
                    } else if (lowerCaseUrl.startsWith("blhwxminiapp:")) {
                        Uri uri = Uri.parse(url);
                        String host = uri.getHost();
                        String query = uri.getEncodedQuery();
                        List<String> pathSegments = new ArrayList<>(uri.getPathSegments());
                        // A missing or non-numeric first segment throws here, and control passes
                        // to the catch block.
                        int miniProgramType = Integer.parseInt(pathSegments.remove(0));
                        String path = LqBrowserUtil.getWxMiniProgramPath(pathSegments, query);
                        return webViewListener.shouldOverrideWxMiniProgramUrlLoading(view, host, miniProgramType, path);
                    } else {
                        return webViewListener.shouldOverrideDeepLinkUrlLoading(view, url);
                    }
                } catch (Exception e) {
                    // Any exception during routing hands the URL back to the default WebViewClient
                    // behaviour.
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The flag is cleared before the listener hears about the new page, so an error
                // from a previous load cannot mark this one as failed.
                pageReceivedError = false;
                super.onPageStarted(view, url, favicon);
                webViewListener.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webViewListener.onPageFinished(!pageReceivedError, view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                pageReceivedError = true;
                // A failure on a URL ending in .apk is not counted as a page error, so such a link
                // still reports a successful finish.
                if (!TextUtils.isEmpty(failingUrl) && failingUrl.endsWith(".apk")) {
                    pageReceivedError = false;
                }
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
    }

    public static void setWebChromeClient(WebView webView, final WebViewListener webViewListener) {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                webViewListener.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                webViewListener.onReceivedTitle(view, title);
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                super.onPermissionRequest(request);
            }

            @Override
            public void onPermissionRequestCanceled(PermissionRequest request) {
                super.onPermissionRequestCanceled(request);
            }
        });
    }

    public static void setWebViewDownloadListener(WebView webView, final WebViewListener webViewListener) {
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                webViewListener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
            }
        });
    }
}
