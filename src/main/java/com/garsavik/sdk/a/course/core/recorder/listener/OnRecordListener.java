/*
 * Single callback that reports a recording failure as a message.
 */
package com.garsavik.sdk.a.course.core.recorder.listener;

public interface OnRecordListener {
    /**
     * 录制失败..
     */
    void onFailed(String msg);
}
