package com.garsavik.testing;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garsavik.aic.common.AppConfig;
import com.garsavik.aic.common.BAicCommonSdk;
import com.garsavik.sdk.a.core.BCoreSdk;
import com.garsavik.sdk.a.course.BAiCourseSdk;
import com.garsavik.sdk.a.course.api.config.BCourseConfig;
import com.garsavik.sdk.a.course.core.constant.BCourseApiConstant;
import com.garsavik.sdk.a.course.core.factory.BCourseFactory;
import com.garsavik.sdk.a.uc.BUcSdk;
import com.garsavik.sdk.a.uc.api.config.BUcInitConfig;
import com.garsavik.sdk.a.uc.api.data.BUcUser;
import com.garsavik.sdk.a.uc.api.error.BUcError;
import com.garsavik.sdk.a.uc.api.listener.BLoginListener;
import com.garsavik.sdk.a.uc.api.listener.BSendSmsListener;
import com.garsavik.sdk.a.uc.core.storage.BUserStorageManager;
import com.garsavik.sdk.a.uc.manager.blh.constant.BlhConstant;
import com.garsavik.sdk.a.ucui.core.ui.util.BUserSPUtils;
import com.garsavik.server.UcRoutes;
import com.garsavik.sdk.a.ucui.BUcUiSdk;
import com.garsavik.sdk.a.ucui.api.config.BUcUiConfig;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The SDKs set up as the Application does (own channel, blh users, Unity courses), every course
 * host on the local server, and no one signed in.
 */
public final class CourseTestSetup {

    public static final String PHONE = "13900139000";

    private CourseTestSetup() {
    }

    public static Application init() {
        Application app = RuntimeEnvironment.getApplication();
        String url = TestSupport.server().url();
        BlhConstant.SOCIAL_HOST = url;
        // Singletons that keep the Application of an earlier test.
        reset(BUserStorageManager.class, "storageManager", null);
        reset(BUserSPUtils.class, "instance", null);
        AppConfig.INSTANCE.init("self", "PUZZLE", false, false, "");
        BCoreSdk.preInit(app, false);
        BUcSdk.removeManager();
        BUcSdk.preInit(app, new BUcInitConfig.Builder("blh").build(), null);
        BUcSdk.agreeInit();
        // Both SDKs ignore a second init; each test has its own Application.
        reset(BUcUiSdk.class, "isInit", false);
        BUcUiSdk.init(app, new BUcUiConfig(), null);
        reset(BAiCourseSdk.class, "isInit", false);
        BAiCourseSdk.init(app, new BCourseConfig.Builder(false, true, "blh").build(), (context, link) -> {
        });
        BAicCommonSdk.agreeInit(app, "blh", (activity, config) -> {
        });
        BCourseApiConstant.VD_HOST = url;
        BCourseApiConstant.AIC_HOST = url;
        BCourseApiConstant.OSS_ENDPOINT = url;
        BUserStorageManager.getInstance(app).clearUser();
        BCourseFactory.getInstance().setUnityPlaying(false);
        return app;
    }

    /** Signs in a blh user (no membership, no purchase) with an SMS code, as on the login screen. */
    public static BUcUser signIn() {
        AtomicReference<Object> result = new AtomicReference<>();
        BUcSdk.getManager().getApiComponent().sendSms(PHONE, new BSendSmsListener() {
            @Override
            public void sendSuccess() {
                result.set(true);
            }

            @Override
            public void sendFailed(BUcError error) {
                result.set(error);
            }
        });
        TestSupport.waitFor(() -> result.get() != null);
        result.set(null);
        BUcSdk.getManager().getApiComponent().phoneLogin(PHONE, UcRoutes.lastCode(PHONE), new BLoginListener() {
            @Override
            public void onLoginSuccess(String loginType, BUcUser user) {
                result.set(user);
            }

            @Override
            public void onLoginFailed(String loginType, BUcError error, Map<String, Object> map) {
                result.set(error);
            }
        });
        TestSupport.waitFor(() -> result.get() != null);
        return (BUcUser) result.get();
    }

    /** The texts of the shown text views under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        if (root instanceof TextView && root.isShown() && ((TextView) root).length() > 0) {
            texts.add(((TextView) root).getText().toString());
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Taps the card (the nearest clickable view) around the shown text. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void reset(Class<?> owner, String name, Object value) {
        try {
            java.lang.reflect.Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
