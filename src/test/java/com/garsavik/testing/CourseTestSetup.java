package com.garsavik.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.duer.botmasersdk.BotMasterService;
import com.baidu.duer.botsdk.BotSdk;
import com.bumptech.glide.Glide;
import com.garsavik.aic.common.AppConfig;
import com.garsavik.aic.common.BAicCommonSdk;
import com.garsavik.course.BuildConfig;
import com.garsavik.course.MyApplication;
import com.garsavik.course.ads.AdsRequestProxy;
import com.garsavik.course.ads.AdsUnionInteractionProxy;
import com.garsavik.sdk.a.appupdate.BAppUpdateSdk;
import com.garsavik.sdk.a.core.config.ConfigManager;
import com.garsavik.sdk.a.core.file.BFileUtil;
import com.garsavik.sdk.a.course.BAiCourseSdk;
import com.garsavik.sdk.a.course.core.ads.BCourseAdsInteractionProxy;
import com.garsavik.sdk.a.course.core.factory.BCourseFactory;
import com.garsavik.sdk.a.http.client.utils.JsonUtil;
import com.garsavik.sdk.a.oaid.core.BIdManager;
import com.garsavik.sdk.a.uc.BUcSdk;
import com.garsavik.sdk.a.uc.api.data.BUcUser;
import com.garsavik.sdk.a.uc.api.error.BUcError;
import com.garsavik.sdk.a.uc.api.listener.BLoginListener;
import com.garsavik.sdk.a.uc.api.listener.BSendSmsListener;
import com.garsavik.sdk.a.uc.core.storage.BUserStorageManager;
import com.garsavik.sdk.a.uc.manager.blh.third.UMengService;
import com.garsavik.sdk.a.uc.manager.blh.third.WxService;
import com.garsavik.sdk.a.ucui.BUcUiSdk;
import com.garsavik.sdk.a.ucui.core.ui.util.BUserClickUtils;
import com.garsavik.sdk.a.ucui.core.ui.util.BUserSPUtils;
import com.garsavik.sdk.a.union.core.ImplFactory;
import com.garsavik.server.UcRoutes;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The app in tests: a new process, the SDKs started as the Application starts them (hosts on the
 * local server, no one signed in), SMS sign-in, the DuerOS master app, and views
 * found and tapped.
 */
public final class CourseTestSetup {

    public static final String PHONE = "13900139000";

    /**
     * Singletons and init flags the SDKs keep; they would keep an earlier test's Application. Glide is
     * forgotten, not torn down: work an earlier test left in its pools may still use it.
     */
    private static final Class<?>[] SINGLETONS = {BUcSdk.class, BUcUiSdk.class, BAiCourseSdk.class,
            BAicCommonSdk.class, BUserStorageManager.class, BUserSPUtils.class, WxService.class,
            UMengService.class, ConfigManager.class, BFileUtil.class, AdsRequestProxy.class, AdsUnionInteractionProxy.class,
            BCourseAdsInteractionProxy.class, ImplFactory.class, BIdManager.class, BUserClickUtils.class, BAppUpdateSdk.class, Glide.class};

    private CourseTestSetup() {
    }

    /** A new process: the statics (not final) of SINGLETONS back to null or false, the last tap long ago. */
    public static void newProcess() {
        for (Class<?> owner : SINGLETONS) {
            for (Field field : owner.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
                    field.setAccessible(true);
                    Class<?> type = field.getType();
                    try {
                        field.set(null, type == boolean.class ? (Object) false : type == long.class ? (Object) (-1000L) : null);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    /** A new process whose Application starts the SDKs as after the agreement, every host on the local server. */
    public static Application init() {
        return init(BuildConfig.CHANNEL_NAME);
    }

    /** The same for a build on another channel: AppConfig names it before the SDKs start. */
    public static Application init(String channel) {
        TestSupport.server();
        newProcess();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // again: app.server may have been set after this test's Application started
        app.onCreate();
        AppConfig.INSTANCE.init(channel, BuildConfig.PKG_NAME, MyApplication.isDebug, true, BuildConfig.ALIGENIE_APPID);
        app.appInit();
        BCourseFactory.getInstance().setUnityPlaying(false);
        return app;
    }

    /** Signs in a blh user (no membership, no purchase) with an SMS code, as on the login screen. */
    public static BUcUser signIn(String phone) {
        AtomicReference<Object> result = new AtomicReference<>();
        BUcSdk.getManager().getApiComponent().sendSms(phone, new BSendSmsListener() {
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
        BUcSdk.getManager().getApiComponent().phoneLogin(phone, UcRoutes.lastCode(phone), new BLoginListener() {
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

    /** The DuerOS master app's bot service as the device has it, and a bot SDK not yet bound to it. */
    public static void installDuerMaster() throws ReflectiveOperationException {
        Field impl = BotSdk.class.getDeclaredField("impl");
        impl.setAccessible(true);
        impl.set(BotSdk.getInstance(), null);
        BotMasterService.received.clear();
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.baidu.duer.master";
        info.serviceInfo.name = BotMasterService.class.getName();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("com.baidu.duer.bot.communication"), info);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name),
                Robolectric.setupService(BotMasterService.class).onBind(null));
    }

    /** The WeChat app (its package) installed on the device. */
    public static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** The first message the bot sent the master of that kind whose event holds the text, or null. */
    public static Message fromBot(int what, String event) {
        for (Message msg : BotMasterService.received) {
            if (msg.what == what && msg.getData().getString("event", "")
                    .replace("\\u0026", "&").replace("\\u003d", "=").contains(event)) {
                return msg;
            }
        }
        return null;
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
}
