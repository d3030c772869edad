package com.garsavik.sdk.a.union;

import static com.garsavik.testing.TestSupport.server;
import static com.garsavik.testing.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.garsavik.sdk.a.core.BCoreSdk;
import com.garsavik.sdk.a.core.config.Config;
import com.garsavik.sdk.a.core.file.BFileUtil;
import com.garsavik.sdk.a.union.api.BUnionInteractionListener;
import com.garsavik.sdk.a.union.api.BUnionInteractionProxy;
import com.garsavik.sdk.a.union.api.BUnionLoadApi;
import com.garsavik.sdk.a.union.api.ad.BNativeAd;
import com.garsavik.sdk.a.union.api.ad.RequestData;
import com.garsavik.sdk.a.union.api.cfg.BAdConfig;
import com.garsavik.sdk.a.union.api.view.BNativeAdContainer;
import com.garsavik.server.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class BUnionSdkTest {

    private static final String KEY = "com.garsavik.aic.blhnative.";
    private final List<String> opened = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        BCoreSdk.preInit(app, true);
        Config.AD_HOST = server().url();
        BUnionSdk.init(() -> new RequestData(app, 0L, "", 1, 1, 1, -1, -1, "1", 0L, null));
        BUnionSdk.setDefaultInteractionProxy(new BUnionInteractionProxy() {
            @Override
            public boolean proxyHttpUrl(String adSource, String url) {
                return opened.add("link " + adSource + " " + url);
            }

            @Override
            public boolean proxyDeepLink(String adSource, String url) {
                return opened.add("deeplink " + adSource + " " + url);
            }

            @Override
            public boolean proxyWxMiniProgram(String adSource, String userName, int type, String path) {
                return opened.add("mini " + adSource + " " + userName + " " + type + " " + path);
            }

            @Override
            public String proxyReplaceKeywords(String url) {
                return url;
            }
        });
    }

    private Map<String, List<BNativeAd>> loadHome() {
        AtomicReference<Map<String, List<BNativeAd>>> result = new AtomicReference<>();
        BUnionSdk.getLoadApi().loadGroupNativeAd(app, new BAdConfig.Builder().setAdCount(1).setAdRequestMode(1)
                .setGroupAd(true).setPlacementId("baic_home_android").build(), new BUnionLoadApi.BUnionLoadGroupCallback<BNativeAd>() {
            @Override
            public void loadSuccess(Map<String, List<BNativeAd>> groupAds) {
                result.set(groupAds);
            }

            @Override
            public void loadFailed(int errorCode, String errorMsg) {
                throw new AssertionError(errorMsg);
            }
        });
        waitFor(() -> result.get() != null);
        return result.get();
    }

    /** Shows the ad in a 100x100 view of its container, then taps that view at (10, 20). */
    private void showAndTap(BNativeAd ad) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BNativeAdContainer container = new BNativeAdContainer(activity);
        ImageView icon = new ImageView(activity);
        container.addView(icon, 100, 100);
        activity.setContentView(container);
        boolean[] shown = {false};
        ad.registerView(activity, container, Collections.<View>singletonList(icon), new BUnionInteractionListener() {
            @Override
            public void onAdShow() {
                shown[0] = true;
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onRenderFailed(int errorCode, String errorMsg) {
                throw new AssertionError(errorMsg);
            }
        });
        waitFor(() -> shown[0]);
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 20, 0));
    }

    private boolean tracked(String query) {
        for (LocalServer.Exchange exchange : server().requests("/ad/track")) {
            if (exchange.query.matches(query)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void groupOfNativeAdsLoadsFromTheLocalServer() {
        int before = server().requests("/api/ad/native").size();
        Map<String, List<BNativeAd>> ads = loadHome();

        assertEquals(4, ads.size());
        BNativeAd splash = ads.get(KEY + "splash.a").get(0);
        assertEquals("启蒙动画", splash.getTitle());
        assertEquals(server().url() + "/ad/img/splash1.png", splash.filterOneImage().getUrl());
        assertTrue(server().requests("/api/ad/native").get(before).text().contains("\"groupPlacementId\":\"baic_home_android\""));
    }

    @Test
    public void clickReachesTheProxyWithLinkDeepLinkOrMiniProgram() {
        Map<String, List<BNativeAd>> ads = loadHome();
        showAndTap(ads.get(KEY + "splash.a").get(0));
        showAndTap(ads.get(KEY + "top1.a").get(0));
        showAndTap(ads.get(KEY + "top2.a").get(0));

        assertEquals(3, opened.size());
        assertEquals("link local " + server().url() + "/ad/landing?id=splash1", opened.get(0));
        assertEquals("deeplink local blhxk://go/course/picturebook", opened.get(1));
        assertTrue(opened.get(2), opened.get(2).matches("mini local gh_local 0 pages/index\\?w=[1-9]\\d*"));
    }

    @Test
    public void impressionAndClickTrackingReachTheServer() {
        showAndTap(loadHome().get(KEY + "splash.a").get(0));

        waitFor(() -> tracked("e=imp&id=splash1&w=[1-9]\\d*&h=[1-9]\\d*") && tracked("e=click&id=splash1&x=10&y=20"));
    }

    @Test
    public void apkDownloadWritesTheFileAndFiresItsTracking() throws Exception {
        showAndTap(loadHome().get(KEY + "top3.a").get(0));

        waitFor(() -> tracked("e=install_start&id=top3"));
        assertTrue(tracked("e=download_start&id=top3&clickid=c1") && tracked("e=download_end&id=top3"));
        File apk = new File(BFileUtil.getBasePath() + "/blhunionadownload/"
                + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "/com.example.puzzle.apk");
        assertEquals("apk", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }
}
