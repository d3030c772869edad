/*
 * Exercises the landscape web study screen through the page's JavaScript bridge. Calls go to the
 * object registered as nativeAndroid, and answers are read from the last URL the WebView loaded,
 * which ends with the request id. The screen is opened via BCourseGlobalBrowserUtils from a plain
 * host activity. The test class subscribes to next-unit events on the EventBus and unregisters
 * after each test. Reflection reaches the screen's evaluation engine so the test can wait until it
 * exists.
 */
package com.garsavik.sdk.a.course.core.ui.web;

import static com.garsavik.testing.TestSupport.server;
import static com.garsavik.testing.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.garsavik.sdk.a.course.core.bean.BCourseLevelBean;
import com.garsavik.sdk.a.course.core.bean.BCourseUnitBean;
import com.garsavik.sdk.a.course.core.bean.event.BCourseNextUnitEvent;
import com.garsavik.sdk.a.course.core.recorder.thirdparty.ThirdAudio;
import com.garsavik.sdk.a.course.core.utils.BCourseSPUtils;
import com.garsavik.sdk.a.jssdk.R;
import com.garsavik.sdk.a.jssdk.jssdk.proxy.LqJsSdkProxy;
import com.garsavik.server.LocalServer;
import com.garsavik.testing.CourseTestSetup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BCourseWebStudyActivityTest {

    /**
     * Filled by onNextUnit while the test is registered on the default EventBus.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onNextUnit(BCourseNextUnitEvent event) {
        events.add(event);
    }

    @After
    public void tearDown() {
        // Clears any audio source set by microphone() and unregisters, so neither carries into the
        // next test.
        ShadowAudioRecord.clearSource();
        EventBus.getDefault().unregister(this);
    }

    /** What the page does: nativeAndroid.callNative(handlerName, msg, requestId); returns the answer. */
    private static String call(WebView page, String handler, String data, String requestId) {
        ((LqJsSdkProxy) shadowOf(page).getJavascriptInterface("nativeAndroid"))
                .callNative(handler, "{\"version\":105,\"data\":" + data + "}", requestId);
        // The answer comes back as a JavaScript URL loaded into the page, ending with the quoted
        // request id, so waiting for that suffix ties each answer to its own call. The data is
        // wrapped with version 105 as the page sends it.
        waitFor(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).endsWith("','" + requestId + "')"));
        return shadowOf(page).getLastLoadedUrl();
    }

    /** The study screen's evaluation engine, set up on its own thread once the warrant came; or null. */
    private static Object engine(BCourseWebStudyActivity study) {
        try {
            // Reads engineAudio from the screen and then its mSingEngine; a missing field becomes
            // an IllegalStateException, so renaming either field fails the tests.
            Field audio = BCourseWebStudyActivity.class.getDeclaredField("engineAudio");
            Field engine = ThirdAudio.class.getDeclaredField("mSingEngine");
            audio.setAccessible(true);
            engine.setAccessible(true);
            return engine.get(audio.get(study));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The study screen on the first item of unit 11, opened from the level screen. */
    private static BCourseWebStudyActivity study() {
        BCourseUnitBean unit = new BCourseUnitBean();
        unit.setCateId("5");
        unit.setSecId("1");
        unit.setUnitId("11");
        // One empty item is enough for item position 0 to exist.
        unit.setItems(new ArrayList<>(List.of(new BCourseLevelBean())));
        Activity level = Robolectric.buildActivity(Activity.class).setup().get();
        BCourseGlobalBrowserUtils.Builder.from(level).setUrl("about:blank").setUnitBeanAndItemPos(unit, 0)
                .setPid("com.garsavik.aic.5").setSource(30).build().openLandscapeBrowserActivity();
        // The browser utils only start an intent from the host; the screen is then built from that
        // intent.
        Intent intent = shadowOf(level).getNextStartedActivity();
        return Robolectric.buildActivity(BCourseWebStudyActivity.class, intent).setup().get();
    }

    @Test
    public void answersThePageCalls() throws Exception {
        CourseTestSetup.init();
        EventBus.getDefault().register(this);
        // Counted before the screen opens, so the wait below needs a warrant request made by this
        // screen.
        int warrants = server().requests("/authorize/singSoundAuthorize").size();
        BCourseWebStudyActivity study = study();
        WebView page = study.findViewById(R.id.lq_browser_web_view);

        String info = call(page, "getRuntimeInfo", "{\"metrics\":[\"app\",\"user\",\"router\",\"extra\",\"aicourse\"]}", "r1");
        // Quotes appear escaped because the JSON answer is embedded as a string inside the loaded
        // URL.
        assertTrue(info, info.contains("\\\"errorCode\\\":0") && info.contains("\\\"pid\\\":\\\"com.garsavik.aic.5\\\"")
                && info.contains("\\\"source\\\":30") && info.contains("\\\"cpId\\\":\\\"blh\\\""));

        // a spoken answer, evaluated by the engine, which the screen sets up once its warrant came
        waitFor(() -> server().requests("/authorize/singSoundAuthorize").size() > warrants && engine(study) != null);
        CourseTestSetup.microphone();
        ((LqJsSdkProxy) shadowOf(page).getJavascriptInterface("nativeAndroid")).callNative("startRecord",
                "{\"version\":105,\"data\":{\"needEstimate\":\"1\",\"estimateType\":\"2\",\"topic\":\"good morning\",\"recordType\":1}}", "r2");
        // Idle runs the posted start of recording; the 1300 ms real sleep gives the recorder audio
        // to capture before stopRecord.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(1300);
        // The answer must carry the topic and an estimateScore other than 0, showing the engine
        // scored the captured audio.
        String score = call(page, "stopRecord", "{}", "r3");
        assertTrue(score, score.contains("\\\"errorCode\\\":0") && score.contains("\\\"topic\\\":\\\"good morning\\\"")
                && score.contains("estimateScore") && !score.contains("\\\"estimateScore\\\":\\\"0\\\""));

        String next = call(page, "nextUnit", "{}", "r4");
        assertTrue(next, next.contains("\\\"errorCode\\\":0"));
        // nextUnit finishes the screen and posts exactly one BCourseNextUnitEvent, which the
        // registered test receives.
        assertTrue(study.isFinishing());
        assertEquals(1, events.size());
    }

    @Test
    public void starsSoFarStayWhenTheServerCannotCountNewOnes() throws Exception {
        CourseTestSetup.init();
        CourseTestSetup.signIn("13900139041");
        // The signed-in user starts with 10 stored stars.
        BCourseSPUtils.getInstance().put("beile_star", 10);
        WebView page = study().findViewById(R.id.lq_browser_web_view);
        // the star server is busy
        LocalServer.Route star = server().route("/course/beileStar", exchange -> LocalServer.envelope(500001, "busy", "null"));
        try {
            ((LqJsSdkProxy) shadowOf(page).getJavascriptInterface("nativeAndroid")).callNative("syncUserStar",
                    "{\"version\":105,\"data\":{\"cateId\":5,\"secId\":1,\"unitId\":11,\"itemId\":102,\"blhStar\":2,\"comboNum\":0}}", "r5");
            // The star dialog, found by its tv_star_count view, still appears when the server
            // fails.
            waitFor(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(com.garsavik.sdk.a.aicourse.R.id.tv_star_count) != null);
        } finally {
            server().route("/course/beileStar", star);
        }
        // The stored total stays at 10; the failed count neither resets it nor adds the 2 new
        // stars.
        assertEquals(10, BCourseSPUtils.getInstance().getInt("beile_star", 0));
    }
}
