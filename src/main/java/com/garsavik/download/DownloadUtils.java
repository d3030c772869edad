/*
 * Public methods and finish share one class lock over RUNNING and the preferences store.
 * addDownload stores a record with status 1, adds the task to RUNNING and queues download on the
 * pool. download streams the body into the file, reporting through the listener, and ends in
 * finish, which sets the final status, removes the task from RUNNING and saves it. Pause and
 * delete only set flags that the running loop checks.
 */
package com.garsavik.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.garsavik.sdk.a.core.BCoreSdk;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 文件下载：HttpURLConnection 写到 DownloadEntity 的目录，记录（状态、大小、extra）按 key 存在 SharedPreferences 中。
 * 状态：0 无记录，1 等待，2 下载中，3 暂停，4 失败，5 完成
 */
public class DownloadUtils {
    private static final int STATUS_WAIT = 1;
    private static final int STATUS_DOWNLOADING = 2;
    private static final int STATUS_PAUSE = 3;
    private static final int STATUS_ERROR = 4;
    private static final int STATUS_DONE = 5;

    private static final Gson GSON = new Gson();
    /**
     * Three worker threads, so at most three downloads run at once and later ones wait in the pool
     * queue with status 1.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    /**
     * 等待和下载中的任务
     */
    private static final Map<String, DownloadTask> RUNNING = new HashMap<>();

    /**
     * RUNNING is checked first, so a live task reports 2 even though its stored record still says
     * 1 until finish saves it.
     */
    public static synchronized int getDownloadStatusForKey(String key) {
        DownloadTask task = getTask(key);
        return task == null ? 0 : task.status;
    }

    public static synchronized String getFilePathForKey(String key) {
        DownloadTask task = getTask(key);
        return task == null ? null : task.filePath;
    }

