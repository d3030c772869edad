/*
 * Exercises the JS bridge between a WebView page and native handlers. A page call is simulated by
 * invoking the nativeAndroid interface directly, the proxy handler records and answers it, and the
 * reply is read back as the last javascript: url the WebView loaded. The landscape browser tests
 * register a handler through the handler manager and pass its key in the intent. They check that
 * closing a browser opened for a request answers the waiting page, and that a page-made file
 * download leaves the browser open.
 */
package com.garsavik.sdk.a.jssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.garsavik.sdk.a.jssdk.browser.LqBrowserMsgHandler;
import com.garsavik.sdk.a.jssdk.browser.activity.LqLandscapeBrowserActivity;
import com.garsavik.sdk.a.jssdk.browser.util.LqBrowserMsgHandlerManager;
import com.garsavik.sdk.a.jssdk.jssdk.LqJsSdk;
import com.garsavik.sdk.a.jssdk.jssdk.callback.LqJsSdkCallback;
import com.garsavik.sdk.a.jssdk.jssdk.impl.LqJsSdkBuilder;
import com.garsavik.sdk.a.jssdk.jssdk.impl.LqJsSdkErrorCode;
import com.garsavik.sdk.a.jssdk.jssdk.proxy.LqJsSdkProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LqJsSdkTest {

    /** A page handler answering getUserInfo; it records every call as "name:arg2". */
    private static LqBrowserMsgHandler handler(List<String> calls) {
        return (LqBrowserMsgHandler) Proxy.newProxyInstance(LqJsSdkTest.class.getClassLoader(),
                new Class[]{LqBrowserMsgHandler.class}, (proxy, method, args) -> {
                    // Only calls with at least three arguments are recorded; args[2] is the value
                    // the assertions compare.
                    if (args != null && args.length > 2) {
                        calls.add(method.getName() + ":" + args[2]);
                    }
                    // The callback answers SUCCESS, passes args[1] back as its second argument and
                    // returns a nickName of Tom as data.
                    if (method.getName().equals("getUserInfo")) {
                        ((LqJsSdkCallback) args[3]).onResponse(LqJsSdkErrorCode.SUCCESS, (String) args[1],
                                Collections.singletonMap("nickName", "Tom"));
                    }
                    return null;
                });
    }

    /** What the page does: nativeAndroid.callNative(handlerName, msg, requestId). */
    private static void callFromPage(WebView webView, String handlerName, String data, String requestId) {
        // The bridge is registered on the WebView under the name nativeAndroid.
        LqJsSdkProxy bridge = (LqJsSdkProxy) shadowOf(webView).getJavascriptInterface("nativeAndroid");
        // The page data is wrapped in an envelope with version 105, as the bridge expects.
        bridge.callNative(handlerName, "{\"version\":105,\"data\":" + data + "}", requestId);
        // The handler and the reply run from the main looper, so they finish before the test
        // checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pageCallReachesHandlerAndAnswerGoesBack() {
        Context context = RuntimeEnvironment.getApplication();
        WebView webView = new WebView(context);
        LqJsSdk sdk = LqJsSdkBuilder.Builder().buildLqJsSdk(context, webView, false);
        List<String> calls = new ArrayList<>();
        sdk.setLqJsSdkMsgHandler(handler(calls));

        callFromPage(webView, "getUserInfo", "{\"forceUpdate\":true}", "r1");

        // Sending {"forceUpdate":true} is recorded as "getUserInfo:true".
        assertEquals(Collections.singletonList("getUserInfo:true"), calls);
        String js = shadowOf(webView).getLastLoadedUrl();
        // The answer is JSON in single quotes followed by the request id, for example
        // androidCallJS('{...}','r1').
        assertTrue(js, js.startsWith("javascript:androidCallJS('{") && js.endsWith("}','r1')"));
        // Quotes inside the JSON are backslash-escaped because the JSON sits inside a JavaScript
        // string literal.
        assertTrue(js, js.contains("\\\"errorCode\\\":0") && js.contains("\\\"nickName\\\":\\\"Tom\\\""));
    }

    @Test
    public void closingBrowserOpenedForRequestAnswersWaitingPage() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> calls = new ArrayList<>();
        Intent intent = new Intent(context, LqLandscapeBrowserActivity.class)
                .putExtra("lq_browser_url", "about:blank")
                .putExtra("lq_browser_js_sdk_handler_key", LqBrowserMsgHandlerManager.getInstance().putLqBrowserMsgHandler(handler(calls)))
                .putExtra("lq_browser_allow_list_key", new String[]{"*"});
        LqLandscapeBrowserActivity first = Robolectric.buildActivity(LqLandscapeBrowserActivity.class, intent).setup().get();
        // The page asks for a browser; its request stays open until that browser closes.
        callFromPage(first.findViewById(R.id.lq_browser_web_view), "goDeeplink", "{\"deeplink\":\"blh://browser\"}", "r9");
        LqLandscapeBrowserActivity second = Robolectric.buildActivity(LqLandscapeBrowserActivity.class,
                new Intent(intent).putExtra("requestId", "r9")).setup().get();

        second.finish(false);

        assertEquals(Collections.singletonList("goDeepLink:blh://browser"), calls);
        String js = shadowOf((WebView) first.findViewById(R.id.lq_browser_web_view)).getLastLoadedUrl();
        // Closing the second browser answers the first page's request r9 with a system_close
        // reply.
        assertTrue(js, js.contains("system_close") && js.endsWith("','r9')"));
    }

    @Test
    public void fileThePageMadeItselfLeavesTheBrowserOpen() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, LqLandscapeBrowserActivity.class)
                .putExtra("lq_browser_url", "about:blank")
                .putExtra("lq_browser_js_sdk_handler_key", LqBrowserMsgHandlerManager.getInstance().putLqBrowserMsgHandler(handler(new ArrayList<>())))
                .putExtra("lq_browser_allow_list_key", new String[]{"*"});
        LqLandscapeBrowserActivity browser = Robolectric.buildActivity(LqLandscapeBrowserActivity.class, intent).setup().get();
        WebView webView = browser.findViewById(R.id.lq_browser_web_view);

        // the page offers a picture it drew as a download
        shadowOf(webView).getDownloadListener().onDownloadStart("blob:https://actcdn.vendor.example/5c1e", "",
                "attachment; filename=\"card.png\"", "image/png", 2048);

        // Handling that download must not close the browser.
        assertFalse(browser.isFinishing());
    }
}
