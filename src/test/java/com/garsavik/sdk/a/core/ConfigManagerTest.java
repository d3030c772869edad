/*
 * Checks that startup fetches the online config from the local server and that it replaces the
 * bundled copy in memory. It also checks that the request carries the cpId, that the fetched JSON
 * is written under BFileUtil's resource path, and that the ad config is read from it.
 */
package com.garsavik.sdk.a.core;

import static com.garsavik.testing.TestSupport.server;
import static com.garsavik.testing.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.garsavik.sdk.a.core.config.ConfigManager;
import com.garsavik.sdk.a.core.file.BFileUtil;
import com.garsavik.testing.CourseTestSetup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    @Test
    public void bundledConfigIsReplacedByTheOnlineOneAtStartAndSaved() throws Exception {
        // The endpoint path and the saved file name are both built from the same package-style
        // name.
        String path = "/com.garsavik.jigsawpuzzle.a/com.garsavik.jigsawpuzzle.a.config.json";
        int before = server().requests(path).size();
        Application app = CourseTestSetup.init();
        // The fetch runs in the background and the bundled value stays until the server's value
        // arrives, so the test polls the value rather than reading it once.
        ConfigManager manager = ConfigManager.getInstance(app);
        // the bundled copy says 0, the server's 1
        waitFor(() -> "1".equals(manager.getConfigParams("IaenptSafe")));

        assertTrue(server().requests(path).get(before).text().contains("\"cpId\":\"blh\""));
        File saved = new File(BFileUtil.getResourcePath(), "com.garsavik.jigsawpuzzle.a.config.json");
        assertTrue(new String(Files.readAllBytes(saved.toPath())).contains("\"KfUrl\":\"/kf/index.html\""));
        // The ad config value comes from the same fetched JSON.
        assertEquals("baic_home_android", manager.getAdConfig().getString("home"));
    }
}
