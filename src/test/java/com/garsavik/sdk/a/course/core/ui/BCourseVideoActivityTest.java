/*
 * Covers the video list and player screens: a tapped song opens the player, which goes on to the
 * next song when playback ends, still plays the list it was opened with when the server fails, and
 * plays a member song unlocked while its pay guide was showing. Robolectric's media player is told
 * that every source lasts 3000 ms, so ending a song takes a fixed looper advance. Tests that
 * change a server route put the previous handler back in a finally block, so later tests get the
 * normal data.
 */
package com.garsavik.sdk.a.course.core.ui;

import static com.garsavik.testing.TestSupport.server;
import static com.garsavik.testing.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garsavik.sdk.a.aicourse.R;
import com.garsavik.sdk.a.course.core.bean.event.BCourseUpdateEvent;
import com.garsavik.sdk.a.video.VideoPlayView;
import com.garsavik.server.LocalServer;
import com.garsavik.testing.CourseTestSetup;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BCourseVideoActivityTest {

    @Test
    public void listOpensPlayerThatPlaysOnToTheNextVideo() {
        Application app = CourseTestSetup.init();
        // Duration 3000 ms and 0 ms preparation delay for any data source; the 3500 ms advance
        // below relies on this.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        BCourseVideoListActivity list = Robolectric.buildActivity(BCourseVideoListActivity.class,
                new Intent(app, BCourseVideoListActivity.class).putExtra("subcateId", 201)).setup().get();
        waitFor(() -> CourseTestSetup.texts(list.getWindow().getDecorView()).contains("颜色歌"));
        CourseTestSetup.tap(list.getWindow().getDecorView(), "字母歌");
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(BCourseVideoActivity.class.getName(), intent.getComponent().getClassName());

        BCourseVideoActivity player = Robolectric.buildActivity(BCourseVideoActivity.class, intent).setup().get();
        TextView title = player.findViewById(R.id.title);
        VideoPlayView video = player.findViewById(R.id.video_view);
        waitFor(video::isPlaying);
        assertEquals("字母歌", title.getText().toString());
        // 3500 ms passes the 3000 ms end of 字母歌, so playback completes and the player moves to the
        // next entry, 数字歌.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        waitFor(video::isPlaying);
        assertEquals("数字歌", title.getText().toString());
    }

    /** The player of the song list's "字母歌", as the list opens it. */
    private static Intent playerOfFirstSong(Application app) {
        BCourseVideoListActivity list = Robolectric.buildActivity(BCourseVideoListActivity.class,
                new Intent(app, BCourseVideoListActivity.class).putExtra("subcateId", 201)).setup().get();
        waitFor(() -> CourseTestSetup.texts(list.getWindow().getDecorView()).contains("颜色歌"));
        CourseTestSetup.tap(list.getWindow().getDecorView(), "字母歌");
        return shadowOf(list).getNextStartedActivity();
    }

    private static String songList() throws Exception {
        try (InputStream in = BCourseVideoActivityTest.class.getClassLoader().getResourceAsStream("data/api/v1/bv/videoV2.json")) {
            // Reads the bundled song list and replaces its ${server} placeholder with the local
            // server's URL, so the served links point at the running server.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("${server}", server().url());
        }
    }

    @Test
    public void serverErrorStillPlaysTheListItWasOpenedWith() throws Exception {
        Application app = CourseTestSetup.init();
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        Intent intent = playerOfFirstSong(app);
        // route returns the handler it replaces, which the finally block puts back even when an
        // assertion fails. The new handler answers with code 500001, so the player cannot refresh
        // its list and must play from what the intent carried.
        LocalServer.Route songs = server().route("/api/v1/bv/videoV2", exchange -> LocalServer.envelope(500001, "服务繁忙", "null"));
        try {
            BCourseVideoActivity player = Robolectric.buildActivity(BCourseVideoActivity.class, intent).setup().get();
            VideoPlayView video = player.findViewById(R.id.video_view);
            waitFor(video::isPlaying);
            assertEquals("字母歌", ((TextView) player.findViewById(R.id.title)).getText().toString());
        } finally {
            server().route("/api/v1/bv/videoV2", songs);
        }
    }

    @Test
    public void songUnlockedWhileItsPayGuideShowsPlaysOnReturn() throws Exception {
        Application app = CourseTestSetup.init();
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ActivityController<BCourseVideoActivity> controller = Robolectric.buildActivity(BCourseVideoActivity.class, playerOfFirstSong(app)).setup();
        BCourseVideoActivity player = controller.get();
        VideoPlayView video = player.findViewById(R.id.video_view);
        View guide = player.findViewById(R.id.video_guide_tips);
        waitFor(video::isPlaying);
        // "颜色歌" is for members: its pay guide comes up over the paused song
        CourseTestSetup.tap(player.getWindow().getDecorView(), "颜色歌");
        assertEquals(View.VISIBLE, guide.getVisibility());

        // away on another screen, the user's change unlocks it and the course pages are told to reload
        String songs = songList();
        // Serves the same list with each entry that has free 0 and unlockStatus 0 switched to
        // unlockStatus 1.
        LocalServer.Route served = server().route("/api/v1/bv/videoV2", exchange -> songs.replace("\"free\":0,\"unlockStatus\":0", "\"free\":0,\"unlockStatus\":1"));
        try {
            // Paused before the event, so the reload it triggers happens while the screen is in
            // the background.
            controller.pause();
            EventBus.getDefault().post(new BCourseUpdateEvent());
            // Waits for either outcome, so a wrong state fails the assertion on the guide instead
            // of timing out; the guide must be gone before the screen resumes.
            waitFor(() -> video.isPlaying() || guide.getVisibility() == View.GONE);
            assertEquals(View.GONE, guide.getVisibility());
            // Playback of the unlocked song is only expected after resume.
            controller.resume();
            waitFor(video::isPlaying);
            assertEquals("颜色歌", ((TextView) player.findViewById(R.id.title)).getText().toString());
        } finally {
            server().route("/api/v1/bv/videoV2", served);
        }
    }
}
