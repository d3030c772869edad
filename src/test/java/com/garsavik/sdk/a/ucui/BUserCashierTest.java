package com.garsavik.sdk.a.ucui;

import static com.garsavik.sdk.a.ucui.UcUiTesting.start;
import static com.garsavik.sdk.a.ucui.UcUiTesting.started;
import static com.garsavik.testing.CourseTestSetup.signIn;
import static com.garsavik.testing.TestSupport.server;
import static com.garsavik.testing.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.garsavik.sdk.a.jssdk.jssdk.proxy.LqJsSdkProxy;
import com.garsavik.sdk.a.ucui.api.config.BUcUiCashierConfig;
import com.garsavik.sdk.a.ucui.api.config.BUcUiConfig;
import com.garsavik.sdk.a.ucui.core.ui.constant.BUserConstant;
import com.garsavik.sdk.a.ucui.core.ui.web.view.BUserAppLandscapeCashierActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BUserCashierTest {

    @Test
    public void cashierPageLoadsAndItsPayCallEndsUnpaid() throws Exception {
        start(new BUcUiConfig.Builder("blh").setShowCashier(true).build());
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
        bridge.callNative("invokeBlhPay", "{\"version\":105,\"data\":{\"payInfo\":{\"paymentType\":\"ALIPAY_APP\","
                + "\"pIds\":[\"com.garsavik.supervip.month\"],\"payPid\":\"com.garsavik.supervip.month\"},"
                + "\"orderPrice\":1800,\"orderTitle\":\"月卡\"}}", "p1");

        waitFor(() -> shadowOf(webView).getLastLoadedUrl().endsWith("','p1')"));
        String answer = shadowOf(webView).getLastLoadedUrl();
        assertTrue(answer, answer.contains("\\\"status\\\":\\\"failed\\\""));
        assertTrue(server().requests("/web/order/completeOrder").isEmpty());
    }
}
