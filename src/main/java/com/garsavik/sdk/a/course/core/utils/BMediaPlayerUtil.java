/*
 * Eager singleton playing short asset sounds through one MediaPlayer; play always releases the
 * previous player first, and a failed load leaves no player behind.
 */
package com.garsavik.sdk.a.course.core.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

/**
 * 播放 assets 中的音效，同一时间只有一个
 */
public class BMediaPlayerUtil {

    private static final BMediaPlayerUtil INSTANCE = new BMediaPlayerUtil();

    private MediaPlayer mMediaPlayer;

    public static BMediaPlayerUtil getInstance() {
        return INSTANCE;
    }

    public void play(Context context, String assetFileName) {
        release();
        // The asset descriptor is closed when this block exits, after prepare has read from it; a
        // compressed asset cannot be opened by openFd and lands in the catch.
        try (AssetFileDescriptor fd = context.getAssets().openFd(assetFileName)) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            release();
        }
    }

    public void stop() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
    }

    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
