/*
 * Robolectric tests that open the home screen against the local server and check its ads: the
 * native ad request, the splash ad dialog, taps on the three operative slots, and the tracking
 * calls the server records. Before each test, openHome resets the SDKs through
 * CourseTestSetup.init, installs WeChat, notes how many ad requests the shared server already
 * holds, builds the home and waits for the splash picture. Request counts are taken relative to
 * that baseline. Tracking is checked by matching the query strings the server logged under
 * /ad/track, polled by waitFor for up to ten seconds.
 */
package com.garsavik.sdk.a.union;

import static com.garsavik.testing.TestSupport.server;
import static com.garsavik.testing.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.garsavik.course.CourseCollectionActivity;
import com.garsavik.course.R;
import com.garsavik.sdk.a.core.file.BFileUtil;
import com.garsavik.sdk.a.course.core.ui.web.BCourseWebUniversalActivity;
import com.garsavik.server.LocalServer;
import com.garsavik.testing.CourseTestSetup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The home's ads: asked for through the app's request proxy (MyApplication), shown by the home,
 * taps handed to the app's interaction proxy.
 */
@RunWith(RobolectricTestRunner.class)
public class BUnionSdkTest {

    private Application app;
    private CourseCollectionActivity home;
    private int requests;

    @Before
    public void openHome() {
        app = CourseTestSetup.init();
        // WeChat, which opens the mini-program ad
        CourseTestSetup.installWeChat();
        // Taken before the home is built, so the first test can expect exactly one new request, at
        // this index.
        requests = server().requests("/api/ad/native").size();
        home = Robolectric.buildActivity(CourseCollectionActivity.class).setup().get();
        // Every test starts with the splash dialog showing.
        waitFor(() -> splash() != null);
    }

    /** The splash ad's picture in the dialog the home shows, or null. */
    private static View splash() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null also once the dialog is dismissed, which lets a test assert that a tap closed it.
        return dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.iv_ad);
    }

    /** Taps the view at (10, 20). */
    private static void tap(View view) {
        // Both events use time 0 at (10, 20); the click tracking check expects exactly x=10&y=20.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 20, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean tracked(String query) {
        for (LocalServer.Exchange exchange : server().requests("/ad/track")) {
            // String.matches needs the whole query to match, so a pattern such as
            // "e=deeplink&id=top1" fails if the query has any extra parameter.
            if (exchange.query.matches(query)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void homeAsksForItsGroupWithTheDevicesExperimentNumber() {
        List<LocalServer.Exchange> sent = server().requests("/api/ad/native");
        assertEquals(requests + 1, sent.size());
        // Index requests is the first request sent after the baseline, e.g. a baseline of 2 reads
        // the third.
        String request = sent.get(requests).text();
        assertTrue(request, request.contains("\"groupPlacementId\":\"baic_home_android\""));
        // Only checks that expRandom is a number; its value is not checked.
        assertTrue(request, request.matches(".*\"expRandom\":\\d+.*"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_operative_3).getVisibility());
    }

    @Test
    public void tapsOpenTheLandingPageDeepLinkAndMiniProgram() {
        tap(splash());
        assertNull(splash());
        Intent browser = shadowOf(app).getNextStartedActivity();
        // Skips other started activities. If no web activity was started, the queue runs out,
        // browser becomes null and the test fails with an exception.
        while (!BCourseWebUniversalActivity.class.getName().equals(browser.getComponent().getClassName())) {
            // a first start also opens the first card
            browser = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(server().url() + "/ad/landing?id=splash1", browser.getStringExtra("lq_browser_url"));

        tap(home.findViewById(R.id.iv_operative_1));
        tap(home.findViewById(R.id.iv_operative_2));
        // The deep link and the WeChat mini-program are checked only through the tracking events
        // their taps send.
        waitFor(() -> tracked("e=deeplink&id=top1") && tracked("e=miniprogram&id=top2"));
    }

    @Test
    public void impressionAndClickTrackingReachTheServer() {
        tap(splash());

        // [1-9]\d* rejects a width or height of 0, so the impression must report a laid-out size.
        waitFor(() -> tracked("e=imp&id=splash1&w=[1-9]\\d*&h=[1-9]\\d*") && tracked("e=click&id=splash1&x=10&y=20"));
    }

    @Test
    public void apkDownloadWritesTheFileAndFiresItsTracking() throws Exception {
        tap(home.findViewById(R.id.iv_operative_3));

        // Waits only for install_start; download_start and download_end must already be logged by
        // then.
        waitFor(() -> tracked("e=install_start&id=top3"));
        assertTrue(tracked("e=download_start&id=top3&clickid=c1") && tracked("e=download_end&id=top3"));
        // The folder is today's date as eight digits (year, month, day), computed when the test
        // runs.
        File apk = new File(BFileUtil.getBasePath() + "/blhunionadownload/"
                + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "/com.example.puzzle.apk");
        assertEquals("apk", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void emptyAdGroupsStillLetTheHomeLoad() throws Exception {
        // Both groups are empty; the previous route is kept in ads and restored in finally, so
        // later tests get the normal ads.
        LocalServer.Route ads = server().route("/api/ad/native", exchange -> LocalServer.envelope(0, "",
                "{\"com.garsavik.aic.blhnative.splash.a\":[],\"com.garsavik.aic.blhnative.top1.a\":[]}"));
        try {
            CourseCollectionActivity other = Robolectric.buildActivity(CourseCollectionActivity.class).setup().get();
            RecyclerView cards = other.findViewById(R.id.rv_collection);
            // A set adapter shows that the home loaded its cards despite the empty ads.
            waitFor(() -> cards.getAdapter() != null);
            assertEquals(View.GONE, other.findViewById(R.id.iv_operative_1).getVisibility());
        } finally {
            server().route("/api/ad/native", ads);
        }
    }
}
