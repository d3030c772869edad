/*
 * Robolectric tests that check messages cross between BotSdk and the master service in both
 * directions. Before each test, the setup installs the master side, initialises BotSdk with the
 * test Application, registers a Recorder, and waits until fromBot has a message for code 1. One
 * test sends a link-click event out through BotSdk and looks for it under code 263. The other
 * injects a code-520 message into the SDK and checks that the Recorder received the parsed charge
 * status.
 */
package com.baidu.duer.botsdk;

import static com.garsavik.testing.CourseTestSetup.fromBot;
import static com.garsavik.testing.CourseTestSetup.installDuerMaster;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.os.Message;

import com.baidu.duer.bot.directive.payload.AmountInfo;
import com.baidu.duer.bot.event.payload.LinkClickedEventPayload;
import com.baidu.duer.botmasersdk.BotMasterService;
import com.garsavik.testing.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class BotSdkTest {
    /**
     * Shared by both tests. It is the message listener given to register and, in the charge test,
     * also the charge listener; it stores only what the charge callback receives.
     */
    private final Recorder recorder = new Recorder();

    /** Installs the DuerOS master stand-in as the device would have it, then inits and registers the bot. */
    @Before
    public void registerWithMaster() throws Exception {
        installDuerMaster();
        Application app = RuntimeEnvironment.getApplication();
        BotSdk.getInstance().init(app);
        BotSdk.getInstance().register(recorder, "bot1", "r1", "s1", "r2", "s2");
        // Waits until registration has produced a message under code 1, so no test races the
        // registration.
        TestSupport.waitFor(() -> fromBot(1, "") != null);
    }

    @Test
    public void linkClickReachesMaster() {
        // The registration message carries "bot1", the first id string passed to register.
        assertEquals("bot1", fromBot(1, "").getData().getString("botId"));
        LinkClickedEventPayload payload = new LinkClickedEventPayload();
        // Checked later as a JSON field inside the event string, with its quotes escaped.
        payload.url = "dueros://bot1/getuserinfo";
        BotSdk.getInstance().uploadLinkClickedEvent(payload);
        TestSupport.waitFor(() -> fromBot(263, "") != null);
        // Uses contains rather than equals, so other fields in the event JSON do not affect the
        // result.
        assertTrue(fromBot(263, "").getData().getString("event").contains("\"url\":\"dueros://bot1/getuserinfo\""));
    }

    @Test
    public void chargeStatusFromMasterReachesListener() throws Exception {
        // The Recorder is registered for charge callbacks before the message is sent, so its
        // fields are filled when the payload arrives.
        BotSdk.getInstance().setAccountAndChargeListener(recorder);
        Message msg = Message.obtain(null, 520);
        Bundle data = new Bundle();
        // Amounts are strings in the payload; the test later expects capturedAmount's 9.9 to
        // arrive as the chargedAmount argument.
        data.putString("payload", "{\"purchaseResult\":\"SUCCESS\",\"authorizationDetails\":{\"authorizationAmount\":"
                + "{\"amount\":\"9.9\"},\"capturedAmount\":{\"amount\":\"9.9\"},\"creationTimestamp\":7},"
                + "\"baiduOrderReferenceId\":\"o1\",\"sellerOrderId\":\"s1\",\"message\":\"ok\"}");
        msg.setData(data);
        // Sent from the master side into the SDK.
        BotMasterService.bot.send(msg);
        // Waits for the asynchronous delivery before asserting.
        TestSupport.waitFor(() -> recorder.captured != null);
        assertEquals("9.9", recorder.captured.amount);
        // Traced through Recorder: uuid is SUCCESS, status is o1, errorCode is s1 and
        // expireTimestamp is 7. This pins where the purchase result, the two order ids and the
        // creation timestamp from the payload land among the callback's parameters.
        assertEquals("SUCCESS o1 s1 7", recorder.charge);
    }

    /**
     * Implements both listener interfaces so one object serves registration and charging. Only
     * onChargeStatusUpdated records anything; the other callbacks are empty.
     */
    private static class Recorder implements IBotMessageListener, IAccountChargeMsgListener {
        AmountInfo captured;
        String charge;

        @Override
        public void onChargeStatusUpdated(String uuid, AmountInfo requiredAmount, AmountInfo chargedAmount,
                                          long expireTimestamp, String status, String errorCode, String errorMsg) {
            // Joined in the order uuid, status, errorCode, expireTimestamp, which differs from the
            // parameter order.
            charge = uuid + " " + status + " " + errorCode + " " + expireTimestamp;
            captured = chargedAmount;
        }

        @Override public void onLinkAccountSucceed(String bduss, String uid) { }
        @Override public void onBuyStatusUpdated(String a, String b, String c, String d, String e, String f) { }
        @Override public void onRegisterSucceed() { }
        @Override public void onRegisterFailed(int errorCode) { }
        @Override public void onConnect() { }
        @Override public void onDisconnect() { }
        @Override public void onHandleIntent(String t, BotIdentity app, BotIntent intent, String customData) { }
        @Override public void onClickLink(String url, HashMap<String, String> paramMap) { }
        @Override public void onHandleScreenNavigatorEvent(int event) { }
        @Override public void onCloseRequested() { }
    }
}
