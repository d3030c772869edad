package com.garsavik.sdk.a.course.core.ui;

import static com.garsavik.testing.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.garsavik.sdk.a.aicourse.R;
import com.garsavik.sdk.a.video.VideoPlayView;
import com.garsavik.testing.CourseTestSetup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BCourseVideoActivityTest {

    @Test
    public void listOpensPlayerThatPlaysOnToTheNextVideo() {
        Application app = CourseTestSetup.init();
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        waitFor(video::isPlaying);
        assertEquals("数字歌", title.getText().toString());
    }
}
