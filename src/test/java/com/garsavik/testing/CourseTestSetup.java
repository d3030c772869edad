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
import com.garsavik.sdk.a.uc.core.storage.BUserData;
import com.garsavik.sdk.a.uc.core.storage.BUserStorageManager;
import com.garsavik.sdk.a.ucui.BUcUiSdk;
import com.garsavik.sdk.a.ucui.api.config.BUcUiConfig;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The SDKs set up as the Application does (own channel, blh users, Unity courses), every course
 * host on the local server, and no one signed in.
 */
public final class CourseTestSetup {

    private CourseTestSetup() {
    }

    public static Application init() {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.INSTANCE.init("self", "PUZZLE", false, false, "");
        BCoreSdk.preInit(app, false);
        BUcSdk.removeManager();
        BUcSdk.preInit(app, new BUcInitConfig.Builder("blh").build(), null);
        BUcSdk.agreeInit();
        // Both SDKs ignore a second init; each test has its own Application.
        reset(BUcUiSdk.class);
        BUcUiSdk.init(app, new BUcUiConfig(), null);
        reset(BAiCourseSdk.class);
        BAiCourseSdk.init(app, new BCourseConfig.Builder(false, true, "blh").build(), (context, url) -> {
        });
        BAicCommonSdk.agreeInit(app, "blh", (activity, config) -> {
        });
        String url = TestSupport.server().url();
        BCourseApiConstant.VD_HOST = url;
        BCourseApiConstant.AIC_HOST = url;
        BCourseApiConstant.OSS_ENDPOINT = url;
        BUserStorageManager.getInstance(app).clearUser();
        BCourseFactory.getInstance().setUnityPlaying(false);
        return app;
    }

    /** Signs in a blh user without memberships or purchases. */
    public static void signIn() {
        BUserData user = new BUserData();
        user.setEnvType("blh");
        user.setCpUserId("20001");
        user.setCurrentTime(new Date());
        BUserStorageManager.getInstance(RuntimeEnvironment.getApplication()).saveUser(user);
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

    private static void reset(Class<?> sdk) {
        try {
            java.lang.reflect.Field isInit = sdk.getDeclaredField("isInit");
            isInit.setAccessible(true);
            isInit.set(null, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
