/*
 * Builds recording paths under the app's private files/record directory, creating it on each
 * lookup.
 */
package com.garsavik.sdk.a.course.core.recorder.util;

import android.content.Context;

import java.io.File;

/**
 * 录音文件的位置：应用 files 下的 record 目录
 */
public class RecordFileUtil {

    public static File getRecordingPath(Context context) {
        File dir = new File(context.getFilesDir(), "record");
        dir.mkdirs();
        return dir;
    }

    public static String getPcmRecordingPath(String fileName, Context context) {
        // For name "a1" this gives files/record/a1.pcm, and the WAV lookup gives
        // files/record/a1.wav, so the two sit side by side.
        return new File(getRecordingPath(context), fileName + ".pcm").getPath();
    }

    public static String getWavRecordingPath(String fileName, Context context) {
        return new File(getRecordingPath(context), getFileName(fileName)).getPath();
    }

    /**
     * WAV 文件名
     */
    public static String getFileName(String fileName) {
        return fileName + ".wav";
    }
}
