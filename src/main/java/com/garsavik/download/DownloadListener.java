/*
 * Called from DownloadUtils' three-thread pool: onDownloading fires each time the whole percent
 * changes, then an end callback reports success, pause, cancel or error, and UI code must switch
 * threads itself.
 */
package com.garsavik.download;

/**
 * 下载回调，在下载线程中回调
 */
public interface DownloadListener {

    void onDownloading(DownloadTask task, long totalSize, long loadSize, int percent);

    void onDownloadSuccess(DownloadTask task, String filePath);

    void onPause(DownloadTask task, long pauseSize, long totalSize, int percent);

    void onCancel(DownloadTask task);

    /**
     * @param errorCode HTTP 状态码，网络或读写异常时为 -1
     */
    void onError(DownloadTask task, int errorCode);
}
