/*
 * Prepares a picture book for display by getting its zip archive, unpacking it and handing the
 * parsed content to a PictureBookView. On the background thread, a book whose download is already
 * finished and non-empty goes straight to extraction. Otherwise it is queued with the download
 * manager, and mDownloadListener starts extraction when the download succeeds. Extraction reads
 * index.json into a PictureBookContent, sorts its pages and posts the result to the view. Any
 * failure is posted to the view's PlayListener, and the view is held weakly so the task never
 * keeps it alive.
 */
package com.garsavik.sdk.a.course.core.view.picturebook;

import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.garsavik.download.DownloadEntity;
import com.garsavik.download.DownloadListener;
import com.garsavik.download.DownloadTask;
import com.garsavik.download.DownloadUtils;
import com.garsavik.sdk.a.core.file.BFileUtil;
import com.garsavik.sdk.a.core.log.BLogger;
import com.garsavik.sdk.a.course.core.bean.BPictureBookBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 下载解压任务
 */


public class PreparedTask extends AsyncTask<BPictureBookBean, Integer, Void> {

    private final String TAG = "PictureBook";

    /**
     * Weak so a destroyed view can be collected while the task runs; every use below checks for
     * null and drops the result when the view is gone.
     */
    private WeakReference<PictureBookView> mWeakReference;
    /**
     * Defaults for a book without a series id; downloadPicBook overwrites both fields, and
     * unZipFile uses whatever TEMP_DIR holds at that moment.
     */
    private String FILE_DIR = BFileUtil.getBasePath() + "blh_pb/";
    private String TEMP_DIR = BFileUtil.getBasePath() + "blh_pb/cache/";


    public PreparedTask(PictureBookView view) {
        mWeakReference = new WeakReference<>(view);
    }


    @Override
    protected Void doInBackground(BPictureBookBean... bBeans) {
        // A task cancelled before it starts does nothing; later checks sit in unZipFile and in the
        // download progress callback.
        if (isCancelled()) {
            BLogger.w(TAG, "doInBackground cancelled");
            return null;
        }
        // Only the first bean is handled; any further arguments are ignored.
        getPictureBook(bBeans[0]);
        return null;
    }


    private void getPictureBook(BPictureBookBean bBean) {
        // 5: download finished
        if (DownloadUtils.getDownloadStatusForKey(bBean.getUrl()) == 5) {
            // The download manager is keyed by the book URL, so the URL alone finds the saved
            // archive.
            String filePath = DownloadUtils.getFilePathForKey(bBean.getUrl());
            File file = new File(filePath);
            // A missing or zero-length file falls through to a fresh download rather than a
            // failing extraction.
            if (file.exists() && file.isFile() && file.length() > 0) {
                BLogger.i(TAG, "has download !!! ready unzip");
                unZipFile(file);
                return;
            }
        }
        BLogger.i(TAG, "has not download !!! ready download");
        downloadPicBook(bBean);
    }


    private void downloadPicBook(BPictureBookBean bBean) {
        BLogger.i(TAG, "start download pic book URL:" + bBean.getUrl());
        String key = bBean.getUrl();
        String fileName = BFileUtil.getFileNameForUrl(key);
        //文件保存到 basePath 下的 blh_pb/ 文件夹中
        if (!TextUtils.isEmpty(bBean.getSeriesId())) {
            // For example, series id "s1" saves to basePath + "blh_pb/s1/" and extracts under
            // basePath + "blh_pb/cache/s1/".
            FILE_DIR = BFileUtil.getBasePath() + "blh_pb/" + bBean.getSeriesId() + "/";
            TEMP_DIR = BFileUtil.getBasePath() + "blh_pb/cache/" + bBean.getSeriesId() + "/";
        } else {
            FILE_DIR = BFileUtil.getBasePath() + "blh_pb/";
            TEMP_DIR = BFileUtil.getBasePath() + "blh_pb/cache/";
        }
        //添加到下载列表中
        DownloadEntity entity = new DownloadEntity(key, key, FILE_DIR, fileName, bBean.getDownloadCategory(), bBean);
        // Returns once the download is queued; the rest of the work runs from mDownloadListener
        // callbacks.
        DownloadUtils.addDownload(entity, mDownloadListener);
    }


