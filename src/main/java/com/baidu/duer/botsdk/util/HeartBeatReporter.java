/*
 * Keeps a process-wide schedule that repeatedly uploads a heartbeat link-click event through
 * BotSdk on the main thread. Each of the three setters changes one input of the schedule and then
 * restarts it through resetHeartBeatTask. That method cancels the pending run and, when both
 * enable flags are true, posts heartBeatTask at once. The task uploads and then re-posts itself
 * after the interval. The static helpers send one-off link-click events and never touch the
 * schedule.
 */
package com.baidu.duer.botsdk.util;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.baidu.duer.bot.event.payload.LinkClickedEventPayload;
import com.baidu.duer.botsdk.BotSdk;
import com.baidu.duer.botsdk.Log;

public class HeartBeatReporter {
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starts false, so no heartbeat runs until setShouldUploadHeartBeat(true) is called, and the
     * app flag must also be true.
     */
    private boolean shouldUploadHeartBeat = false;
    private boolean shouldUploadHeartBeatByApp = true;
    private int uploadHeartBeatInterval = 60;  //单位为秒

    private HeartBeatReporter() {
    }

    public static HeartBeatReporter getInstance() {
        return HeartBeatReportHolder.instance;
    }


    public void setShouldUploadHeartBeat(boolean shouldUploadHeartBeat) {
        this.shouldUploadHeartBeat = shouldUploadHeartBeat;
        resetHeartBeatTask();
    }

    public void setUploadHeartBeatInterval(int uploadHeartBeatInterval) {
        // Values under 5 are clamped, e.g. 2 becomes 5 seconds, so the loop never re-posts more
        // often than every 5 s.
        if (uploadHeartBeatInterval < 5) {
            Log.e("invalid upload interval");
            this.uploadHeartBeatInterval = 5;
        } else {
            this.uploadHeartBeatInterval = uploadHeartBeatInterval;
        }
        resetHeartBeatTask();
    }

    public void setShouldUploadHeartBeatByApp(boolean shouldUploadHeartBeatByApp) {
        this.shouldUploadHeartBeatByApp = shouldUploadHeartBeatByApp;
        Log.i("setshould upload by app");
        resetHeartBeatTask();
    }

    private void resetHeartBeatTask() {
        Log.i("reset heart upload task");
        // Clears every pending post on this handler, so a restart never leaves two heartbeat loops
        // running; as a result, any setter call made while enabled uploads a heartbeat right away.
        handler.removeCallbacksAndMessages(null);

        if (shouldUploadHeartBeatByApp && shouldUploadHeartBeat) {
            handler.post(heartBeatTask);
        }
    }

    private final Runnable heartBeatTask = new Runnable() {
        @Override
        public void run() {
            Log.i("upload heart beat");
            uploadHeartBeat();
            // The interval is read on each run, so a new value applies from the next delay; for
            // example, 60 seconds becomes a delay of 60000 ms.
            handler.postDelayed(this, uploadHeartBeatInterval * 1000);
        }
    };

    private void uploadHeartBeat() {
        Log.i("upload heart beat");
        LinkClickedEventPayload linkClickedEventPayload = new LinkClickedEventPayload();
        linkClickedEventPayload.initiator = new LinkClickedEventPayload.Initiator("AUTO_TRIGGER");
        linkClickedEventPayload.url = BotSdkConstants.HEART_BEAT_URL;

        BotSdk.getInstance().uploadLinkClickedEvent(linkClickedEventPayload);
    }

    /**
     * The holder class defers creating the singleton until getInstance first touches it, and JVM
     * class initialization guards that creation.
     */
    private static class HeartBeatReportHolder {
        private static HeartBeatReporter instance = new HeartBeatReporter();
    }

    /**
     * 检测是否需要上传心跳
     */
    public static void checkNeedUploadHeartBeat() {
        LinkClickedEventPayload linkClickedEventPayload = new LinkClickedEventPayload();
        linkClickedEventPayload.initiator = new LinkClickedEventPayload.Initiator("AUTO_TRIGGER");
        linkClickedEventPayload.url = BotSdkConstants.CHECK_NEED_HEART_BEAT_URL;

        BotSdk.getInstance().uploadLinkClickedEvent(linkClickedEventPayload);
    }

    public static void uploadGameTrialPayEvent(@NonNull String schema) {
        LinkClickedEventPayload linkClickedEventPayload = new LinkClickedEventPayload();
        linkClickedEventPayload.initiator = new LinkClickedEventPayload.Initiator("AUTO_TRIGGER");
        linkClickedEventPayload.url = schema;

        BotSdk.getInstance().uploadLinkClickedEvent(linkClickedEventPayload);
    }
}
