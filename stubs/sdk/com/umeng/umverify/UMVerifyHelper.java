// Stand-in for UMeng's one-key verify SDK (com.umeng.umverify), a carrier sign-in service. There is no carrier
// here: it reports the environment as usable (600024); the login page it is asked for is a plain page of its own
// (UMVerifyLoginActivity, 600001 once shown) that waits for the user: login with the privacy box ticked hands out
// a token for this device (600000), "other way" and back are reported as 700001 and 700000.
package com.umeng.umverify;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.umverify.listener.UMAuthUIControlClickListener;
import com.umeng.umverify.listener.UMPreLoginResultListener;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.view.UMAuthRegisterXmlConfig;
import com.umeng.umverify.view.UMAuthUIConfig;

import java.util.UUID;

public class UMVerifyHelper {
    static final String VERIFY_ID = UUID.randomUUID().toString();
    /** The helper whose login page was asked for and not quit. */
    static UMVerifyHelper asked;

    private final UMTokenResultListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    UMAuthUIConfig uiConfig = new UMAuthUIConfig.Builder().create();
    UMAuthRegisterXmlConfig xmlConfig;
    private UMAuthUIControlClickListener clickListener;
    UMVerifyLoginActivity page;

    private UMVerifyHelper(UMTokenResultListener listener) {
        this.listener = listener;
    }

    public static UMVerifyHelper getInstance(Context context, UMTokenResultListener listener) {
        return new UMVerifyHelper(listener);
    }

    public void setAuthSDKInfo(String secret) {
    }

    public void setLoggerEnable(boolean enable) {
    }

    public void setAuthUIConfig(UMAuthUIConfig config) {
        uiConfig = config;
    }

    public void setUIClickListener(UMAuthUIControlClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void addAuthRegisterXmlConfig(UMAuthRegisterXmlConfig config) {
        xmlConfig = config;
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfig = null;
    }

    public void keepAuthPageLandscapeFullScreen(boolean landscape) {
    }

    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
        if (asked == this) {
            asked = null;
        }
        if (page != null) {
            page.finish();
            page = null;
        }
    }

    public void checkEnvAvailable(int type) {
        reply("{\"code\":\"600024\",\"msg\":\"env ok\"}");
    }

    public void accelerateLoginPage(int timeout, UMPreLoginResultListener preLoginListener) {
        main.post(() -> preLoginListener.onTokenSuccess("stand-in"));
    }

    public void getLoginToken(Context context, int timeout) {
        asked = this;
        context.startActivity(new Intent(context, UMVerifyLoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public String getCurrentCarrierName() {
        return "";
    }

    public String getVerifyId(Context context) {
        return VERIFY_ID;
    }

    void reply(String json) {
        main.post(() -> listener.onTokenSuccess(json));
    }

    void fail(String json) {
        main.post(() -> listener.onTokenFailed(json));
    }

    void click(String code, Context context, String json) {
        if (clickListener != null) {
            clickListener.onClick(code, context, json);
        }
    }
}
