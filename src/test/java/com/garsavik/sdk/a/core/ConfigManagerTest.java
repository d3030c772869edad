package com.garsavik.sdk.a.core;

import static com.garsavik.testing.TestSupport.server;
import static com.garsavik.testing.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.garsavik.sdk.a.core.config.Config;
import com.garsavik.sdk.a.core.config.ConfigManager;
import com.garsavik.sdk.a.core.file.BFileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    @Test
    public void bundledConfigIsReplacedByTheOnlineOneAndSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BCoreSdk.preInit(app, true);
        Config.CONFIG_HOST = server().url();
        ConfigManager manager = ConfigManager.getInstance(app);
        manager.initData(app);
        assertEquals("0", manager.getConfigParams("IaenptSafe"));

        manager.updateOnlineConfig(app, "{\"pkg\":\"puzzle\"}");
        waitFor(() -> "1".equals(manager.getConfigParams("IaenptSafe")));

        String path = "/com.garsavik.jigsawpuzzle.a/com.garsavik.jigsawpuzzle.a.config.json";
        assertEquals("{\"pkg\":\"puzzle\"}", server().requests(path).get(0).text());
        File saved = new File(BFileUtil.getResourcePath(), "com.garsavik.jigsawpuzzle.a.config.json");
        assertTrue(new String(Files.readAllBytes(saved.toPath())).contains("\"KfUrl\":\"/kf/index.html\""));
        assertEquals("baic_home_android", manager.getAdConfig().getString("home"));
    }
}
