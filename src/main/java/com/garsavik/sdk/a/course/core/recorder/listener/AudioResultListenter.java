/*
 * Callbacks for a recording session: the final result body or raw JSON, volume levels, raw audio
 * buffers, start, stop and timeout events, integer error codes, readiness and playback completion.
 */
package com.garsavik.sdk.a.course.core.recorder.listener;

import com.garsavik.sdk.a.course.core.recorder.thirdparty.AudioResultBody;

import org.json.JSONObject;

public interface AudioResultListenter {
    // 返回结果
    public void onEnd(AudioResultBody audioResultBody);

    // 返回原型结果
    public void onResult(JSONObject jsonObject);

    // 音量
    public void onUpdateVolume(int volume);

    // 原音
    public void onRecordingBuffer(byte[] buffer, int len);

    public void onBegin();

    public void onRecordLengthOut();

    public void onFrontVadTimeOut();

    public void onBackVadTimeOut();

    public void onRecordStop();

    public void audioErrorCallback(int err);

    /**
     * 准备完毕
     */
    void onReady();

    /**
     * 播放完毕
     */
    void onPlayCompeleted();
}
