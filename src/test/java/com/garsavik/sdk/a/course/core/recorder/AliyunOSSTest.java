/*
 * Checks a recording upload, with both the API host and the storage endpoint pointed at the local
 * server. ossAuthorize fetches credentials, then the uploader puts the file and reports the object
 * URL together with the local path. The test then checks that the stored object bytes equal the
 * file, and that the access key id and an expiry still in the future were saved in preferences.
 */
package com.garsavik.sdk.a.course.core.recorder;

import static com.garsavik.testing.TestSupport.server;
import static com.garsavik.testing.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.garsavik.aic.common.util.foundation.Utils;
import com.garsavik.sdk.a.core.BCoreSdk;
import com.garsavik.sdk.a.course.core.constant.BCourseApiConstant;
import com.garsavik.sdk.a.course.core.recorder.listener.OnAliyunOSSListener;
import com.garsavik.sdk.a.course.core.recorder.oss.AliyunOSS;
import com.garsavik.sdk.a.course.core.utils.BCourseSPUtils;
import com.garsavik.sdk.a.course.core.utils.BWarrantIdUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class AliyunOSSTest {

    @Test
    public void uploadsARecordingWithTheFetchedCredentials() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BCoreSdk.preInit(RuntimeEnvironment.getApplication(), false);
        Utils.init(RuntimeEnvironment.getApplication());
        // Both static endpoints are reassigned before authorizing, so the credential request and
        // the upload both reach the local server.
        BCourseApiConstant.AIC_HOST = server().url();
        BCourseApiConstant.OSS_ENDPOINT = server().url();
        File recording = new File(context.getFilesDir(), "oss_test.wav");
        byte[] content = "RIFF-recorded-audio".getBytes("US-ASCII");
        Files.write(recording.toPath(), content);

        // The callbacks may arrive on another thread, so the outcome is held in an AtomicReference
        // and polled with waitFor. Both callbacks set it, so a failure also ends the wait and
        // shows its reason in the assertion message.
        AtomicReference<String> outcome = new AtomicReference<>();
        AliyunOSS aliyunOSS = new AliyunOSS();
        aliyunOSS.setListener(new OnAliyunOSSListener() {
            @Override
            public void uploadSuccess(String url, String videoUrl) {
                outcome.set(url + " " + videoUrl);
            }

            @Override
            public void uploadFailed(String failReason) {
                outcome.set("failed " + failReason);
            }
        });
        BWarrantIdUtils.ossAuthorize(aliyunOSS, context, "oss_test.wav", recording.getPath());
        waitFor(() -> outcome.get() != null);

        String objectPath = "/blh-record/uAudio/oss_test.wav";
        assertEquals(server().url() + objectPath + " " + recording.getPath(), outcome.get());
        assertArrayEquals(content, server().object(objectPath));
        assertEquals("STS.localAccessKeyId", BCourseSPUtils.getInstance().getString("accessKeyId"));
        // The saved expiry must lie in the future, which shows the fetched credentials were stored
        // as still valid.
        assertTrue(BCourseSPUtils.getInstance().getLong("ossExpiration", 0) > System.currentTimeMillis());
    }
}
