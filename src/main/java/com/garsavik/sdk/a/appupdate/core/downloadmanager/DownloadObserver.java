/*
 * Watches one DownloadManager download by its id and turns each change notification into a Handler
 * message. On each onChange it re-queries that download's row and computes a whole-number percent.
 * It sends the status constant as the message's what value, and adds the percent as arg1 only
 * while the download is running. A successful or failed result is reported at most once, through
 * one shared flag, while pending, paused and running are sent again on every change.
 */
package com.garsavik.sdk.a.appupdate.core.downloadmanager;

import android.app.DownloadManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * 监听文件下载状态
 */
public class DownloadObserver extends ContentObserver {
    private final String TAG = getClass().getCanonicalName();
    /**
     * Receives the status messages; passing it to super also makes onChange run on this handler's
     * thread.
     */
    private final Handler handler;
    private final DownloadManager downloadManager;
    /**
     * Built once and reused for every query, so it matches only the download id given to the
     * constructor.
     */
    private final DownloadManager.Query query;
    /**
     * Set after the first successful or failed status, so no terminal message is sent again, even
     * if the other terminal status shows up later.
     */
    private boolean isEnd = false;

    public DownloadObserver(Handler handler, DownloadManager downloadManager, long id) {
        super(handler);
        this.handler = handler;
        this.downloadManager = downloadManager;
        this.query = new DownloadManager.Query().setFilterById(id);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        queryDownloadStatus();
    }

    private void queryDownloadStatus() {
        // Try-with-resources closes the cursor after each query; a null cursor is skipped by the
        // check below.
        try (Cursor cursor = downloadManager.query(query)) {
            // 查询按下载 id 过滤，只看第一条记录
            if (cursor != null && cursor.moveToNext()) {
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                long total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                long down = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                // Percent from 0 to 100 by integer division, e.g. 512 of 2048 bytes gives 25. A
                // zero or unknown (-1) total gives 0 instead of dividing by zero.
                int progress = (total > 0) ? (int) (down * 100 / total) : 0;
                Log.d(TAG, String.valueOf(progress));
                switch (status) {
                    case DownloadManager.STATUS_PAUSED:
                        handler.sendEmptyMessage(DownloadManager.STATUS_PAUSED);
                        Log.d(TAG, "STATUS_PAUSED");
                        break;
                    case DownloadManager.STATUS_PENDING:
                        handler.sendEmptyMessage(DownloadManager.STATUS_PENDING);
                        Log.d(TAG, "STATUS_PENDING");
                        break;
                    case DownloadManager.STATUS_RUNNING:
                        // Only the running case carries a payload, the percent in arg1;
                        // Message.obtain reuses a pooled message.
                        Message message = Message.obtain();
                        message.what = DownloadManager.STATUS_RUNNING;
                        message.arg1 = progress;
                        handler.sendMessage(message);
                        Log.d(TAG, "STATUS_RUNNING");
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        if (!isEnd) {
                            handler.sendEmptyMessage(DownloadManager.STATUS_SUCCESSFUL);
                            Log.d(TAG, "STATUS_SUCCESSFUL");
                        }
                        isEnd = true;
                        break;
                    case DownloadManager.STATUS_FAILED:
                        if (!isEnd) {
                            handler.sendEmptyMessage(DownloadManager.STATUS_FAILED);
                            Log.d(TAG, "STATUS_FAILED");
                        }
                        isEnd = true;
                        break;
                }
            }
        } catch (Exception e) {
            // Any exception during the query is printed and swallowed, so that change sends no
            // message and later changes are still handled.
            e.printStackTrace();
        }
    }
}
