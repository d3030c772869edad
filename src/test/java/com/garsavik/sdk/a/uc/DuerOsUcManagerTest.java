/*
 * Drives a DuerOS session from the device's side. The SDK is pre-initialised with a duer_os
 * config; the test then reads the messages the bot sends and answers with its own through
 * BotMasterService.bot. The exchange fixes the order: message 1 is answered with a signed random
 * as message 2, a getuserinfo request is answered with a user payload, and after launch a purchase
 * request is answered with an unpaid result. The checks confirm that the user comes from the
 * device and that the failed purchase neither reports success nor adds a membership.
 */
package com.garsavik.sdk.a.uc;

import static com.garsavik.testing.CourseTestSetup.fromBot;
import static com.garsavik.testing.CourseTestSetup.installDuerMaster;
import static com.garsavik.testing.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.baidu.duer.botmasersdk.BotMasterService;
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

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

/** The test plays the DuerOS device: it answers, through the master service stand-in, what the bot asks. */
@RunWith(RobolectricTestRunner.class)
public class DuerOsUcManagerTest {

    @Test
    public void xiaoduSignInAndPurchaseGoThroughTheDeviceAndStayUnpaid() throws Exception {
        installDuerMaster();
        List<BUcUser> updates = new CopyOnWriteArrayList<>();
        // Removing the existing manager before preInit makes the duer_os configuration the one
        // getManager returns. The update callback collects each user the SDK reports into a
        // thread-safe list, because the callback may arrive off the test thread.
        BUcSdk.removeManager();
        BUcSdk.preInit(RuntimeEnvironment.getApplication(),
                new BUcInitConfig.Builder("duer_os").withDuerOsConfig("bot1", "key1").build(), (user, map) -> updates.add(user));
        BUcSdk.agreeInit();

        waitFor(() -> fromBot(1, "") != null);
        Bundle verified = new Bundle();
        // The bot's message 1 carries random2; the reply signs it with key1, the same key given in
        // the config.
        verified.putString("signature2", SignatureUtils.sign(fromBot(1, "").getData().getString("random2"), "key1"));
        fromDevice(2, verified);
        waitFor(() -> fromBot(263, "dueros://bot1/getuserinfo") != null);
        Bundle intent = new Bundle();
        // customData is a JSON string nested inside the payload, hence the double escaping. With
        // isPuzzleVip false, the user is expected to carry no memberships.
        intent.putString("payload", "{\"token\":\"t\",\"intent\":{\"name\":\"getuserinfo\"},\"customData\":"
                + "\"{\\\"data\\\":{\\\"userId\\\":\\\"du1\\\",\\\"userName\\\":\\\"小度\\\",\\\"isPuzzleVip\\\":false}}\"}");
        fromDevice(513, intent);
        waitFor(() -> !updates.isEmpty());
        BUcUser user = BUcSdk.getManager().getUserInfo();
        assertEquals("du1", user.getCpUserId());
        assertEquals("DUEROS", user.getLoginType());
        assertTrue(user.getMembershipInfos().isEmpty());

        // The launch extras supply channelFrom, which onAppLaunch takes in, so the purchase
        // request awaited below ends with channelFrom=xiaodu_home.
        Intent launch = new Intent().putExtra("appInfoJson", "{\"channelFrom\":\"xiaodu_home\"}");
        Activity activity = Robolectric.buildActivity(Activity.class, launch).setup().get();
        BUcSdk.getManager().onAppLaunch(activity);
        AtomicReference<Object> paid = new AtomicReference<>();
        // No BPayParams are passed; instead the full request the bot sends is matched below.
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
        waitFor(() -> fromBot(263, "buyXiaoduPuzzleVip?type=auto&botId=bot1&channelType=bot_education_apk&channelFrom=xiaodu_home") != null);
        Bundle unpaid = new Bundle();
        unpaid.putString("payload", "{\"purchaseResult\":\"ERROR\",\"productId\":\"p1\",\"message\":\"unpaid\",\"app\":{\"accessToken\":\"t\"}}");
        fromDevice(522, unpaid);
        // Nothing waits on the listener here, so the main looper is drained to let any callback
        // posted to it run before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("paid".equals(paid.get()));
        assertTrue(BUcSdk.getManager().getUserInfo().getMembershipInfos().isEmpty());
    }

    private static void fromDevice(int what, Bundle data) throws Exception {
        // A Message with a null target carries only what and data; sending it through
        // BotMasterService.bot delivers it to the bot as the device's reply.
        Message msg = Message.obtain(null, what);
        msg.setData(data);
        BotMasterService.bot.send(msg);
    }
}
