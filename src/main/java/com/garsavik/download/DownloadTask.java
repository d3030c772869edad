/*
 * Record that Gson writes into the download preferences; the transient listener and the pause and
 * cancel flags are live state only, and being volatile lets the download thread see flags set by
 * other threads.
 */
package com.garsavik.download;

import com.google.gson.JsonElement;

/**
 * 下载记录，按 key 持久化在 DownloadUtils 中
 */
public class DownloadTask {
    String key;
    String url;
    String filePath;
    String category;
    JsonElement extra;
    int status;
    long totalSize;
    long loadSize;
    transient DownloadListener listener;
    transient volatile boolean paused;
    transient volatile boolean cancelled;

    public String getKey() {
        return key;
    }

    /**
     * loadSize 512 of totalSize 2048 gives 25; a totalSize of 0 or -1, meaning length unknown,
     * gives 0.
     */
    public int getDownLoadPercent() {
        return totalSize > 0 ? (int) (loadSize * 100 / totalSize) : 0;
    }
}
