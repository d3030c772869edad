/*
 * Exercises the user-center manager from BUcSdk.getManager() under Robolectric, with sign-in and
 * the order endpoints answered by the shared test server. Each test starts from a freshly
 * initialised SDK with no stored user. The pay helper calls callPay with a chosen payment type and
 * then polls. On every poll it runs a step supplied by the caller, which plays the user's side:
 * opening the wxapi screen, closing the QR dialog or backing out of the cashier. Polling stops
 * once the listener answers. Every payment path must end in an error, not an order, so the tests
 * compare the error code each path reports.
 */
package com.garsavik.sdk.a.uc;

import static com.garsavik.testing.CourseTestSetup.PHONE;
import static com.garsavik.testing.CourseTestSetup.init;
import static com.garsavik.testing.CourseTestSetup.installWeChat;
import static com.garsavik.testing.CourseTestSetup.signIn;
import static com.garsavik.testing.TestSupport.server;
import static com.garsavik.testing.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.garsavik.sdk.a.uc.api.BUcManager;
import com.garsavik.sdk.a.uc.api.data.BUcOrder;
import com.garsavik.sdk.a.uc.api.data.BUcUser;
import com.garsavik.sdk.a.uc.api.error.BUcError;
import com.garsavik.sdk.a.uc.api.listener.BPayListener;
import com.garsavik.sdk.a.uc.api.params.BPayParams;
import com.garsavik.sdk.a.uc.core.storage.BUserData;
import com.garsavik.sdk.a.uc.core.storage.BUserStorageManager;
import com.garsavik.sdk.a.uc.manager.blh.third.activity.AliGenieCallBackActivity;
import com.garsavik.sdk.a.uc.manager.blh.third.wxapi.WXPayEntryActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class BlhUcManagerTest {

    @Before
    public void start() {
        // Initialising first and then clearing the stored user gives each test a signed-out start,
        // whatever an earlier test saved.
        init();
        manager().clearUserInfo();
    }

    @Test
    public void phoneLoginStoresTheUserAcrossARestart() throws Exception {
        BUcUser user = signIn(PHONE);
        // Calling init() again after sign-in imitates a restart, so the assertions below check
        // that the user survives re-initialisation.
        init();
        BUcUser stored = manager().getUserInfo();
        assertEquals(user.getCpUserId(), stored.getCpUserId());
        assertEquals(PHONE, stored.getPhone());
        assertEquals(user.getCpUserAk(), stored.getCpUserAk());
    }

    @Test
    public void ordersPaidThroughWeChatAlipayOrTheQrDialogStayUnpaid() throws Exception {
        signIn(PHONE);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // WeChat answers through the app's wxapi pay screen.
        installWeChat();
        // The step runs on every poll. getNextStartedActivity removes the intent it returns, so
        // the wxapi screen is built once, from the launch the pay call made, and later polls find
        // null.
        assertEquals(BUcError.WX_AUTH_FAILED, pay(activity, "WEBCHAT_APP", () -> {
            Intent wx = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (wx != null) {
                Robolectric.buildActivity(WXPayEntryActivity.class, wx).setup();
            }
        }).getErrorCode());
        // Alipay gets no user step; the listener is expected to report SERVER_ERROR without any
        // further interaction.
        assertEquals(BUcError.SERVER_ERROR, pay(activity, "ALIPAY_APP", null).getErrorCode());
        // The count taken before the QR payment lets the step close the dialog only after a new
        // checkOrder request reaches the server, so the cancel lands while the order is being
        // checked.
        int checks = server().requests("/web/order/checkOrder").size();
        BUcError qr = pay(activity, "WEBCHAT_QR_CODE", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && server().requests("/web/order/checkOrder").size() > checks) {
                // Clicking the close button is expected to make the listener report
                // PAY_USER_CANCEL.
                dialog.findViewById(com.garsavik.sdk.a.uc.R.id.qr_close).performClick();
            }
        });
        assertEquals(BUcError.PAY_USER_CANCEL, qr.getErrorCode());
    }

    @Test
    public void genieCashierLeftWithoutPayingAnswersThePayment() throws Exception {
        signIn(PHONE);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The AtomicReference lets the lambda, which runs on every poll, hand the built callback
        // activity to the assertion made after pay returns.
        AtomicReference<AliGenieCallBackActivity> genie = new AtomicReference<>();
        // The user backs out of the genie cashier.
        pay(activity, "ALIGENIE_PAY", () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                genie.set(Robolectric.buildActivity(AliGenieCallBackActivity.class, next).setup().get());
                // The callback activity is expected to start the cashier for a result during
                // setup. Answering that request with RESULT_CANCELED plays the user leaving
                // without paying, which must both fail the payment (pay returns only once the
                // listener answers) and finish the activity.
                ShadowActivity.IntentForResult cashier = shadowOf(genie.get()).getNextStartedActivityForResult();
                shadowOf(genie.get()).receiveResult(cashier.intent, Activity.RESULT_CANCELED, null);
            }
        });
        assertTrue(genie.get().isFinishing());
    }

    @Test
    public void expiredSessionClearsTheUser() {
        // The cast relies on signIn returning the BUserData that storage holds.
        BUserData user = (BUserData) signIn(PHONE);
        // Overwriting the access key and saving it puts a refused session into storage. updateUser
        // is expected to drop the user asynchronously, hence the wait instead of an immediate
        // check.
        user.setCpUserAk("expired");
        BUserStorageManager.getInstance(RuntimeEnvironment.getApplication()).saveUser(user);
        manager().updateUser();
        waitFor(() -> manager().getUserInfo() == null);
    }

    private static BUcManager manager() {
        return BUcSdk.getManager();
    }

    /** Pays for a month of the super membership; while waiting, the user acts through the given step. */
    private static BUcError pay(Activity activity, String paymentType, Runnable user) throws Exception {
        BPayParams params = new BPayParams();
        params.setSelectPay(paymentType);
        // extra1 repeats the payment type and adds the product id and the price 1800 as JSON.
        params.setExtra1(new JSONObject().put("paymentType", paymentType)
                .put("payPid", "com.garsavik.supervip.month").put("orderPrice", 1800));
        // Holds either the BUcOrder from onSuccess or the BUcError from onFailed; the first
        // non-null value ends the wait.
        AtomicReference<Object> result = new AtomicReference<>();
        manager().callPay(activity, params, new BPayListener() {
            @Override
            public void onSuccess(BUcOrder order) {
                result.set(order);
            }

            @Override
            public void onFailed(BUcError error) {
                result.set(error);
            }
        });
        // The user step runs before each check, so it is retried until the listener answers. Each
        // step therefore guards on the state it needs and stays harmless when repeated.
        waitFor(() -> {
            if (user != null) {
                user.run();
            }
            return result.get() != null;
        });
        // A success fails the test here; otherwise the result is an error, returned so the caller
        // can check its code.
        assertFalse(result.get() instanceof BUcOrder);
        return (BUcError) result.get();
    }
}
