package com.garsavik.aic.common;

import static com.garsavik.testing.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Message;

import com.baidu.duer.botmasersdk.BotMasterService;
import com.baidu.duer.botsdk.BotSdk;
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

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class BAicCommonSdkTest {

    private static Message received(int what, String event) {
        for (Message msg : BotMasterService.received) {
            if (msg.what == what && msg.getData().getString("event", "").contains(event)) {
                return msg;
            }
        }
        return null;
    }

    @Test
    public void openCashierRoutesByChannel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<BUcUiCashierConfig> blocked = new AtomicReference<>();
        BAicCommonSdk.agreeInit(app, "blh", new BAicCommonListener() {
            @Override
            public void showCashierBlock(Activity a, BUcUiCashierConfig config) {
                blocked.set(config);
            }
        });
        BUcUiCashierConfig config = new BUcUiCashierConfig.Builder().withPid("p1").withSource(17).withCateId("3").build();

        // own channel: the user center's cashier page
        Field isInit = BUcUiSdk.class.getDeclaredField("isInit");
        isInit.setAccessible(true);
        isInit.set(null, false);
        BUcUiSdk.init(app, new BUcUiConfig(), null);
        AppConfig.INSTANCE.init("self", "PUZZLE", false, false, "");
        BAicCommonSdk.openCashier(activity, config);
        Intent cashier = shadowOf(app).getNextStartedActivity();
        assertNotNull(cashier);
        assertTrue(cashier.getComponent().getClassName(), cashier.getComponent().getClassName().contains("Cashier"));
        assertNull(blocked.get());

        // AliGenie: the host blocks with its own cashier
        AppConfig.INSTANCE.init("aligenie", "PUZZLE", false, false, "");
        BAicCommonSdk.openCashier(activity, config);
        assertSame(config, blocked.get());
        assertNull(shadowOf(app).getNextStartedActivity());

        // xiaodu: the DuerOS master is asked to sell the VIP; nothing is paid until it reports success
        Field impl = BotSdk.class.getDeclaredField("impl");
        impl.setAccessible(true);
        impl.set(BotSdk.getInstance(), null);
        BotMasterService.received.clear();
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.baidu.duer.master";
        info.serviceInfo.name = BotMasterService.class.getName();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("com.baidu.duer.bot.communication"), info);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name),
                Robolectric.setupService(BotMasterService.class).onBind(null));
        AppConfig.INSTANCE.init("xiaodu", "PUZZLE", false, false, "");
        BUcSdk.removeManager();
        BUcSdk.preInit(app, new BUcInitConfig.Builder("duer_os").withDuerOsConfig("bot1", "key1").build(), null);
        BUcSdk.agreeInit();
        waitFor(() -> received(1, "") != null);
        UserInfoConstant.XD_CHILD_VIP = "unpurchased";
        BAicCommonSdk.openCashier(activity, config);
        waitFor(() -> received(263, "buyXiaoduPuzzleVip") != null);
        assertEquals("unpurchased", UserInfoConstant.XD_CHILD_VIP);
    }
}
