/*
 * Eager process-wide singleton wrapping one RecorderPlayer, so a new play cuts off the previous
 * one; it turns the player's listener into completion and failure callbacks.
 */
package com.garsavik.sdk.a.course.core.recorder.recorder;

import android.media.MediaPlayer;

import com.garsavik.sdk.a.course.core.recorder.listener.OnPlayListener;

/**
 * 全局的录音回放：一次一个，播完或失败各有回调
 */
public class StreamAudioPlayer {

    private static final StreamAudioPlayer INSTANCE = new StreamAudioPlayer();

    private final RecorderPlayer mPlayer = new RecorderPlayer();

    public interface AudioPlayCompeletedCallback {
        void onAudioPlayCompeleted();

        void onAudioPlayFailed();
    }

    public static StreamAudioPlayer getInstance() {
        return INSTANCE;
    }

    public void play(String path, final AudioPlayCompeletedCallback callback) {
        // A failure during setup calls onAudioPlayFailed before play returns; a null callback is
        // allowed.
        mPlayer.startPlay(path, new OnPlayListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (callback != null) {
                    callback.onAudioPlayCompeleted();
                }
            }

            @Override
            public void onFailed(MediaPlayer mediaPlayer) {
                if (callback != null) {
                    callback.onAudioPlayFailed();
                }
            }
        });
    }

    public void stopPlay() {
        // Releasing after stopping frees the MediaPlayer; the next play builds a new one.
        mPlayer.stopPlay();
        mPlayer.releasePlay();
    }
}
