/*
 * Shows a landscape web page whose native bridge uses a handler looked up by key, and ends its
 * js-sdk and WebView when destroyed. onCreate finds the views, wraps the sliding layout in a
 * StatusView, configures the WebView with this activity as its listener, builds the js-sdk and
 * loads the start URL. WebView callbacks then keep the progress bar, title, host line and status
 * view current. They also send mini-program links to the handler and open other schemes in outside
 * apps.
 */
package com.garsavik.sdk.a.jssdk.browser.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsavik.sdk.a.jssdk.R;
import com.garsavik.sdk.a.jssdk.browser.LqBrowserMsgHandler;
import com.garsavik.sdk.a.jssdk.browser.util.LqBrowserMsgHandlerManager;
import com.garsavik.sdk.a.jssdk.browser.util.LqBrowserUtil;
import com.garsavik.sdk.a.jssdk.browser.widget.slide.SlidingLayout;
import com.garsavik.sdk.a.jssdk.browser.widget.status.StatusView;
import com.garsavik.sdk.a.jssdk.jssdk.impl.LqJsSdkBuilder;
import com.garsavik.sdk.a.jssdk.jssdk.impl.LqJsSdkUtil;
import com.garsavik.sdk.a.jssdk.webview.WebViewListener;
import com.garsavik.sdk.a.jssdk.webview.WebViewSettingUtil;

import java.lang.ref.WeakReference;

/**
 * @name 描述：横屏浏览器
 * Opens the extra "lq_browser_url" with the js-sdk bound to the handler stored under
 * "lq_browser_js_sdk_handler_key", for the hosts in "lq_browser_allow_list_key".
 */
public class LqLandscapeBrowserActivity extends BrowserActivity implements WebViewListener {

    protected WebView webView;
    protected WeakReference<WebView> weakReference;
    protected RelativeLayout headerRel;
    protected TextView headerTitleTv;
    protected ProgressBar headProgressBar;
    protected TextView headerHostTv;
    protected ImageView webBack;
    protected SlidingLayout slidingLayout;
    protected StatusView statusView;
    /**
     * Starts as the extra and follows each page start, so it holds the last URL a load began with.
     */
    protected String currentUrl;
    protected LqBrowserMsgHandler lqBrowserMsgHandler;
    /**
     * Set on each finished page when loading failed, so it holds the last outcome only.
     */
    protected boolean isError;
    // true: the loading view stays until the page calls hideNativeLoading
    protected boolean isHideLoadingByInteract;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate reads requestId and registers with EventBus before anything here runs.
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        setContentView(R.layout.activity_lq_landscape_browser_layout);
        Intent intent = getIntent();
        currentUrl = intent.getStringExtra("lq_browser_url");
        // A missing or unknown key gives a null handler, which the lifecycle and link callbacks
        // below check before use.
        lqBrowserMsgHandler = LqBrowserMsgHandlerManager.getInstance()
                .getLqBrowserMsgHandler(intent.getStringExtra("lq_browser_js_sdk_handler_key"));

        headerRel = findViewById(R.id.lq_browser_action_bar);
        headerTitleTv = findViewById(R.id.lq_browser_title_tv);
        headProgressBar = findViewById(R.id.lq_browser_progress_bar);
        headerHostTv = findViewById(R.id.lq_browser_tips_layout);
        webBack = findViewById(R.id.lq_browser_web_back);
        slidingLayout = findViewById(R.id.lq_browser_sliding_layout);
        webView = findViewById(R.id.lq_browser_web_view);
        weakReference = new WeakReference<>(webView);
        // Runs after the WebView is found: init moves the sliding layout into a new StatusView,
        // and the views found above stay the same objects.
        statusView = StatusView.init(this, R.id.lq_browser_sliding_layout);
        webBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through BrowserActivity.finish, so a page opened for a request answers it
                // as a user close.
                finish();
            }
        });
        setTitleBar();

        WebViewSettingUtil.settingWebView(webView, this);
        lqJsSdk = LqJsSdkBuilder.Builder().buildLqJsSdk(this, webView, false);
        lqJsSdk.addWhitHost(intent.getStringArrayExtra("lq_browser_allow_list_key"));
        lqJsSdk.setLqJsSdkMsgHandler(lqBrowserMsgHandler);
        // Loading comes last, after the js-sdk, its allowed hosts and its handler are set, so the
        // first page load finds them in place.
        webView.loadUrl(currentUrl);
    }

    protected void setTitleBar() {
        headerRel.setVisibility(View.VISIBLE);
        headProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (lqBrowserMsgHandler != null) {
            lqBrowserMsgHandler.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        // The handler is told first, while the js-sdk and WebView still exist; super.onDestroy
        // then unregisters from EventBus.
        if (lqBrowserMsgHandler != null) {
            lqBrowserMsgHandler.destroyed();
        }
        removeWebView();
        super.onDestroy();
    }

    /**
     * Ends the js-sdk and destroys the WebView; webView is null afterwards. Safe to call twice.
     */
    protected void removeWebView() {
        if (lqJsSdk != null) {
            lqJsSdk.destroy();
            lqJsSdk = null;
        }
        if (webView != null) {
            // The WebView leaves its parent before destroy is called on it.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        currentUrl = url;
    }

    @Override
    public boolean shouldOverrideHttpUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load http links itself.
        return false;
    }

    @Override
    public boolean shouldOverrideWxMiniProgramUrlLoading(WebView view, String appId, int miniprogramType, String path) {
        if (lqBrowserMsgHandler != null) {
            lqBrowserMsgHandler.openWxMiniProgram(appId, miniprogramType, path);
        }
        // The link is consumed even with no handler, so the WebView never loads it.
        return true;
    }

    @Override
    public boolean shouldOverrideDeepLinkUrlLoading(WebView view, String url) {
        // Other schemes open in the app that handles them, if any; the WebView never loads them.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // With no matching activity, the link is dropped silently.
        if (getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            startActivity(intent);
        }
        return true;
    }

    @Override
    public void onPageFinished(boolean status, WebView view, String url) {
        isError = !status;
        headerHostTv.setText(getString(R.string.lq_browser_host_rp, LqJsSdkUtil.getUrlHost(url)));
        // A failed load shows the error view. A successful one reveals the content unless
        // isHideLoadingByInteract is set, in which case the status view is left as it is.
        if (isError) {
            statusView.showErrorView();
        } else if (!isHideLoadingByInteract) {
            statusView.showContentView();
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        headProgressBar.setProgress(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        headerTitleTv.setText(title);
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // The user agent and content length are not used, and LqBrowserUtil skips any URL that is
        // not http or https.
        LqBrowserUtil.downloadFile(this, url, contentDisposition, mimetype);
    }
}
