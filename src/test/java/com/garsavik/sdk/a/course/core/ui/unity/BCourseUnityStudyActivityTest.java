/*
 * Runs the Unity study screen on item 102 of unit 11 against a Unity player that records each sent
 * message in UnityPlayer.messages() as object name, method name and JSON payload. Game requests go
 * in through callApp as JSON strings. The tests check the replies: the time-limit tip and start-up
 * messages, the score returned for a reported answer, star totals kept per signed-in user, and a
 * restarted recording keeping its full time. The main looper is idled or advanced after callApp
 * calls so posted replies and timers run.
 */
package com.garsavik.sdk.a.course.core.ui.unity;

import static com.garsavik.testing.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.garsavik.sdk.a.course.core.bean.BCourseUnitBean;
import com.garsavik.sdk.a.course.core.factory.BCourseFactory;
import com.garsavik.sdk.a.course.core.recorder.audio.AudioRecorder;
import com.garsavik.sdk.a.course.core.utils.BCourseSPUtils;
import com.garsavik.sdk.a.ucui.core.ui.constant.BUserConstant;
import com.garsavik.sdk.a.ucui.core.ui.util.BUserSPUtils;
import com.garsavik.testing.CourseTestSetup;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BCourseUnityStudyActivityTest {

    /** Unit 11 as the level screen holds it (data/course/getItemsListWithUserData.json). */
    private static BCourseUnitBean unit() throws Exception {
        // The ids are set because the screen builds the pid and the ids in its messages from them,
        // as the check on com.garsavik.aic.5 shows.
        BCourseUnitBean unit = CourseTestSetup.result("course/getItemsListWithUserData.json", BCourseUnitBean.class);
        unit.setCateId("5");
        unit.setSecId("1");
        unit.setUnitId("11");
        return unit;
    }

    private static JSONObject message(int index) throws Exception {
        // Index 2 of a recorded entry is the JSON payload; 0 and 1 are the receiving object and
        // method, as the Canvas.NativeCallback and GameRoot.OnNative checks show.
        return new JSONObject(UnityPlayer.messages().get(index)[2]);
    }

    /** The study screen on item 102 of unit 11, opened from the level screen. */
    private static BCourseUnityStudyActivity study(Application app) throws Exception {
        // playIndex 1 selects item 102 of the unit; className names the screen it was opened from.
        Intent intent = new Intent(app, BCourseUnityStudyActivity.class).putExtra("itemsBean", unit())
                .putExtra("playIndex", 1).putExtra("className", "BCourseLevelActivity").putExtra("copybook", "");
        return Robolectric.buildActivity(BCourseUnityStudyActivity.class, intent).setup().get();
    }

    @Test
    public void sendsStartMessagesAndLeavesAtTheTimeLimit() throws Exception {
        Application app = CourseTestSetup.init();
        CourseTestSetup.signIn(CourseTestSetup.PHONE);
        // the parents allow 30 minutes a day
        BUserSPUtils.getInstance().put(BUserConstant.SP_LIMITATION_TIME, 2);
        // Cleared before the screen is built, so index 0 is the first message this screen sends.
        UnityPlayer.messages().clear();
        BCourseUnityStudyActivity unity = study(app);
        assertTrue(BCourseFactory.getInstance().isUnityPlaying());
        List<String[]> sent = UnityPlayer.messages();
        assertEquals("Canvas.NativeCallback", sent.get(0)[0] + "." + sent.get(0)[1]);
        assertEquals("unity_show_time_tips", message(0).getString("type"));
        assertEquals("30", message(0).getJSONObject("data").getString("time"));

        // the game starts and asks for the app's set-up, then gets its item
        unity.callApp("{\"type\":\"start_init\",\"obj_name\":\"GameRoot\",\"func_name\":\"OnNative\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // start_init yields two more messages, sent to the object and function named in the
        // request rather than to Canvas.
        assertEquals(3, sent.size());
        assertEquals("GameRoot.OnNative", sent.get(1)[0] + "." + sent.get(1)[1]);
        assertEquals("unity_start_init", message(1).getString("type"));
        assertEquals("unity_open_item", message(2).getString("type"));
        assertEquals("102", message(2).getJSONObject("data").getString("item_id"));
        assertEquals("com.garsavik.aic.5", message(2).getJSONObject("data").getJSONObject("ext_data").getString("pid"));

        // time is up: the game quits and the screen steps back
        unity.callApp("{\"type\":\"quit_unity\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(BCourseFactory.getInstance().isUnityPlaying());
    }

    @Test
    public void answersAreScoredAsEvaluatedAndStarsAddUpPerUser() throws Exception {
        Application app = CourseTestSetup.init();
        CourseTestSetup.signIn("13900139021");
        BCourseUnityStudyActivity unity = study(app);
        // Cleared after setup, so index 0 below is the reply to the reported answer and not a
        // start-up message.
        UnityPlayer.messages().clear();
        String item = "\"cate_id\":\"5\",\"sec_id\":\"1\",\"unit_id\":\"11\",\"item_id\":\"102\"";
        unity.callApp("{\"type\":\"data_reporting\",\"data\":{" + item + ",\"questionId\":\"q1\",\"questionType\":\"ORAL\","
                + "\"endType\":\"1\",\"correct\":true,\"answer\":\"{\\\"score\\\":73}\",\"duration\":5}}");
        // The score in the reply, 73, is taken from the answer's own JSON, not from the correct
        // flag.
        waitFor(() -> !UnityPlayer.messages().isEmpty());
        assertEquals("unity_data_reporting", message(0).getString("type"));
        assertEquals("73", message(0).getJSONObject("data").getString("score"));

        // two users on this device earn 3 and 2 stars: each has their own total
        String star = "{\"type\":\"beile_star\",\"data\":{" + item + ",\"beile_star\":\"%d\",\"combo_num\":\"0\"}}";
        unity.callApp(String.format(star, 3));
        // Both users' totals are read from the key beile_star. After the second user signs in it
        // reads 2, not 3 + 2 = 5, showing the totals are kept apart per user.
        waitFor(() -> BCourseSPUtils.getInstance().getInt("beile_star", 0) == 3);
        CourseTestSetup.signIn("13900139022");
        unity.callApp(String.format(star, 2));
        waitFor(() -> BCourseSPUtils.getInstance().getInt("beile_star", 0) != 3);
        assertEquals(2, BCourseSPUtils.getInstance().getInt("beile_star", 0));
    }

    @Test
    public void aRecordingStartedAgainGetsItsFullTime() throws Exception {
        Application app = CourseTestSetup.init();
        // Gives the shadow audio recorder a source so recording can start; the test clears it at
        // its end.
        CourseTestSetup.microphone();
        BCourseUnityStudyActivity unity = study(app);
        AudioRecorder recorder = AudioRecorder.getInstance();
        // each start_record starts or stops a recording of at most 10 s
        String record = "{\"type\":\"start_record\",\"data\":{\"need_estimate\":\"0\",\"time\":\"10\"}}";
        unity.callApp(record);
        waitFor(() -> recorder.getStatus() == AudioRecorder.Status.STATUS_START);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        unity.callApp(record);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The third call starts a new recording 5 s after the first began. The check below passes
        // only if its 10 s limit counts from this start and not from the first.
        unity.callApp(record);
        waitFor(() -> recorder.getStatus() == AudioRecorder.Status.STATUS_START);

        // 11 s after the first recording began, 6 s into the second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(AudioRecorder.Status.STATUS_START, recorder.getStatus());
        // Stops the running recording so it does not outlive the test.
        unity.callApp(record);
        ShadowAudioRecord.clearSource();
    }
}
