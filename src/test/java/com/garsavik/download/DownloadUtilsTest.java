package com.garsavik.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garsavik.sdk.a.core.BCoreSdk;
import com.garsavik.server.LocalServer;
import com.garsavik.testing.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@RunWith(RobolectricTestRunner.class)
public class DownloadUtilsTest {

    @Test
    public void downloadsWithProgressAndReportsFailure() throws Exception {
        BCoreSdk.preInit(RuntimeEnvironment.getApplication(), false);
        LocalServer server = TestSupport.server();
        final String body = String.join("", Collections.nCopies(20000, "0123456789"));
        server.route("/download/book.zip", exchange -> body);
        String dir = RuntimeEnvironment.getApplication().getFilesDir() + "/blh_pb/";
        String okUrl = server.url() + "/download/book.zip";
        String badUrl = server.url() + "/download/missing.zip";

        final List<Integer> percents = Collections.synchronizedList(new ArrayList<>());
        final Map<String, Object> results = new ConcurrentHashMap<>();
        DownloadListener listener = new DownloadListener() {
            public void onDownloading(DownloadTask task, long totalSize, long loadSize, int percent) {
                percents.add(percent);
            }
            public void onDownloadSuccess(DownloadTask task, String filePath) { results.put(task.getKey(), filePath); }
            public void onPause(DownloadTask task, long pauseSize, long totalSize, int percent) { }
            public void onCancel(DownloadTask task) { }
            public void onError(DownloadTask task, int errorCode) { results.put(task.getKey(), errorCode); }
        };
        DownloadUtils.addDownload(new DownloadEntity(okUrl, okUrl, dir, "book.zip", "pb", Collections.singletonMap("url", okUrl)), listener);
        DownloadUtils.addDownload(new DownloadEntity(badUrl, badUrl, dir, "missing.zip", "pb", Collections.singletonMap("url", badUrl)), listener);
        TestSupport.waitFor(() -> results.size() == 2);

        assertEquals(dir + "book.zip", results.get(okUrl));
        assertArrayEquals(body.getBytes(), Files.readAllBytes(new File(dir, "book.zip").toPath()));
        assertTrue(percents.size() > 2);
        assertEquals(100, (int) percents.get(percents.size() - 1));
        assertEquals(5, DownloadUtils.getDownloadStatusForKey(okUrl));
        assertEquals(dir + "book.zip", DownloadUtils.getFilePathForKey(okUrl));

        assertEquals(404, results.get(badUrl));
        assertEquals(4, DownloadUtils.getDownloadStatusForKey(badUrl));
        assertFalse(new File(dir, "missing.zip").exists());
        assertEquals(1, DownloadUtils.getDownloadListForCategory("pb", Map.class).size());
    }
}
