/*
 * Checks that BAicCommonSdk.openCashier picks its path from the channel AppConfig was last
 * initialised with. The three cases run in order within one fresh process. With "self", the user
 * center's cashier activity starts. With "aligenie", the host listener's showCashierBlock gets the
 * same config. With "xiaodu", a purchase request goes to the installed master and the VIP state
 * stays unchanged. Each case re-inits AppConfig, while the blocked reference and the queue of
 * started activities carry over from the case before.
 */
package com.garsavik.aic.common;

import static com.garsavik.testing.CourseTestSetup.fromBot;
import static com.garsavik.testing.CourseTestSetup.installDuerMaster;
import static com.garsavik.testing.CourseTestSetup.newProcess;
import static com.garsavik.testing.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.garsavik.aic.common.constant.UserInfoConstant;
import com.garsavik.aic.common.listener.BAicCommonListener;
import com.garsavik.sdk.a.uc.BUcSdk;
import com.garsavik.sdk.a.uc.api.config.BUcInitConfig;
import com.garsavik.sdk.a.ucui.BUcUiSdk;
import com.garsavik.sdk.a.ucui.api.config.BUcUiCashierConfig;
import com.garsavik.sdk.a.ucui.api.config.BUcUiConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class BAicCommonSdkTest {

    @Test
    public void openCashierRoutesByChannel() throws Exception {
        // The SDKs below keep static state, such as AppConfig.INSTANCE and
        // UserInfoConstant.XD_CHILD_VIP, so the test begins from a new process.
        newProcess();
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Holds the config that showCashierBlock receives. It stays null as long as no channel
        // routes to the host.
        AtomicReference<BUcUiCashierConfig> blocked = new AtomicReference<>();
        BAicCommonSdk.agreeInit(app, "blh", new BAicCommonListener() {
            @Override
            public void showCashierBlock(Activity a, BUcUiCashierConfig config) {
                blocked.set(config);
            }
        });
        // The same config object serves every channel, so assertSame below shows the host received
        // this very object.
        BUcUiCashierConfig config = new BUcUiCashierConfig.Builder().withPid("p1").withSource(17).withCateId("3").build();

        // own channel: the user center's cashier page
        BUcUiSdk.init(app, new BUcUiConfig(), null);
        AppConfig.INSTANCE.init("self", "PUZZLE", false, false, "");
        BAicCommonSdk.openCashier(activity, config);
        // getNextStartedActivity takes the intent off the queue. The later null check therefore
        // sees only activities started after this point.
        Intent cashier = shadowOf(app).getNextStartedActivity();
        assertNotNull(cashier);
        // The class name is passed as the message, so a failure shows which activity did start.
        assertTrue(cashier.getComponent().getClassName(), cashier.getComponent().getClassName().contains("Cashier"));
        assertNull(blocked.get());

        // AliGenie: the host blocks with its own cashier
        AppConfig.INSTANCE.init("aligenie", "PUZZLE", false, false, "");
        BAicCommonSdk.openCashier(activity, config);
        assertSame(config, blocked.get());
        assertNull(shadowOf(app).getNextStartedActivity());

        // xiaodu: the DuerOS master is asked to sell the VIP; nothing is paid until it reports success
        installDuerMaster();
        AppConfig.INSTANCE.init("xiaodu", "PUZZLE", false, false, "");
        // Drops the manager from the earlier setup so that preInit can configure it again for
        // "duer_os" with this bot id and key.
        BUcSdk.removeManager();
        BUcSdk.preInit(app, new BUcInitConfig.Builder("duer_os").withDuerOsConfig("bot1", "key1").build(), null);
        BUcSdk.agreeInit();
        waitFor(() -> fromBot(1, "") != null);
        // Set to "unpurchased" so that the last assertion shows openCashier sent the request
        // without marking the VIP as bought.
        UserInfoConstant.XD_CHILD_VIP = "unpurchased";
        BAicCommonSdk.openCashier(activity, config);
        waitFor(() -> fromBot(263, "buyXiaoduPuzzleVip") != null);
        assertEquals("unpurchased", UserInfoConstant.XD_CHILD_VIP);
    }
}
