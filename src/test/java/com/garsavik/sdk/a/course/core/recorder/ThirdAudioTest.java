/*
 * Checks evaluation with a fetched warrant. warrantId posts to the local authorize endpoint, and
 * the engine then signals onReady. A recording of a short phrase is evaluated, and the listener
 * receives an end body with code 0 and a result JSON. The test checks the overall score and the
 * two detail entries, and that a WAV named by the result's request_id was kept in the record_temp
 * folder under the recording path.
 */
package com.garsavik.sdk.a.course.core.recorder;

import static com.garsavik.testing.TestSupport.server;
import static com.garsavik.testing.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.garsavik.sdk.a.core.BCoreSdk;
import com.garsavik.sdk.a.course.core.constant.BCourseApiConstant;
import com.garsavik.sdk.a.course.core.recorder.listener.AudioResultListenter;
import com.garsavik.sdk.a.course.core.recorder.thirdparty.AudioResultBody;
import com.garsavik.sdk.a.course.core.recorder.thirdparty.ThirdAudio;
import com.garsavik.sdk.a.course.core.recorder.util.RecordFileUtil;
import com.garsavik.sdk.a.course.core.utils.BWarrantIdUtils;
import com.garsavik.testing.CourseTestSetup;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ThirdAudioTest {

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void evaluatesARecordingWithTheFetchedWarrant() throws Exception {
        BCoreSdk.preInit(RuntimeEnvironment.getApplication(), false);
        BCourseApiConstant.AIC_HOST = server().url();
        Context context = RuntimeEnvironment.getApplication();
        Listener listener = new Listener();
        ThirdAudio thirdAudio = new ThirdAudio();
        thirdAudio.setListener(listener);

        BWarrantIdUtils.warrantId(thirdAudio, context);
        // onReady counts the latch down once. Polling its count lets waitFor time out rather than
        // block forever.
        waitFor(() -> listener.ready.getCount() == 0);
        // The first request to the authorize endpoint must carry an "eid" field in its body.
        assertTrue(server().requests("/authorize/singSoundAuthorize").get(0).text().contains("\"eid\""));

        // The microphone source is installed only after authorization and before the engine starts
        // recording.
        CourseTestSetup.microphone();
        thirdAudio.startSingEngine(2, "good morning", "u1");
        // The pause lets enough audio build up for the saved WAV to exceed the 16000-byte floor
        // checked below.
        Thread.sleep(1300);
        thirdAudio.stopSingEngine();
        waitFor(() -> listener.end.get() != null);
        assertEquals(0, listener.end.get().getCode());
        JSONObject result = listener.result.get();
        assertTrue(result.getJSONObject("result").getInt("overall") > 80);
        // The details array must hold exactly 2 entries for the reference text used above.
        assertEquals(2, result.getJSONObject("result").getJSONArray("details").length());
        assertTrue(new File(RecordFileUtil.getRecordingPath(context).getPath() + "/record_temp/" + result.getString("request_id") + ".wav").length() > 16000);
    }

    /**
     * Keeps only what the test checks: the ready latch, the end body and the result JSON, while
     * every other callback does nothing. The holders are thread-safe because callbacks may arrive
     * off the test thread.
     */
    private static class Listener implements AudioResultListenter {
        final CountDownLatch ready = new CountDownLatch(1);
        final AtomicReference<AudioResultBody> end = new AtomicReference<>();
        final AtomicReference<JSONObject> result = new AtomicReference<>();

        public void onEnd(AudioResultBody body) { end.set(body); }
        public void onResult(JSONObject json) { result.set(json); }
        public void onUpdateVolume(int volume) { }
        public void onRecordingBuffer(byte[] buffer, int len) { }
        public void onBegin() { }
        public void onRecordLengthOut() { }
        public void onFrontVadTimeOut() { }
        public void onBackVadTimeOut() { }
        public void onRecordStop() { }
        public void audioErrorCallback(int err) { }
        public void onReady() { ready.countDown(); }
        public void onPlayCompeleted() { }
    }
}
