/*
 * Delivers a WAV path, file name and message, or a failure message.
 */
package com.garsavik.sdk.a.course.core.recorder.listener;

public interface OnRudioListenter {
    public void onResult(String wavPath,String fileName,String message);
    public void  onFailed(String msg);
}
