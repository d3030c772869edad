package com.garsavik.sdk.a.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garsavik.sdk.a.video.api.VideoConfig;
import com.garsavik.sdk.a.video.api.VideoListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayViewTest {

    @Test
    public void playsLocalFileWithProgressAndCompletion() throws Exception {
        String path = File.createTempFile("clip", ".mp4").getAbsolutePath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        final List<String> events = new ArrayList<>();
        final List<Long> positions = new ArrayList<>();
        VideoPlayView view = new VideoPlayView(RuntimeEnvironment.getApplication());
        view.setVideoConfig(new VideoConfig.Builder().setAutoPlay(true).setSize(320, 180).build());
        view.setVideoListener(new VideoListener() {
            public void onVideoPrepared() { events.add("prepared"); }
            public void onVideoProgressUpdated(long currentTime, long duration) {
                assertEquals(3000, duration);
                positions.add(currentTime);
            }
            public boolean onVideoFailed(int errorCode, String errorMessage) { events.add("failed"); return false; }
            public void onVideoPaused() { events.add("paused"); }
            public void onVideoStart() { events.add("start"); }
            public void onVideoCompletion() { events.add("completion"); }
            public void onVideoDestroy() { events.add("destroy"); }
        });

        view.setVideoPath(path);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertTrue(view.isPlaying());
        assertEquals(3000, view.getDuration());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));

        assertEquals("[prepared, start, completion]", events.toString());
        assertTrue(positions.size() >= 4);
        assertTrue(positions.get(positions.size() - 1) >= 2000);
        assertFalse(view.isPlaying());
    }
}
