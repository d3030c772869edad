/*
 * Tests the landscape web cashier of the UI SDK against the local test server, opened once from
 * the manager and once from a page's deeplink. Both tests call the page's JavaScript bridge as the
 * page would: callNative on the interface named nativeAndroid, with a method name, a JSON body and
 * a callback id. They then wait until the WebView loads a URL that ends with that id, which is how
 * the answer comes back, and inspect the escaped JSON inside it.
 */
package com.garsavik.sdk.a.ucui;

import static com.garsavik.sdk.a.ucui.UcUiTesting.start;
import static com.garsavik.sdk.a.ucui.UcUiTesting.started;
import static com.garsavik.testing.CourseTestSetup.signIn;
import static com.garsavik.testing.TestSupport.server;
import static com.garsavik.testing.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.garsavik.sdk.a.jssdk.browser.util.LqBrowserMsgHandlerManager;
import com.garsavik.sdk.a.jssdk.jssdk.proxy.LqJsSdkProxy;
import com.garsavik.sdk.a.ucui.api.config.BUcUiCashierConfig;
import com.garsavik.sdk.a.ucui.api.config.BUcUiConfig;
import com.garsavik.sdk.a.ucui.core.ui.constant.BUserConstant;
import com.garsavik.sdk.a.ucui.core.ui.web.handler.BUserAppLandscapeBrowserHandler;
import com.garsavik.sdk.a.ucui.core.ui.web.view.BUserAppLandscapeBrowserActivity;
import com.garsavik.sdk.a.ucui.core.ui.web.view.BUserAppLandscapeCashierActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BUserCashierTest {

    @Test
    public void cashierPageLoadsAndItsPayCallEndsUnpaid() throws Exception {
        start(new BUcUiConfig.Builder("blh").setShowCashier(true).build());
        // The static URL is reassigned so the cashier loads from the test server; the loaded-URL
        // check below compares against this same field.
        BUserConstant.LANDSCAPE_CASHIER_URL = server().url() + "/webpage/blhstore/membersBuyHoriV6.html#horiCashier";
        signIn("13900139021");

        BUcUiSdk.getManager().openCashier(new BUcUiCashierConfig.Builder()
                .withPid("com.garsavik.jigsawpuzzle.allpuzzle").withSource(17).build());
        BUserAppLandscapeCashierActivity cashier = started(BUserAppLandscapeCashierActivity.class);
        WebView webView = cashier.findViewById(com.garsavik.sdk.a.jssdk.R.id.lq_browser_web_view);
        assertEquals(BUserConstant.LANDSCAPE_CASHIER_URL, shadowOf(webView).getLastLoadedUrl());
        // The product's course comes from its pid.
        assertEquals("10", cashier.getIntent().getStringExtra("cateId"));

        // What the page does when the user pays with Alipay.
        LqJsSdkProxy bridge = (LqJsSdkProxy) shadowOf(webView).getJavascriptInterface("nativeAndroid");
        // The body mimics an Alipay payment for the monthly product at price 1800. The callback id
        // p1 lets the reply to this one call be recognised.
        bridge.callNative("invokeBlhPay", "{\"version\":105,\"data\":{\"payInfo\":{\"paymentType\":\"ALIPAY_APP\","
                + "\"pIds\":[\"com.garsavik.supervip.month\"],\"payPid\":\"com.garsavik.supervip.month\"},"
                + "\"orderPrice\":1800,\"orderTitle\":\"月卡\"}}", "p1");

        // The reply arrives as a loaded URL ending in ','p1'), so waiting for that suffix waits
        // for this call's answer.
        waitFor(() -> shadowOf(webView).getLastLoadedUrl().endsWith("','p1')"));
        String answer = shadowOf(webView).getLastLoadedUrl();
        // The JSON sits escaped inside the URL, so the status is matched in its backslash-quoted
        // form. failed is expected because no payment completes.
        assertTrue(answer, answer.contains("\\\"status\\\":\\\"failed\\\""));
        // No completeOrder request reached the server, so no order was completed.
        assertTrue(server().requests("/web/order/completeOrder").isEmpty());
    }

    @Test
    public void aPagesCashierLinkIsFollowedAndAnswered() {
        start(new BUcUiConfig.Builder("blh").setShowCashier(true).build());
        // The extras are the page URL, the key returned when the handler is registered with
        // LqBrowserMsgHandlerManager, and an allow list of "*" that lets the test server's URL
        // through.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BUserAppLandscapeBrowserActivity.class)
                .putExtra("lq_browser_url", server().url() + "/webpage/kefu/index.html")
                .putExtra("lq_browser_js_sdk_handler_key", LqBrowserMsgHandlerManager.getInstance()
                        .putLqBrowserMsgHandler(new BUserAppLandscapeBrowserHandler()))
                .putExtra("lq_browser_allow_list_key", new String[]{"*"});
        BUserAppLandscapeBrowserActivity page = Robolectric.buildActivity(BUserAppLandscapeBrowserActivity.class, intent).setup().get();
        WebView webView = page.findViewById(com.garsavik.sdk.a.jssdk.R.id.lq_browser_web_view);

        // What the page does with the "cashier" link the app gave it.
        LqJsSdkProxy bridge = (LqJsSdkProxy) shadowOf(webView).getJavascriptInterface("nativeAndroid");
        // The cashier deeplink goes to the registered BUserAppLandscapeBrowserHandler; errorCode 0
        // in the reply under callback id c1 shows it was handled.
        bridge.callNative("goDeeplink", "{\"version\":105,\"data\":{\"deeplink\":\"blh://go/blh/cashier\"}}", "c1");

        waitFor(() -> shadowOf(webView).getLastLoadedUrl().endsWith("','c1')"));
        String answer = shadowOf(webView).getLastLoadedUrl();
        assertTrue(answer, answer.contains("\\\"errorCode\\\":0"));
    }
}
