/*
 * Playback completion and failure callbacks that receive the MediaPlayer involved.
 */
package com.garsavik.sdk.a.course.core.recorder.listener;

import android.media.MediaPlayer;

public  interface OnPlayListener {
    void onCompletion(MediaPlayer mediaPlayer);
    void onFailed(MediaPlayer mediaPlayer);
}
