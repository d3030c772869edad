package com.garsavik.sdk.a.ucui;

import static com.garsavik.testing.CourseTestSetup.newProcess;
import static com.garsavik.testing.TestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.garsavik.sdk.a.uc.BUcSdk;
import com.garsavik.sdk.a.uc.api.config.BUcInitConfig;
import com.garsavik.sdk.a.uc.api.data.BUcUser;
import com.garsavik.sdk.a.uc.api.error.BUcError;
import com.garsavik.sdk.a.uc.manager.blh.constant.BlhConstant;
import com.garsavik.sdk.a.ucui.api.config.BUcUiConfig;
import com.garsavik.sdk.a.ucui.api.listener.BUserLoginListener;
import com.garsavik.sdk.a.ucui.api.listener.BUserNavigationListener;
import com.garsavik.sdk.a.ucui.core.ui.constant.BUserConstant;
import com.garsavik.server.UcRoutes;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * Starts the user SDK and its UI as the Application will (against the local server), and finds and
 * taps views as a user would.
 */
final class UcUiTesting {

    /** Pages the UI asked the app to open. */
    static final List<Map<String, Object>> pages = new ArrayList<>();

    private UcUiTesting() {
    }

    /** A new process whose user SDK and UI start on the local server with the given UI config. */
    static void start(BUcUiConfig config) {
        Application app = RuntimeEnvironment.getApplication();
        BlhConstant.SOCIAL_HOST = server().url();
        BUserConstant.DATA_HOST_VD = server().url();
        newProcess();
        BUcSdk.preInit(app, new BUcInitConfig.Builder("blh").withWxAppId("wx_test").build(), (user, map) -> { });
        BUcSdk.agreeInit();
        pages.clear();
        BUcUiSdk.init(app, config, new BUserNavigationListener() {
            @Override
            public void onPageNavigation(android.content.Context context, Map<String, Object> ext) {
                pages.add(ext);
            }

            @Override
            public void onRouterNavigation(android.content.Context context, String path) {
            }
        });
    }

    /** Builds the activity the app just started, which must be of the given class. */
    static <T extends Activity> T started(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps an enabled view, then lets the click animation and the app's short delays pass. */
    static void tap(View view) {
        assertTrue(view.isEnabled());
        view.performClick();
        idleFor(600);
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The first view under root that matches. */
    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, Class<T> type, Predicate<T> match) {
        if (type.isInstance(root) && match.test((T) root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A paid order of the user for a product (the test's input: pay never pays here). */
    static void paidOrder(BUcUser user, String product) {
        UcRoutes.ORDERS.put(UUID.randomUUID().toString(), new UcRoutes.Order(Long.parseLong(user.getCpUserId()),
                JsonParser.parseString(product).getAsJsonObject(), true));
    }

    /** A login listener that keeps what it is told. */
    static final class Login implements BUserLoginListener {
        BUcUser user;
        Map<String, Object> ext;
        BUcError error;

        @Override
        public void loginSuccess(BUcUser ucUser, Map<String, Object> ext) {
            this.user = ucUser;
            this.ext = ext;
        }

        @Override
        public void loginFailed(BUcError e, Map<String, Object> ext) {
            this.error = e;
            this.ext = ext;
        }
    }
}
