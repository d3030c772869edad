/*
 * Callbacks across a video ad's life: init, ready, start, pause, progress, completion, errors with
 * a code and message, and destroy.
 */
package com.garsavik.sdk.a.union.api;

/**
 * 视频广告播放回调
 */
public interface BUnionVideoListener {

    void onVideoInit();

    void onVideoReady();

    /**
     * @param progress 播放进度百分比 0-100
     */
    void onVideoProgress(int progress);

    void onVideoPause();

    void onVideoStart();

    void onVideoCompleted();

    void onVideoError(int errorCode, String errorMsg);

    void onVideoDestroy();
}
