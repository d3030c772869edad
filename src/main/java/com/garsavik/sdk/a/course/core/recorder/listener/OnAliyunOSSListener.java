/*
 * Upload outcome: AliyunOSS passes the object URL and local file path, or a message.
 */
package com.garsavik.sdk.a.course.core.recorder.listener;

public interface OnAliyunOSSListener {
    void uploadSuccess(String url, String videoUrl);

    void uploadFailed(String failReason);
}
