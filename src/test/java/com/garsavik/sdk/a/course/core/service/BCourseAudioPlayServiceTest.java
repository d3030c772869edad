/*
 * Plays an album through the service on Robolectric's main looper and checks how it handles locked
 * tracks. Every media file reports a 3000 ms length, so idling the looper past that ends a track
 * and moves on to the next. The listener records position changes and prompts in order. A guest
 * playing through reaches position 2 and is sent to login. A signed-in user without a purchase who
 * skips to position 3 is asked to pay. The service is destroyed at the end.
 */
package com.garsavik.sdk.a.course.core.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.garsavik.aic.common.AppConfig;
import com.garsavik.sdk.a.course.core.bean.BCourseAudioListBean;
import com.garsavik.sdk.a.uc.BUcSdk;
import com.garsavik.sdk.a.uc.api.config.BUcInitConfig;
import com.garsavik.sdk.a.uc.core.storage.BUserData;
import com.garsavik.sdk.a.uc.core.storage.BUserStorageManager;
import com.garsavik.testing.CourseTestSetup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class BCourseAudioPlayServiceTest {

    /**
     * Advances the main looper by the given time and runs the callbacks scheduled in that span,
     * such as the player's completion.
     */
    private static void play(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void playsTheAlbumInOrderAndStopsLockedTracks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The user SDK is removed and pre-initialised again and the stored user is cleared, so
        // playback starts as a guest whatever earlier tests stored.
        AppConfig.INSTANCE.init("self", "PUZZLE", false, false, "");
        BUcSdk.removeManager();
        BUcSdk.preInit(app, new BUcInitConfig.Builder("blh").build(), null);
        BUserStorageManager.getInstance(app).clearUser();
        // Every data source reports a 3000 ms duration, which sets the timing of the idles below.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // the album the server serves: tracks 3 and 4 are locked
        BCourseAudioListBean album = CourseTestSetup.result("audioapi/albumItemsV2.json", BCourseAudioListBean.class);
        Intent intent = new Intent(app, BCourseAudioPlayService.class)
                .putExtra("albumBean", new ArrayList<>(album.getItems()))
                .putExtra("channelBean", album.getAlbum())
                .putExtra("nowCurrent", 0);
        // startCommand(0, 1) passes flags 0 and start id 1, delivering the album items, the
        // channel and start index 0 from the intent.
        BCourseAudioPlayService service = Robolectric.buildService(BCourseAudioPlayService.class, intent)
                .create().startCommand(0, 1).get();
        BCourseAudioPlayService.AudioPlayBind bind = (BCourseAudioPlayService.AudioPlayBind) service.onBind(intent);
        List<String> calls = new CopyOnWriteArrayList<>();
        bind.init(new BCourseAudioPlayService.AudioPlayListener() {
            public void updateProgress(int progress, String currentTimeStr, String totalTimeStr) { }
            public void playStateChanged(BCourseAudioPlayService.Status state) { }
            public void playPositionChanged(int position) { calls.add("position " + position); }
            public void goLogin() { calls.add("goLogin"); }
            public void goPay() { calls.add("goPay"); }
        });

        // A short idle lets the player prepare and begin the first track.
        play(100);
        assertEquals(BCourseAudioPlayService.Status.PLAYING, bind.getPlayStatus());
        bind.playNext();
        play(100);
        assertEquals(BCourseAudioPlayService.Status.PLAYING, bind.getPlayStatus());

        // track 2 ends and track 3 follows: free for signed-in users only, so a guest is stopped
        play(3000);
        // By now 3100 ms have passed since track 2 started, past its 3000 ms length. The service
        // therefore moved to position 2 and, finding it closed to guests, called goLogin and
        // paused.
        assertEquals("[position 0, position 1, position 2, goLogin]", calls.toString());
        assertEquals(BCourseAudioPlayService.Status.PAUSED, bind.getPlayStatus());

        // track 4 is for buyers: a signed-in user without the album or a membership is stopped
        BUserData user = new BUserData();
        // Saving a user with an env type, an id and the current time makes the next play decision
        // see a signed-in user.
        user.setEnvType("blh");
        user.setCpUserId("20001");
        user.setCurrentTime(new Date());
        BUserStorageManager.getInstance(app).saveUser(user);
        bind.playNext();
        play(100);
        assertEquals("[position 0, position 1, position 2, goLogin, position 3, goPay]", calls.toString());
        assertEquals(BCourseAudioPlayService.Status.PAUSED, bind.getPlayStatus());
        // A service built through Robolectric's controller is not destroyed on its own, so the
        // test ends it here.
        service.onDestroy();
    }
}
