/*
 * Callback interface that receives a byte array of recorded data with two int bounds.
 */
package com.garsavik.sdk.a.course.core.recorder.audio;

public interface RecordStreamListener {

    void recordOfByte(byte[] data, int begin, int end);

}
