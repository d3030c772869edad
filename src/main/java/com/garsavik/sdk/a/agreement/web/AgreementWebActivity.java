/*
 * Shows one agreement page. The title and URL come from intent extras, and tapping the title
 * finishes. A WebViewClient swaps the page for an error text on main-frame failures, while a
 * WebChromeClient drives the progress bar. The back key walks the WebView history before closing,
 * and onDestroy releases the WebView.
 */
package com.garsavik.sdk.a.agreement.web;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garsavik.sdk.a.agreement.R;

/**
 * 协议网页，extras "TITLE" 标题，"WEB_URL" 地址
 */
public class AgreementWebActivity extends Activity {
    private WebView webView;
    private ProgressBar progressBar;
    private TextView errorTipsTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement_web_layout);
        TextView titleTv = findViewById(R.id.agreement_title_tv);
        webView = findViewById(R.id.agreement_web_view);
        progressBar = findViewById(R.id.agreement_progress_bar);
        errorTipsTv = findViewById(R.id.agreement_error_tips_tv);

        // 标题栏左侧是返回图标，点击关闭页面
        titleTv.setText(getIntent().getStringExtra("TITLE"));
        titleTv.setOnClickListener(v -> finish());

        // Script and DOM storage are enabled for the loaded pages.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // 只有主页面加载失败才显示错误提示
                if (request.isForMainFrame()) {
                    // Subresource failures leave the page visible; only a main-frame failure swaps
                    // in the error text.
                    webView.setVisibility(View.GONE);
                    errorTipsTv.setVisibility(View.VISIBLE);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar follows the load from 0 to 100 and hides once it reaches 100.
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("WEB_URL"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through page history first and closes the activity only when there is none.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity's own teardown.
        webView.destroy();
        super.onDestroy();
    }
}
