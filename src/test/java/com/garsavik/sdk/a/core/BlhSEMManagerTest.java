package com.garsavik.sdk.a.core;

import static com.garsavik.testing.TestSupport.server;
import static com.garsavik.testing.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.garsavik.sdk.a.core.cpa.BlhSEMManager;
import com.garsavik.sdk.a.core.cpa.SEMActiveReq;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BlhSEMManagerTest {

    @Test
    public void activeReportReachesTheServerSignedAndIsRemembered() {
        Application app = RuntimeEnvironment.getApplication();
        BCoreSdk.preInit(app, true);
        BlhSEMManager.setReportActiveHost(server().url());
        BlhSEMManager manager = BlhSEMManager.getInstance();

        manager.saveActiveTime(app);
        long activeTime = manager.getActiveTime(app);
        manager.saveActiveTime(app);
        manager.reportActiveV2(app, new SEMActiveReq());
        waitFor(() -> !server().requests("/cpa/active2").isEmpty());

        String query = server().requests("/cpa/active2").get(0).query;
        assertTrue(query, query.matches("__se_time=\\d+&__se_token=[^&]+&__se_signature=[0-9a-f]{32}"));
        assertTrue(manager.hasReportActive(app));
        assertTrue(activeTime > 0);
        assertEquals(activeTime, manager.getActiveTime(app));
    }
}
