/*
 * Callbacks VideoPlayView sends as a video moves through prepare, start, progress, pause,
 * completion, failure and destroy.
 */
package com.garsavik.sdk.a.video.api;

/**
 * 视频播放回调，均在主线程回调
 */
public interface VideoListener {

    void onVideoPrepared();

    /**
     * 播放中定时回调，单位毫秒
     */
    void onVideoProgressUpdated(long currentTime, long duration);

    /**
     * @return true 表示已处理；false 时播放器按播放结束处理（随后回调 onVideoCompletion）
     */
    boolean onVideoFailed(int errorCode, String errorMessage);

    void onVideoPaused();

    void onVideoStart();

    void onVideoCompletion();

    void onVideoDestroy();
}
