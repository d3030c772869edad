package com.garsavik.sdk.a.jssdk.browser;

import android.content.Context;

import com.garsavik.sdk.a.jssdk.jssdk.handler.LqJsSdkMsgHandler;

/**
 * Page-call handler of the browser pages, plus the actions the browser itself starts.
 */
public interface LqBrowserMsgHandler extends LqJsSdkMsgHandler {

    void openWxMiniProgram(String userName, int miniProgramType, String path);

    boolean shareUrlToFriend(Context context, String url);

    boolean shareUrlToPyq(Context context, String url);

    void openUrlOnSystemBrowser(Context context, String url);
}
