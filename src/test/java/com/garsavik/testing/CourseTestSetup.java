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
import com.garsavik.sdk.a.http.client.utils.JsonUtil;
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

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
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

    /** The result of a local server's data file (stubs/server/data/<file>), as the app parses it. */
    public static <T> T result(String file, Class<T> type) throws Exception {
        try (InputStream in = CourseTestSetup.class.getClassLoader().getResourceAsStream("data/" + file)) {
            JSONObject reply = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return JsonUtil.fromJson(reply.getJSONObject("result").toString(), type);
        }
    }

    /** A microphone that hears a 440 Hz tone, in real time at 16 kHz. */
    public static void microphone() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private int t;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++, t++) {
                    data[offset + i] = (short) (4000 * Math.sin(2 * Math.PI * 440 * t / 16000.0));
                }
                try {
                    Thread.sleep(Math.max(1, size / 16));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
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