    private void unZipFile(File file) {
        BLogger.i(TAG, "start unzip file");
        if (isCancelled()) {
            return;
        }
        try {
            String zipFilePath = file.getAbsolutePath();
            System.out.println("--------------" + file.getAbsolutePath());
            String fileName = file.getName();
            // For "book1.zip" the key is "book1", giving the folder TEMP_DIR + "book1/".
            String key = fileName.substring(0, fileName.lastIndexOf("."));
            String des = key + "/";
            BLogger.i(TAG, "folder name:" + des);

            String folderPath = TEMP_DIR + des;

            File newFolder = new File(folderPath);

            // Old contents are removed first so pages from an earlier extraction cannot mix with
            // the new ones.
            if (newFolder.exists()) {
                BFileUtil.deleteAllFiles(newFolder);
                BLogger.i(TAG, "delete old unzip file");
            }
            newFolder.mkdirs();

            // The whole archive is extracted into TEMP_DIR, not into folderPath, so its entries
            // must carry the key folder themselves for index.json to be found.
            unZipFolder(zipFilePath, TEMP_DIR);

            File unzipFile = new File(folderPath);

            if (unzipFile.isDirectory()) {
                BLogger.i(TAG, "unzip success :" + unzipFile.getAbsolutePath());
                fileToPictureBook(folderPath);
            } else {
                throw new IllegalArgumentException("unZip file error");
            }
        } catch (Exception e) {
            e.printStackTrace();
            BLogger.e(TAG, e.getMessage());
            // Deleting the archive means the next run fails the exists check in getPictureBook and
            // downloads it again.
            BFileUtil.deleteAllFiles(file);
            onError(e, "unzip file error");

        }

    }


    private void fileToPictureBook(String folderPath) throws Exception {

        BLogger.i(TAG, "start convert data  \n" + "folder:" + folderPath);
        // A missing index.json makes FileInputStream throw, which unZipFile catches and reports as
        // an unzip error.
        String json = readJsonForFile(folderPath + "index.json");
        BLogger.i(TAG, "convert data success:");
        BLogger.json(TAG, json);
        PictureBookContent content = JSON.parseObject(json, PictureBookContent.class);
        // Records the extraction folder on the content along with the parsed pages.
        content.setPath(folderPath);
        picBookViewStartPlay(content);
    }


    private void picBookViewStartPlay(PictureBookContent content) {
        final PictureBookView pictureBookView = getPictureBookView();
        if (content == null || pictureBookView == null) {
            return;
        }
        final PictureBookContent sortedContent = sortPictureBookBean(content);
        // View.post runs onPrepared on the UI thread, since this method may run on the background
        // or a download callback thread.
        pictureBookView.post(new Runnable() {
            @Override
            public void run() {
                if (pictureBookView != null) {
                    pictureBookView.onPrepared(sortedContent);
                }
            }
        });

    }


    private PictureBookView getPictureBookView() {
        return mWeakReference.get();
    }


    private PlayListener getPlayListener() {
        PictureBookView view = getPictureBookView();
        if (view != null) {
            return view.getListener();
        }
        return null;
    }


    /**
     * exception is null for download failures, which carry only an error code in msg.
     */
    private void onError(@Nullable final Throwable exception, final String msg) {

        final PictureBookView pictureBookView = getPictureBookView();
        if (pictureBookView == null) {
            return;
        }

        pictureBookView.post(new Runnable() {
            @Override
            public void run() {
                PlayListener listener = getPlayListener();
                if (listener != null && pictureBookView != null) {
                    listener.onError(pictureBookView, exception, msg);
                }
            }
        });

    }


    private String readJsonForFile(String fileName) throws IOException {

        FileInputStream inputStream = new FileInputStream(fileName);
        // The buffer is sized from available() and filled by a single read, then decoded as UTF-8.
        byte[] buffer = new byte[inputStream.available()];
        inputStream.read(buffer);

        String json = new String(buffer, "UTF-8");
        inputStream.close();
        return json;
    }


