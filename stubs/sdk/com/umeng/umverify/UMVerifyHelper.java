// Stand-in for UMeng's one-key verify SDK (com.umeng.umverify), a carrier sign-in service. There is no carrier
// here: it reports the environment as usable and, when the login page is asked for, hands out a token for this
// device at once (codes 600024, 600001, 600000), so the app's own login flow runs on to its server.
package com.umeng.umverify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.umverify.listener.UMAuthUIControlClickListener;
import com.umeng.umverify.listener.UMPreLoginResultListener;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.view.UMAuthRegisterXmlConfig;
import com.umeng.umverify.view.UMAuthUIConfig;

import java.util.UUID;

public class UMVerifyHelper {
    private static final String VERIFY_ID = UUID.randomUUID().toString();

    private final UMTokenResultListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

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
    }

    public void setUIClickListener(UMAuthUIControlClickListener clickListener) {
    }

    public void addAuthRegisterXmlConfig(UMAuthRegisterXmlConfig config) {
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void keepAuthPageLandscapeFullScreen(boolean landscape) {
    }

    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
    }

    public void checkEnvAvailable(int type) {
        reply("{\"code\":\"600024\",\"msg\":\"env ok\"}");
    }

    public void accelerateLoginPage(int timeout, UMPreLoginResultListener preLoginListener) {
        main.post(() -> preLoginListener.onTokenSuccess("stand-in"));
    }

    public void getLoginToken(Context context, int timeout) {
        reply("{\"code\":\"600001\",\"msg\":\"page shown\"}");
        reply("{\"code\":\"600000\",\"msg\":\"ok\",\"token\":\"umverify-" + VERIFY_ID + "\"}");
    }

    public String getCurrentCarrierName() {
        return "";
    }

    public String getVerifyId(Context context) {
        return VERIFY_ID;
    }

    private void reply(String json) {
        main.post(() -> listener.onTokenSuccess(json));
    }
}
