/*
 * Checks the first-start activation report. App start posts to /cpa/active2 with time, token and
 * signature query parameters and the stored active time as a JSON body, and it marks the report as
 * sent. A later appInit keeps the first active time.
 */
package com.garsavik.sdk.a.core;

import static com.garsavik.testing.TestSupport.server;
import static com.garsavik.testing.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.garsavik.course.MyApplication;
import com.garsavik.sdk.a.core.cpa.BlhSEMManager;
import com.garsavik.server.LocalServer;
import com.garsavik.testing.CourseTestSetup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlhSEMManagerTest {

    @Test
    public void firstStartReportsItsActiveTimeSigned() {
        // Counting earlier requests first lets the test pick out the one sent by this start, even
        // when other tests in the run have already hit the path.
        int before = server().requests("/cpa/active2").size();
        Application app = CourseTestSetup.init();
        waitFor(() -> server().requests("/cpa/active2").size() > before);

        BlhSEMManager manager = BlhSEMManager.getInstance();
        long activeTime = manager.getActiveTime(app);
        LocalServer.Exchange report = server().requests("/cpa/active2").get(before);
        // The signature must be exactly 32 lowercase hex digits, and the time must be all digits.
        assertTrue(report.query, report.query.matches("__se_time=\\d+&__se_token=[^&]+&__se_signature=[0-9a-f]{32}"));
        assertEquals("{\"activeTime\":" + activeTime + "}", report.text());
        assertTrue(manager.hasReportActive(app));

        // a later start keeps the first active time
        ((MyApplication) app).appInit();
        assertEquals(activeTime, manager.getActiveTime(app));
    }
}
