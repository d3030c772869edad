package com.garsavik.sdk.a.ucui.core.ui.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.garsavik.sdk.a.core.log.BLogger;

/**
 * Plays the user center's sounds from assets, one at a time: a new sound stops the one before.
 */
public class BUserMediaPlayerUtil {

    private static final String TAG = "BUserMediaPlayerUtil";
    private static final BUserMediaPlayerUtil INSTANCE = new BUserMediaPlayerUtil();
    private static MediaPlayer mediaPlayer;

    public static BUserMediaPlayerUtil getInstance() {
        return INSTANCE;
    }

    /**
     * A sound that is missing or cannot be played is only logged.
     */
    public static void play(Context context, String assetName) {
        stop();
        MediaPlayer player = new MediaPlayer();
        try (AssetFileDescriptor fd = context.getAssets().openFd(assetName)) {
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            player.setOnCompletionListener(mp -> stop());
            player.prepare();
            player.start();
            mediaPlayer = player;
        } catch (Exception e) {
            player.release();
            BLogger.e(TAG, assetName + ": " + e);
        }
    }

    public void playMusic(Context context, String assetName) {
        play(context, assetName);
    }

    public static void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
