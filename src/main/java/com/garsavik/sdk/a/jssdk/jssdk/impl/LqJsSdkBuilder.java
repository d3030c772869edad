/*
 * Factory for LqJsSdk. Builder() returns a new builder, and each buildLqJsSdk overload creates an
 * LqJsSdkImpl for the given context and WebView, with the three-argument form turning debug off.
 */
package com.garsavik.sdk.a.jssdk.jssdk.impl;

import android.content.Context;
import android.webkit.WebView;

import com.garsavik.sdk.a.jssdk.jssdk.LqJsSdk;

/**
 * @name 描述：LqJsSdk构造器
 */

public class LqJsSdkBuilder {

    public static LqJsSdkBuilder Builder() {
        return new LqJsSdkBuilder();
    }

    public LqJsSdk buildLqJsSdk(Context context, WebView webView, boolean isPortrait, boolean isDebug) {
        // isDebug is passed through, and the last constructor argument is false in both overloads.
        return new LqJsSdkImpl(context, webView, isDebug, false);
    }

    public LqJsSdk buildLqJsSdk(Context context, WebView webView, boolean isPortrait) {
        return new LqJsSdkImpl(context, webView, false, false);
    }
}
