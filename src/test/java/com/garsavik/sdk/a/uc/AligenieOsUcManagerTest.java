/*
 * Runs the genie sign-in and cashier path of the user-center SDK against the local server. The
 * manager's host is redirected by reflection, and the SDK is reset and set up for aligenie_os. App
 * launch signs the user in, and a pay call is checked by inspecting the cashier request the server
 * received. A final user refresh shows that the account has no memberships and that the payment
 * listener never reported success.
 */
package com.garsavik.sdk.a.uc;

import static com.garsavik.testing.TestSupport.server;
import static com.garsavik.testing.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garsavik.sdk.a.uc.api.config.BUcInitConfig;
import com.garsavik.sdk.a.uc.api.data.BUcOrder;
import com.garsavik.sdk.a.uc.api.data.BUcUser;
import com.garsavik.sdk.a.uc.api.error.BUcError;
import com.garsavik.sdk.a.uc.api.listener.BPayListener;
import com.garsavik.sdk.a.uc.manager.aligenie.AligenieOsUcManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class AligenieOsUcManagerTest {

    @Test
    public void genieSignInAndCashierLeaveTheUserWithoutVip() throws Exception {
        // HOST is a static field, so it is redirected before the manager is created and its first
        // request is sent.
        Field host = AligenieOsUcManager.class.getDeclaredField("HOST");
        host.setAccessible(true);
        host.set(null, server().url());
        List<BUcUser> updates = new CopyOnWriteArrayList<>();
        // Drops any manager left by an earlier test, so preInit builds one with this config.
        BUcSdk.removeManager();
        BUcSdk.preInit(RuntimeEnvironment.getApplication(),
                new BUcInitConfig.Builder("aligenie_os").withAligenieOsConfig("genie_app").build(), (user, map) -> updates.add(user));
        BUcSdk.agreeInit();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // Launch signs the user in asynchronously; the update listener firing marks its end.
        BUcSdk.getManager().onAppLaunch(activity);
        waitFor(() -> !updates.isEmpty());
        BUcUser user = BUcSdk.getManager().getUserInfo();
        assertTrue(user.getCpUserId().startsWith("genie-user_id-"));
        assertEquals("ALIGENIEOS", user.getLoginType());

        // Requests are counted before paying, so the new cashier request is the one at index
        // cashiers.
        int cashiers = server().requests("/res/aligenie/pullCashier").size();
        AtomicReference<Object> paid = new AtomicReference<>();
        BUcSdk.getManager().callPay(activity, null, new BPayListener() {
            @Override
            public void onSuccess(BUcOrder order) {
                paid.set("paid");
            }

            @Override
            public void onFailed(BUcError error) {
                paid.set("failed");
            }
        });
        waitFor(() -> server().requests("/res/aligenie/pullCashier").size() > cashiers);
        // The cashier request carries the signed-in user's id.
        assertTrue(server().requests("/res/aligenie/pullCashier").get(cashiers).text().contains(user.getCpUserId()));

        // Cleared so the next wait only ends on the update triggered by updateUser.
        updates.clear();
        BUcSdk.getManager().updateUser();
        waitFor(() -> !updates.isEmpty());
        assertTrue(BUcSdk.getManager().getUserInfo().getMembershipInfos().isEmpty());
        // The payment may fail or stay unanswered, but it must not report success.
        assertFalse("paid".equals(paid.get()));
    }
}