    /**
     * Version 2 and 3 books sort their page lists by getP ascending, in place; other versions sort
     * the pages map by its Float values.
     */
    private PictureBookContent sortPictureBookBean(PictureBookContent json) {
        if (json.getVersion() == 2) {
            Collections.sort(json.getPagesv2(), new Comparator<PictureBookContent.Pagesv2Bean>() {
                @Override
                public int compare(PictureBookContent.Pagesv2Bean t0, PictureBookContent.Pagesv2Bean t1) {
                    return t0.getP() == t1.getP() ? 0 : t0.getP() > t1.getP() ? 1 : -1;
                }
            });
            return json;
        }

        if (json.getVersion() == 3) {
            Collections.sort(json.getPagesv3(), new Comparator<PictureBookContent.Pagesv3Bean>() {
                @Override
                public int compare(PictureBookContent.Pagesv3Bean t0, PictureBookContent.Pagesv3Bean t1) {
                    return t0.getP() == t1.getP() ? 0 : t0.getP() > t1.getP() ? 1 : -1;
                }
            });
            return json;
        }

        // For example, {"a": 2.5, "b": 1.0} becomes {"b": 1.0, "a": 2.5}.
        LinkedHashMap<String, Float> hashMap = json.getPages();
        List<Map.Entry<String, Float>> list = new ArrayList<Map.Entry<String, Float>>(hashMap.entrySet());
        Collections.sort(list, new Comparator<Map.Entry<String, Float>>() {
            @Override
            public int compare(Map.Entry<String, Float> t0, Map.Entry<String, Float> t1) {
                return t0.getValue() - t1.getValue() == 0 ? 0 : t0.getValue() - t1.getValue() > 0 ? 1 : -1;
            }
        });

        // A LinkedHashMap keeps the sorted insertion order, which a plain HashMap would lose.
        Map<String, Float> sortedHashMap = new LinkedHashMap<String, Float>();
        for (Map.Entry<String, Float> entry : list) {
            sortedHashMap.put(entry.getKey(), entry.getValue());
        }
        json.setPages((LinkedHashMap) sortedHashMap);
        return json;
    }

    /**
     * 解压zip压缩文件到指定目录
     *
     * @param zipFile 压缩文件
     * @param descDir 解压目录
     */
    private static void unZipFolder(String zipFile, String descDir) throws Exception {

        // The stream reads entries one after another, so each entry's bytes must be copied before
        // getNextEntry moves on.
        try (ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(zipFile))) {
        ZipEntry zipEntry;
        // entries resolving outside descDir are skipped
        String canonicalDir = new File(descDir).getCanonicalPath() + File.separator;

        String fileName;
        while ((zipEntry = zipInputStream.getNextEntry()) != null) {

            fileName = zipEntry.getName();
            if (zipEntry.isDirectory()) {
                // strip the trailing slash

                fileName = fileName.substring(0, fileName.length() - 1);
                // Directory names end in "/", so "img/" becomes "img" before it is joined to
                // descDir.
                File folder = new File(descDir + File.separator + fileName);
                // The separator is appended to both sides so a sibling such as "cache2" does not
                // pass as inside "cache".
                if (!(folder.getCanonicalPath() + File.separator).startsWith(canonicalDir)) {
                    continue;
                }
                folder.mkdirs();
            } else {

                File file = new File(descDir + File.separator + fileName);
                // An entry such as "../x.png" resolves outside descDir and is skipped without
                // being written.
                if (!file.getCanonicalPath().startsWith(canonicalDir)) {
                    continue;
                }
                // Parent folders are created here when no earlier directory entry made them.
                file.getParentFile().mkdirs();
                file.createNewFile();
                try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                int len;
                byte[] buffer = new byte[1024];
                // read returns -1 at the end of the current entry only, not of the whole archive.
                while ((len = zipInputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, len);
                    fileOutputStream.flush();
                }
                }
            }

        }
        }
    }


    /**
     * Download callbacks drive the rest of the task after downloadPicBook queues the book.
     */
    private DownloadListener mDownloadListener = new DownloadListener() {
        @Override
        public void onDownloading(DownloadTask task, long totalSize, long loadSize, int percent) {
            // A cancelled task pauses its download on the next progress report instead of letting
            // it finish.
            if (isCancelled()) {
                DownloadUtils.pauseDownloadForKey(task.getKey());
            }
            BLogger.i(TAG, "downloading ++ key : \n" + task.getKey() + task.getDownLoadPercent());

        }

        @Override
        public void onDownloadSuccess(DownloadTask task, String filePath) {
            BLogger.i(TAG, "download pb success key: \n" + task.getKey() + "\n++++filepath:\n" + filePath);
            File file = new File(filePath);
            // Extraction starts only if the reported path is an existing regular file; otherwise
            // nothing is reported to the view.
            if (file.exists() && file.isFile()) {
                unZipFile(file);
            }

        }

        // Pause and cancel are not passed on to the view, so its listener hears nothing for them.
        @Override
        public void onPause(DownloadTask task, long pauseSize, long totalSize, int percent) {

        }

        @Override
        public void onCancel(DownloadTask task) {

        }

        @Override
        public void onError(DownloadTask task, int errorCode) {
            BLogger.e(TAG, "download error " + errorCode);
            // Reported with a null exception; the message carries the URL key, and the error code
            // is only logged.
            PreparedTask.this.onError(null, "download error !!" + task.getKey());

        }
    };


}
