package com.garsavik.sdk.a.uc;

import static com.garsavik.testing.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.baidu.duer.botmasersdk.BotMasterService;
import com.baidu.duer.botsdk.BotSdk;
import com.baidu.duer.botsdk.util.SignatureUtils;
import com.garsavik.sdk.a.uc.api.config.BUcInitConfig;
import com.garsavik.sdk.a.uc.api.data.BUcOrder;
import com.garsavik.sdk.a.uc.api.data.BUcUser;
import com.garsavik.sdk.a.uc.api.error.BUcError;
import com.garsavik.sdk.a.uc.api.listener.BPayListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

/** The test plays the DuerOS device: it answers, through the master service stand-in, what the bot asks. */
@RunWith(RobolectricTestRunner.class)
public class DuerOsUcManagerTest {

    @Test
    public void xiaoduSignInAndPurchaseGoThroughTheDeviceAndStayUnpaid() throws Exception {
        installMaster();
        List<BUcUser> updates = new CopyOnWriteArrayList<>();
        BUcSdk.removeManager();
        BUcSdk.preInit(RuntimeEnvironment.getApplication(),
                new BUcInitConfig.Builder("duer_os").withDuerOsConfig("bot1", "key1").build(), (user, map) -> updates.add(user));
        BUcSdk.agreeInit();

        waitFor(() -> received(1) != null);
        Bundle verified = new Bundle();
        verified.putString("signature2", SignatureUtils.sign(received(1).getData().getString("random2"), "key1"));
        fromDevice(2, verified);
        waitFor(() -> event("dueros://bot1/getuserinfo"));
        Bundle intent = new Bundle();
        intent.putString("payload", "{\"token\":\"t\",\"intent\":{\"name\":\"getuserinfo\"},\"customData\":"
                + "\"{\\\"data\\\":{\\\"userId\\\":\\\"du1\\\",\\\"userName\\\":\\\"小度\\\",\\\"isPuzzleVip\\\":false}}\"}");
        fromDevice(513, intent);
        waitFor(() -> !updates.isEmpty());
        BUcUser user = BUcSdk.getManager().getUserInfo();
        assertEquals("du1", user.getCpUserId());
        assertEquals("DUEROS", user.getLoginType());
        assertTrue(user.getMembershipInfos().isEmpty());

        Intent launch = new Intent().putExtra("appInfoJson", "{\"channelFrom\":\"xiaodu_home\"}");
        Activity activity = Robolectric.buildActivity(Activity.class, launch).setup().get();
        BUcSdk.getManager().onAppLaunch(activity);
        AtomicReference<Object> paid = new AtomicReference<>();
        BUcSdk.getManager().callPay(activity, null, new BPayListener() {
            @Override
            public void onSuccess(BUcOrder order) {
                paid.set("paid");
            }

            @Override
            public void onFailed(BUcError error) {
                paid.set(error);
            }
        });
        waitFor(() -> event("buyXiaoduPuzzleVip?type=auto&botId=bot1&channelType=bot_education_apk&channelFrom=xiaodu_home"));
        Bundle unpaid = new Bundle();
        unpaid.putString("payload", "{\"purchaseResult\":\"ERROR\",\"productId\":\"p1\",\"message\":\"unpaid\",\"app\":{\"accessToken\":\"t\"}}");
        fromDevice(522, unpaid);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("paid".equals(paid.get()));
        assertTrue(BUcSdk.getManager().getUserInfo().getMembershipInfos().isEmpty());
    }

    /** The DuerOS master app's bot service as the device has it. */
    private static void installMaster() throws Exception {
        Field impl = BotSdk.class.getDeclaredField("impl");
        impl.setAccessible(true);
        impl.set(BotSdk.getInstance(), null);
        BotMasterService.received.clear();
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.baidu.duer.master";
        info.serviceInfo.name = "com.baidu.duer.botmasersdk.BotMasterService";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("com.baidu.duer.bot.communication"), info);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name),
                Robolectric.setupService(BotMasterService.class).onBind(null));
    }

    private static void fromDevice(int what, Bundle data) throws Exception {
        Message msg = Message.obtain(null, what);
        msg.setData(data);
        BotMasterService.bot.send(msg);
    }

    private static Message received(int what) {
        for (Message msg : BotMasterService.received) {
            if (msg.what == what) {
                return msg;
            }
        }
        return null;
    }

    /** Whether the bot sent a link-clicked event whose url holds the given text. */
    private static boolean event(String url) {
        for (Message msg : BotMasterService.received) {
            if (msg.what == 263 && msg.getData().getString("event")
                    .replace("\\u0026", "&").replace("\\u003d", "=").contains(url)) {
                return true;
            }
        }
        return false;
    }
}