    /**
     * 同 key 已在下载时只换监听
     */
    public static synchronized void addDownload(DownloadEntity entity, DownloadListener listener) {
        DownloadTask task = RUNNING.get(entity.key);
        // A paused or cancelled task still in RUNNING is replaced: the new task takes the map
        // slot, and the old task's finish skips both the map and the store through the identity
        // check. A resumed key starts over, and FileOutputStream rewrites the file from its first
        // byte.
        if (task != null && !task.cancelled && !task.paused) {
            task.listener = listener;
            return;
        }
        task = new DownloadTask();
        task.key = entity.key;
        task.url = entity.url;
        task.filePath = new File(entity.dir, entity.fileName).getAbsolutePath();
        task.category = entity.category;
        // extra becomes a JSON tree now, so later changes to the caller's object are not stored.
        task.extra = GSON.toJsonTree(entity.extra);
        task.status = STATUS_WAIT;
        task.listener = listener;
        RUNNING.put(task.key, task);
        // The record is written with status 1 before the pool runs the task.
        save(task);
        final DownloadTask newTask = task;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                download(newTask);
            }
        });
    }

    public static synchronized void pauseDownloadForKey(String key) {
        DownloadTask task = RUNNING.get(key);
        if (task != null) {
            // This only sets a flag: the loop checks it after each read, so a task still queued or
            // still connecting pauses only once data arrives, and it then saves status 3.
            task.paused = true;
        }
    }

    /**
     * 已完成的记录中属于该分类的 extra
     */
    public static synchronized <T> List<T> getDownloadListForCategory(String category, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        // Walks every stored record, so running tasks are judged by their stored status, which is
        // not yet 5.
        for (Object json : prefs().getAll().values()) {
            DownloadTask task = GSON.fromJson((String) json, DownloadTask.class);
            if (task.status == STATUS_DONE && TextUtils.equals(category, task.category)) {
                // extra is rebuilt as the caller's class from the stored JSON tree.
                list.add(GSON.fromJson(task.extra, clazz));
            }
        }
        return list;
    }

    /**
     * 删除记录和文件，下载中的任务被取消
     */
    public static synchronized void deleteDownloadForKey(String key) {
        DownloadTask task = RUNNING.get(key);
        if (task != null) {
            // finish never saves a cancelled task, so the record removed below is not written
            // back; the loop itself removes the task from RUNNING and deletes its file.
            task.cancelled = true;
        }
        task = getTask(key);
        if (task != null) {
            // getTask finds a live task in RUNNING before the stored record, so this deletes
            // either a finished file or a partial one.
            new File(task.filePath).delete();
        }
        prefs().edit().remove(key).commit();
    }

    /**
     * Runs on a pool thread without the class lock; every change to RUNNING or to the store goes
     * through finish or the synchronized block below.
     */
    private static void download(DownloadTask task) {
        HttpURLConnection connection = null;
        File file = new File(task.filePath);
        try {
            connection = (HttpURLConnection) new URL(task.url).openConnection();
            // A 15 s connect timeout and a 30 s read timeout; expiring either raises an
            // IOException, which is reported as -1.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            int code = connection.getResponseCode();
            // Any code other than 200 ends the run with status 4 and passes that code to onError.
            if (code != HttpURLConnection.HTTP_OK) {
                finish(task, STATUS_ERROR);
                task.listener.onError(task, code);
                return;
            }
            // getContentLengthLong gives -1 when the length is unknown, and the percent then stays
            // 0.
            task.totalSize = connection.getContentLengthLong();
            task.status = STATUS_DOWNLOADING;
            // If the directory still does not exist, FileOutputStream below fails with an
            // IOException.
            file.getParentFile().mkdirs();
            int percent = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    // The flags are checked after each read and before that chunk is written, so
                    // the last chunk read is dropped on cancel or pause.
                    if (task.cancelled) {
                        break;
                    }
                    if (task.paused) {
                        // Saves status 3 with the bytes written so far; the streams close as the
                        // return leaves the try block.
                        finish(task, STATUS_PAUSE);
                        task.listener.onPause(task, task.loadSize, task.totalSize, task.getDownLoadPercent());
                        return;
                    }
                    out.write(buffer, 0, len);
                    task.loadSize += len;
                    // 百分比变化时才回调
                    if (percent != task.getDownLoadPercent()) {
                        percent = task.getDownLoadPercent();
                        task.listener.onDownloading(task, task.totalSize, task.loadSize, percent);
                    }
                }
            }
            if (task.cancelled) {
                // Only a task that still owns its key removes itself and deletes the file, so a
                // newer task for the same key keeps both.
                synchronized (DownloadUtils.class) {
                    if (RUNNING.get(task.key) == task) {
                        RUNNING.remove(task.key);
                        file.delete();
                    }
                }
                task.listener.onCancel(task);
                return;
            }
            // Saves status 5 with the final sizes before reporting the path.
            finish(task, STATUS_DONE);
            task.listener.onDownloadSuccess(task, task.filePath);
        } catch (IOException e) {
            finish(task, STATUS_ERROR);
            task.listener.onError(task, -1);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Sets the status, then removes and saves the task only if it still owns its key, and never
     * saves a cancelled task.
     */
    private static synchronized void finish(DownloadTask task, int status) {
        task.status = status;
        if (RUNNING.get(task.key) == task) {
            RUNNING.remove(task.key);
            if (!task.cancelled) {
                save(task);
            }
        }
    }

    /**
     * A live task in RUNNING wins over the stored JSON; an unknown key gives null.
     */
    private static DownloadTask getTask(String key) {
        DownloadTask task = RUNNING.get(key);
        if (task != null) {
            return task;
        }
        String json = prefs().getString(key, null);
        return json == null ? null : GSON.fromJson(json, DownloadTask.class);
    }

    private static void save(DownloadTask task) {
        // commit writes synchronously on the calling thread; both callers hold the class lock.
        prefs().edit().putString(task.key, GSON.toJson(task)).commit();
    }

    private static SharedPreferences prefs() {
        return BCoreSdk.getAppContext().getSharedPreferences("blh_download", Context.MODE_PRIVATE);
    }
}
