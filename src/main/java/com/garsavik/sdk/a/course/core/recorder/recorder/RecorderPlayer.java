/*
 * Plays one audio file at a time through a single MediaPlayer in mPlayer; startPlay discards any
 * previous player, and pause, stop and release act only on the current one.
 */
package com.garsavik.sdk.a.course.core.recorder.recorder;

import android.media.MediaPlayer;

import com.garsavik.sdk.a.course.core.recorder.listener.OnPlayListener;

/**
 * 播放录音文件
 */
public class RecorderPlayer {

    private MediaPlayer mPlayer;

    public boolean isPalying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    public void startPlay(String path, final OnPlayListener listener) {
        // Freeing the old player first keeps at most one alive.
        releasePlay();
        mPlayer = new MediaPlayer();
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (listener != null) {
                    listener.onCompletion(mp);
                }
            }
        });
        try {
            mPlayer.setDataSource(path);
            // prepare is synchronous, so the caller blocks until the file is ready; any exception
            // from setDataSource, prepare or start is reported through onFailed instead of being
            // thrown.
            mPlayer.prepare();
            mPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onFailed(mPlayer);
            }
        }
    }

    public void pausePlay() {
        if (isPalying()) {
            mPlayer.pause();
        }
    }

    public void stopPlay() {
        if (isPalying()) {
            mPlayer.stop();
        }
    }

    public void releasePlay() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
