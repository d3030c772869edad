/*
 * A landscape web page fragment. newInstance packs a start URL and a host allow list into
 * arguments, and view creation reads them back and narrows the WebView. It then registers a
 * BUserAppBaseJsSdkHandler with the shared handler manager and fetches the handler back by the
 * returned key. A JS SDK bridge is built around that handler and the allow list before the start
 * URL loads. Its WebViewClient keeps http(s) links in the page, sends blhwxminiapp: links to the
 * handler as mini program openings, and passes any other scheme to an outside activity when one
 * can handle it. Downloads are delegated to LqBrowserUtil.
 */
package com.garsavik.sdk.a.ucui.core.ui.web.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.garsavik.sdk.a.core.util.CommonUtil;
import com.garsavik.sdk.a.jssdk.browser.LqBrowserMsgHandler;
import com.garsavik.sdk.a.jssdk.browser.util.LqBrowserMsgHandlerManager;
import com.garsavik.sdk.a.jssdk.browser.util.LqBrowserUtil;
import com.garsavik.sdk.a.jssdk.jssdk.LqJsSdk;
import com.garsavik.sdk.a.jssdk.jssdk.impl.LqJsSdkBuilder;
import com.garsavik.sdk.a.ucui.R;
import com.garsavik.sdk.a.ucui.core.ui.web.handler.BUserAppBaseJsSdkHandler;

import java.util.ArrayList;
import java.util.List;

public class BUserLqLandscapeBrowserFragment extends Fragment {

    public static final String URL_KEY = "lq_browser_url";
    /**
     * newInstance never sets this key, so requestId is null unless a caller adds it to the
     * arguments.
     */
    public static final String REQUEST_ID = "requestId";
    public static final String ALLOW_LIST_KEY = "lq_browser_allow_list_key";
    public static final String JS_SDK_HANDLER_KEY = "lq_browser_js_sdk_handler_key";

    protected String startUrl;

    protected String requestId;

    protected String[] allowListKey;

    protected WebView webView;

    protected LqJsSdk lqJsSdk;

    protected LqBrowserMsgHandler lqBrowserMsgHandler;


    public static BUserLqLandscapeBrowserFragment newInstance(String url, String[] allowList) {
        BUserLqLandscapeBrowserFragment fragment = new BUserLqLandscapeBrowserFragment();
        Bundle bundle = new Bundle();
        bundle.putString(URL_KEY, url);
        bundle.putStringArray(ALLOW_LIST_KEY, allowList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.buser_fragment_lq_landscape_browser, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {

        // Without arguments, startUrl, requestId and allowListKey all stay null.
        if (getArguments() != null) {
            startUrl = getArguments().getString(URL_KEY);
            requestId = getArguments().getString(REQUEST_ID);
            allowListKey = getArguments().getStringArray(ALLOW_LIST_KEY);
        }
        webView = view.findViewById(R.id.hor_lq_browser_web_view);
        dynamicLayout();

        BUserAppBaseJsSdkHandler handler = new BUserAppBaseJsSdkHandler();
        // The field holds whatever the manager returns for the key produced by registering the new
        // handler, looked up through getLqJsSdk.
        lqBrowserMsgHandler = getLqJsSdk(LqBrowserMsgHandlerManager.getInstance().putLqBrowserMsgHandler(handler));

        // The bridge gets its host list and handler before the clients are set and the first URL
        // loads, so the first page can already talk to the handler.
        lqJsSdk = LqJsSdkBuilder.Builder().buildLqJsSdk(getActivity(), webView, true);
        lqJsSdk.addWhitHost(allowListKey);
        lqJsSdk.setLqJsSdkMsgHandler(lqBrowserMsgHandler);

        settingWebView(webView);
        webView.loadUrl(startUrl);

    }

    private void dynamicLayout() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) webView.getLayoutParams();
        // The WebView takes 70.275% of the first screen-size value; for 2340px that is 1644.435,
        // truncated to 1644px.
        params.width = (int) (CommonUtil.getScreenSize(getActivity())[0] * 0.70275);
        webView.setLayoutParams(params);
    }

    protected LqBrowserMsgHandler getLqJsSdk(String key) {
        return LqBrowserMsgHandlerManager.getInstance().getLqBrowserMsgHandler(key);
    }


    protected void settingWebView(WebView webView) {

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Empty or null URLs are consumed and nothing is loaded.
                if (TextUtils.isEmpty(url)) {
                    return true;
                }
                // Lowercasing makes the scheme match case-insensitive, and the http prefix also
                // covers https.
                String lower = url.toLowerCase();
                if (lower.startsWith("http")) {
                    // The default client returns false, so the WebView loads the link itself.
                    return super.shouldOverrideUrlLoading(view, url);
                } else if (lower.startsWith("blhwxminiapp:")) {
                    Uri url_obj = Uri.parse(url);
                    String channel = url_obj.getHost();
                    String query = url_obj.getEncodedQuery();
                    List<String> params = new ArrayList<>(url_obj.getPathSegments());
                    String sType = params.remove(0);
                    int appType = Integer.parseInt(sType);
                    String path = LqBrowserUtil.getWxMiniProgramPath(params, query);
                    if (lqBrowserMsgHandler != null) {
                        lqBrowserMsgHandler.openWxMiniProgram(channel, appType, path);
                    }
                    // The link is consumed even when no handler exists.
                    return true;
                } else {
                    // Any other scheme goes to an external activity only if one resolves. true is
                    // returned either way, so the WebView never tries to load it.
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                        startActivity(intent);
                    }
                    return true;
                }
            }

            // These page and chrome callbacks only call super and add no behavior of their own.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void doUpdateVisitedHistory(WebView webView, String url, boolean b) {
                super.doUpdateVisitedHistory(webView, url, b);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Only the URL, content disposition and MIME type are passed on to the download
                // helper.
                LqBrowserUtil.downloadFile(getActivity(), url, contentDisposition, mimetype);
            }
        });
    }
}
