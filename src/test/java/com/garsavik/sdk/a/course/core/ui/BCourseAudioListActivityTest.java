/*
 * Opens an album's track list, waits for the titles from the local server, taps a track and checks
 * that the audio screen is started for it. Robolectric neither binds nor starts services by
 * itself, so the test wires the play service by hand. It registers the service's binder for
 * bindService and passes the recorded start intent to onStartCommand, then waits for the track
 * title on the audio screen.
 */
package com.garsavik.sdk.a.course.core.ui;

import static com.garsavik.testing.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import com.garsavik.sdk.a.aicourse.R;
import com.garsavik.sdk.a.course.core.service.BCourseAudioPlayService;
import com.garsavik.testing.CourseTestSetup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BCourseAudioListActivityTest {

    @Test
    public void opensTheAudioScreenOnTheTappedTrack() {
        Application app = CourseTestSetup.init();
        BCourseAudioListActivity list = Robolectric.buildActivity(BCourseAudioListActivity.class,
                new Intent(app, BCourseAudioListActivity.class).putExtra("albumId", 301)).setup().get();
        // Loading runs in the background, so the test polls the visible texts rather than
        // asserting right after setup.
        waitFor(() -> CourseTestSetup.texts(list.getWindow().getDecorView()).contains("小红帽"));
        assertEquals("睡前故事", ((TextView) list.findViewById(R.id.bc_tv_title)).getText().toString());
        CourseTestSetup.tap(list.getWindow().getDecorView(), "三只小猪");
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(BCourseAudioActivity.class.getName(), intent.getComponent().getClassName());

        // Android's part: the play service runs and is bound
        BCourseAudioPlayService service = Robolectric.buildService(BCourseAudioPlayService.class).create().get();
        // Registering the binder before the audio activity is built lets that activity's
        // bindService call receive this service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BCourseAudioPlayService.class), service.onBind(null));
        BCourseAudioActivity audio = Robolectric.buildActivity(BCourseAudioActivity.class, intent).setup().get();
        // The audio activity's startService call is only recorded, so its intent is handed to
        // onStartCommand here to start the tapped track.
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
        TextView title = audio.findViewById(R.id.tv_audio_title);
        waitFor(() -> "三只小猪".contentEquals(title.getText()));
        service.onDestroy();
    }
}
