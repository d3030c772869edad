/*
 * A started and bound Android Service that plays a list of course audio items through one
 * MediaPlayer. onStartCommand reads the item list, album and start index from the intent; clients
 * then bind, get the AudioPlayBind, and call init with a listener, which creates the player and
 * starts the current item only if that list has already arrived. The playback state lives in
 * mState and changes only through playStatusChange, which runs a 100 ms timer that posts progress
 * through WeakHandler to the listener. A broadcast receiver handles last, next, play, close and
 * jump clicks, and any activity resume pauses playback and drops foreground status.
 */
package com.garsavik.sdk.a.course.core.service;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.garsavik.aic.common.AppConfig;
import com.garsavik.aic.common.BAicCommonSdk;
import com.garsavik.aic.common.constant.UserInfoConstant;
import com.garsavik.aic.common.util.BCourseUserUtils;
import com.garsavik.sdk.a.core.analytics.ta.TaAnalytics;
import com.garsavik.sdk.a.core.log.BLogger;
import com.garsavik.sdk.a.core.toast.BToast;
import com.garsavik.sdk.a.course.core.bean.BCourseAudioBean;
import com.garsavik.sdk.a.course.core.bean.BCourseAudioListBean;
import com.garsavik.sdk.a.course.core.utils.BTimeUtils;
import com.garsavik.sdk.a.course.core.utils.track.BTrackStudyDurationManager;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class BCourseAudioPlayService extends Service {

    private final String TAG = getClass().getSimpleName();
    /**
     * Used as the receiver's action, so senders must put this fully qualified class name in the
     * intent action.
     */
    private final String intentFilter = getClass().getName();

    private AudioPlayBind audioPlayBind;
    private AudioReceiver audioReceiver;
    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks;

    private List<BCourseAudioBean.ItemsBean> audioListBean;
    private BCourseAudioListBean.AlbumBean channelBean;
    /**
     * Index into audioListBean; startPosition maps any out-of-range value to 0 before storing it
     * here.
     */
    private int nowPosition = 0;
    private int memberFree = 0;
    private long albumId;
    /**
     * Id of the item last loaded into the player, -1 before the first load; startPosition compares
     * it with the target item's id to choose between resuming and reloading.
     */
    private long playingId = -1;
    public enum Status {
        IDLE, PREPARING, PLAYING, PAUSED, END
    }

    private Status mState = Status.IDLE;

    /**
     * Cleared on each prepare and set once checkAble records the play, so the play event and study
     * start are sent once per prepared item.
     */
    private boolean hasTjCurrentPlay = false;


    @Override
    public void onCreate() {
        super.onCreate();
        // Kept in a field so onDestroy can unregister the same instance.
        getApplication().registerActivityLifecycleCallbacks(activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {


            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                BLogger.d(TAG, "onActivityResumed:  " + activity.getClass().getSimpleName());
                // The mediaPlayer check matters because the binder exists from onBind but the
                // player only from init.
                if (audioPlayBind != null && audioPlayBind.mediaPlayer != null) {
                    audioPlayBind.pauseAndStopForeground();
                    // pauseAndStopForeground keeps the notification (stopForeground(false)); this
                    // call then removes it.
                    stopForeground(true);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });


        audioReceiver = new AudioReceiver();
        // Unregistered in onDestroy; without that the receiver would outlive the service.
        registerReceiver(audioReceiver, new IntentFilter(intentFilter));


    }

    private void collapseStatusBar(Context context){
        try {
            Object statusBarManager = context.getSystemService("statusbar");
            Method collapse;
            // Uses reflection: JELLY_BEAN and earlier expose collapse, later releases
            // collapsePanels; any failure, including a missing method, is only printed.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                collapse = statusBarManager.getClass().getMethod("collapse");
            } else {
                collapse = statusBarManager.getClass().getMethod("collapsePanels");
            }
            collapse.invoke(statusBarManager);
        } catch (Exception localException) {
            localException.printStackTrace();
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BLogger.d(TAG, "onStartCommand");
        audioInit(intent);
        // If the process is killed, the system restarts the service and redelivers the last
        // intent, so audioInit can rebuild the list.
        return START_REDELIVER_INTENT;
    }


    private void audioInit(Intent intent) {
        // Reads extras keyed "albumBean", "channelBean" and "nowCurrent"; channelBean must be
        // present, since its album id is dereferenced right away.
        audioListBean = (List<BCourseAudioBean.ItemsBean>) intent.getSerializableExtra("albumBean");
        channelBean = (BCourseAudioListBean.AlbumBean) intent.getSerializableExtra("channelBean");
        nowPosition = intent.getIntExtra("nowCurrent", 0);
        albumId = channelBean.getAlbumId().intValue();
    }


    @Override
    public IBinder onBind(Intent intent) {
        BLogger.d(TAG, "onBind");
        // One binder is reused across binds, so the player and its state survive a client
        // unbinding and rebinding.
        if (audioPlayBind == null) {
            audioPlayBind = new AudioPlayBind();
        }
        return audioPlayBind;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        if (audioPlayBind != null) {
            audioPlayBind.destroy();
        }
        if (activityLifecycleCallbacks != null) {
            getApplication().unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
        }
        if (audioReceiver != null) {
            unregisterReceiver(audioReceiver);
        }

        stopForeground(true);
        super.onDestroy();
    }


    /**
     * Client-facing API of the service; it shares nowPosition, mState, playingId and the lists
     * with the outer service.
     */
    public class AudioPlayBind extends Binder {

        public static final int PLAY_ORDER = 0;   //顺序播放

        public static final int PLAY_CYCLE = 1;   //循环播放


        private AudioPlayListener audioPlayListener;

        private MediaPlayer mediaPlayer;
        private WeakHandler weakHandler;
        private Timer mUpdateProgressTimer;
        private TimerTask mUpdateProgressTimerTask;



        /**
         * Read in onCompletion to decide whether the same item repeats or the next one starts.
         */
        private int playType = PLAY_ORDER;

        /**
         * Repeated calls replace the listener and restart the current position; the handler and
         * player are created only once, and the handler binds to the calling thread's looper.
         */
        public void init(AudioPlayListener audioPlayListener) {
            this.audioPlayListener = audioPlayListener;
            if (weakHandler == null) {
                weakHandler = new WeakHandler(this);
            }
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setScreenOnWhilePlaying(true);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        hasTjCurrentPlay = false;
                        mp.start();
                        playStatusChange(Status.PLAYING);
                        // May pause the item right after it starts if the login or unlock gate
                        // fails.
                        checkAble();
                        if(AppConfig.INSTANCE.isAligenieUserSystem()){
                            BAicCommonSdk.aligenieReport(UserInfoConstant.ALIGENIE_VIP.equals("vip"),audioListBean.get(nowPosition).getFree()==1);
                        }
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (!TextUtils.isEmpty(channelBean.getProgressNs())) {
                            Map<String, Integer> mPassMap = new HashMap();
                            String aid = String.valueOf(audioListBean.get(nowPosition).getId());
                            mPassMap.put(aid, 1);
                        }
                        // END closes study duration first; startPosition then reloads, since the
                        // END state never matches its resume branches, and past the last item it
                        // wraps to 0.
                        playStatusChange(Status.END);
                        if (playType == PLAY_CYCLE) {
                            startPosition(getService().nowPosition);
                        } else if (playType == PLAY_ORDER) {
                            startPosition(getService().nowPosition + 1);
                        }
                    }
                });
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        BToast.makeTextShort(getApplicationContext(), "播放失败");
                        playStatusChange(Status.IDLE);
                        // Returning true marks the error handled so the completion callback is not
                        // run; in IDLE, playOrPause ignores input until startPosition loads again.
                        return true;
                    }
                });
            }
            if (audioListBean != null && nowPosition != -1) {
                startPosition(nowPosition);
            }
        }

        public void clearAudioPlayListener() {
            if (audioPlayListener != null) {
                audioPlayListener = null;
            }
        }

        public void playOrPause() {
            if (mState == Status.IDLE) {
                return;
            } else if (mState == Status.PREPARING) {
                BToast.makeTextShort(getBaseContext(), "正在缓冲。");
            } else if (mState == Status.PLAYING) {
                pause();
            } else if (mState == Status.PAUSED) {
                // In PAUSED the player stays paused and checkAble resumes it only when the item
                // passes the login and unlock gates.
                mediaPlayer.pause();
                playStatusChange(Status.PAUSED);
                checkAble();
            } else if (mState == Status.END) {
                // After END, toggling replays the current item from the start.
                startPosition(nowPosition);
            }
        }

        public void onPaused() {
            pauseAndStopForeground();
            pause();
        }

        private boolean checkMemberFree() {
            return BCourseUserUtils.getInstance().isVipRight() && (memberFree == 2 || memberFree == 1);
        }


        /**
         * Example: with 5 items, start 5 or -1 both become 0, so playLast on the first item goes
         * to item 0. The listener hears the position even when nothing is reloaded; the same item
         * resumes if PAUSED and is left alone if PLAYING; otherwise it is reset, loaded from its
         * sd_url and prepared asynchronously, and onPrepared starts it.
         */
        public void startPosition(int start) {
            if (start >= audioListBean.size() || start < 0) {
                start = 0;
            }
            nowPosition = start;
            if(audioPlayListener != null){
                audioPlayListener.playPositionChanged(nowPosition);
            }

            if (mState == Status.PLAYING && playingId == audioListBean.get(start).getId().intValue()) {
                return;
            }
            if (mState == Status.PAUSED && playingId == audioListBean.get(start).getId().intValue()) {
                try {
                    BTrackStudyDurationManager.getInstance().studyStartAudio(getBaseContext(), String.valueOf(albumId), String.valueOf(playingId), false);
                    mediaPlayer.start();
                    playStatusChange(Status.PLAYING);
                }catch (Exception e){
                    e.printStackTrace();
                }
            } else {
                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                }
                // Set before setDataSource, so it names the requested item even if loading throws.
                playingId = audioListBean.get(nowPosition).getId().intValue();
                if (mediaPlayer != null) {
                    try {
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(audioListBean.get(nowPosition).getSd_url());
                        mediaPlayer.prepareAsync();
                        playStatusChange(Status.PREPARING);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }



        public void pageRestart() {
            BTrackStudyDurationManager.getInstance().studyStartAudio(getBaseContext(), String.valueOf(albumId), String.valueOf(playingId), false);
        }

        private boolean isPlaying() {
            return mediaPlayer != null && mState.equals(Status.PLAYING);
        }

        private void pause() {
            if (mediaPlayer == null || mState == Status.PAUSED) {
                return;
            }
            mediaPlayer.pause();
            playStatusChange(Status.PAUSED);
        }

        /**
         * stopForeground(false) ends foreground status but leaves the notification showing.
         */
        private void pauseAndStopForeground() {
            if (mediaPlayer == null || mState == Status.PAUSED) {
                return;
            }
            mediaPlayer.pause();
            playStatusChange(Status.PAUSED);
            stopForeground(false);
        }


        public void seekTo(int progress) {
            if (mediaPlayer != null && mState == Status.PLAYING) {
                // progress is a percentage and the division runs first in integer math: duration
                // 183500 ms gives 1835, times 40 gives 73400 ms. Ignored unless PLAYING.
                int seekPosition = mediaPlayer.getDuration() / 100 * progress;
                mediaPlayer.seekTo(seekPosition);
            }

        }

        /**
         * Two gates run in order: an album with memberFree 6 and an item with free 2 need a
         * logged-in user, else playback pauses and goLogin fires; an item whose unlockStatus is
         * not 1 needs VIP rights for the album pid, else it pauses and goPay fires. Passing both
         * resumes a paused player.
         */
        public void checkAble() {

            if (channelBean.getMemberFree() == 6 && audioListBean.get(nowPosition).getFree() == 2 && !BCourseUserUtils.getInstance().isLogin()) {
                //收费集
                if (audioPlayBind != null && audioPlayBind.getPlayStatus() == Status.PLAYING) {
                    audioPlayBind.playOrPause();
                }
                BToast.makeTextShort(getBaseContext(), "登录解锁限免专辑");
                if (audioPlayListener != null) {
                    audioPlayListener.goLogin();
                }
                return;
            }

            if (audioListBean.get(nowPosition).getUnlockStatus() != 1&& !BCourseUserUtils.getInstance().isVipRight(channelBean.getPid())) {
                //收费集
                if (audioPlayBind != null && audioPlayBind.getPlayStatus() == Status.PLAYING) {
                    audioPlayBind.playOrPause();
                }
                if (audioPlayListener != null) {
                    BToast.makeTextShort(getApplicationContext(), "购买后才能使用");
                    audioPlayListener.goPay();

                }
                return;
            }
            if (mediaPlayer != null && mState == Status.PAUSED) {
                mediaPlayer.start();
                playStatusChange(Status.PLAYING);
            }

            if (!hasTjCurrentPlay) {
                BTrackStudyDurationManager.getInstance().studyStartAudio(getBaseContext(), String.valueOf(albumId), String.valueOf(playingId), true);

                // Sent once per prepared item with asset id, album id, source, a fixed 0 for
                // iscache, and the item's free value.
                Map<String, Object> track = new HashMap<>();
                track.put("aid", String.valueOf(playingId));
                track.put("subcate_id", albumId);
                track.put("src", channelBean.getSrc());
                track.put("iscache", 0);
                track.put("asset_free", audioListBean.get(nowPosition).getFree());
                TaAnalytics.tj("audio_play", track);
                hasTjCurrentPlay = true;
            }


        }


        public void playLast() {
            startPosition(nowPosition - 1);
        }

        public void playNext() {
            startPosition(nowPosition + 1);
        }


        public void openPlayActivity() {
        }

        public void setOrder() {
            playType = PLAY_ORDER;
        }

        public void setCycle() {
            playType = PLAY_CYCLE;
        }

        public int getPlayType() {
            return playType;
        }

        public Status getPlayStatus() {
            return mState;
        }

        /**
         * Only writer of mState: the progress timer runs only while PLAYING and is cancelled in
         * every other state, and the listener is told after the timer is handled.
         */
        private void playStatusChange(Status status) {
            mState = status;
            switch (status) {
                case PAUSED:
                case IDLE:
                case PREPARING:
                    cancelUpdateProgressTimer();
                    break;
                case PLAYING:
                    startUpdateProgressTimer();
                    break;
                case END:
                    BTrackStudyDurationManager.getInstance().studyEnd(getBaseContext(), true, true);
                    cancelUpdateProgressTimer();
                    break;
            }
            if(audioPlayListener != null) {
                audioPlayListener.playStateChanged(mState);
            }
        }

        /**
         * 更新进度
         */
        private void updateProgress() {
            // Called on the Timer's background thread; the message moves the listener call onto
            // the handler's looper thread.
            weakHandler.sendEmptyMessage(0);

        }

        /**
         * Holds the binder weakly so that pending messages do not keep it reachable.
         */
        public class WeakHandler extends Handler {

            private WeakReference<AudioPlayBind> weakReference;

            public WeakHandler(AudioPlayBind audioPlayBind) {
                weakReference = new WeakReference<>(audioPlayBind);
            }

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0 && weakReference.get().isPlaying()) {
                    long currentPosition = weakReference.get().mediaPlayer.getCurrentPosition();
                    long totalPosition = weakReference.get().mediaPlayer.getDuration();
                    // Float math avoids integer truncation: 45000 ms of 180000 ms gives 25.
                    int progress = (int) (currentPosition * 100f / totalPosition);
                    String currentTimeStr = BTimeUtils.millis2ProcessBarTime(currentPosition);
                    String totalTimeStr = BTimeUtils.millis2ProcessBarTime(totalPosition);
                    if (weakReference.get().audioPlayListener != null) {
                        weakReference.get().audioPlayListener.updateProgress(progress, currentTimeStr, totalTimeStr);
                    }
                }
            }
        }

        private void startUpdateProgressTimer() {
            // A cancelled Timer and TimerTask cannot be scheduled again, so each start cancels and
            // then builds fresh ones.
            cancelUpdateProgressTimer();
            if (mUpdateProgressTimer == null) {
                mUpdateProgressTimer = new Timer();
            }
            if (mUpdateProgressTimerTask == null) {
                mUpdateProgressTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        updateProgress();
                    }
                };
            }
            // First tick runs immediately, then every 100 ms.
            mUpdateProgressTimer.schedule(mUpdateProgressTimerTask, 0, 100);
        }

        protected void cancelUpdateProgressTimer() {
            if (mUpdateProgressTimer != null) {
                mUpdateProgressTimer.cancel();
                // Nulling both lets the next start create new objects instead of reusing cancelled
                // ones.
                mUpdateProgressTimer = null;
            }
            if (mUpdateProgressTimerTask != null) {
                mUpdateProgressTimerTask.cancel();
                mUpdateProgressTimerTask = null;
            }
        }

        final BCourseAudioPlayService getService() {
            return BCourseAudioPlayService.this;
        }

        /**
         * After release the player field is null, so later calls fail the null checks until init
         * creates a new player.
         */
        public void destroy() {
            cancelUpdateProgressTimer();
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }

        }


    }

    /**
     * Implemented by the bound client; playPositionChanged fires on every startPosition call, and
     * updateProgress arrives on the handler's thread.
     */
    public interface AudioPlayListener {
        void updateProgress(int progress, String currentTimeStr, String totalTimeStr);
        void playStateChanged(Status state);
        void playPositionChanged(int position);
        void goLogin();
        void goPay();
    }

    private class AudioReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            BLogger.d(TAG, intent.getStringExtra("clickType"));
            // clickType comes from the broadcast extra; unknown or missing values do nothing, and
            // nothing runs before the binder exists.
            String clickType = intent.getStringExtra("clickType");
            if (audioPlayBind == null) {
                return;
            }

            if ("last".equals(clickType)) {
                audioPlayBind.playLast();

            } else if ("next".equals(clickType)) {
                audioPlayBind.playNext();

            } else if ("play".equals(clickType)) {
                // Runs the login and unlock gate before toggling, so a locked item triggers
                // goLogin or goPay instead.
                audioPlayBind.checkAble();
                audioPlayBind.playOrPause();
            } else if ("close".equals(clickType)) {
                // Pauses, then fully removes foreground status and its notification.
                audioPlayBind.pauseAndStopForeground();
                stopForeground(true);
            } else if ("jump".equals(clickType)) {
                // Collapses the notification shade before asking the binder to open the player
                // screen.
                collapseStatusBar(context);
                audioPlayBind.openPlayActivity();
            }

        }
    }


}
