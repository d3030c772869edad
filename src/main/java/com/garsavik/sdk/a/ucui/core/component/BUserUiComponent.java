/*
 * Turns the internal widget callbacks into the public listener interfaces. openLogin starts the
 * login UI through BUserUIWidget and maps each BUserLoginResult to loginSuccess or loginFailed,
 * together with an ext map. openUCenter starts the user-center UI and handles a successful logout
 * result. The only state kept is the context passed to the constructor.
 */
package com.garsavik.sdk.a.ucui.core.component;

import android.content.Context;
import android.text.TextUtils;

import com.garsavik.sdk.a.core.toast.BToast;
import com.garsavik.sdk.a.uc.BUcSdk;
import com.garsavik.sdk.a.uc.api.error.BUcError;
import com.garsavik.sdk.a.uc.core.storage.BUserStorageManager;
import com.garsavik.sdk.a.ucui.api.config.BUcUiCenterConfig;
import com.garsavik.sdk.a.ucui.api.config.BUcUiLoginConfig;
import com.garsavik.sdk.a.ucui.api.listener.BUserCenterListener;
import com.garsavik.sdk.a.ucui.api.listener.BUserLoginListener;
import com.garsavik.sdk.a.ucui.core.abs.AbstractUiComponent;
import com.garsavik.sdk.a.ucui.core.ui.BUserUIWidget;
import com.garsavik.sdk.a.ucui.core.ui.bean.BUserLoginResult;
import com.garsavik.sdk.a.ucui.core.ui.interfaces.BUserCenterResultCallback;
import com.garsavik.sdk.a.ucui.core.ui.interfaces.BUserLoginResultCallback;

import java.util.HashMap;
import java.util.Map;

public class BUserUiComponent extends AbstractUiComponent {
    private Context context;

    public BUserUiComponent(Context context) {
        this.context = context;
    }

    @Override
    public void openLogin(BUcUiLoginConfig config, final BUserLoginListener listener) {
        BUserUIWidget.from(context).startLogin(config, new BUserLoginResultCallback() {
            @Override
            public void onLoginResult(BUserLoginResult loginResult) {
                // A fresh ext map is built for each result; requestId is added on both success and
                // failure, but only when it is non-empty.
                Map<String, Object> ext = new HashMap<>();
                // 回传调用方传入的 requestId
                if (!TextUtils.isEmpty(loginResult.getRequestId())) {
                    ext.put("requestId", loginResult.getRequestId());
                }
                if (loginResult.isSucc()) {
                    // 登录成功
                    BToast.makeTextLong(context, "登录成功");
                    // landPage is added only on success and only when the URL is non-empty.
                    if (!TextUtils.isEmpty(loginResult.getLandPageUrl())) {
                        // 提供落地页地址
                        ext.put("landPage", loginResult.getLandPageUrl());
                    }
                    if (listener != null) {
                        // The user is read from BUserStorageManager when the callback runs, not
                        // taken from the result object.
                        listener.loginSuccess(BUserStorageManager.getInstance(context).getUser(), ext);
                    }
                } else {
                    // 登录失败
                    if (listener != null) {
                        // Every failure is reported with the same code, -1002, and the result's
                        // message.
                        listener.loginFailed(new BUcError(-1002L, loginResult.getMessage()), ext);
                    }
                }
            }
        });
    }

    @Override
    public void openUCenter(BUcUiCenterConfig config, final BUserCenterListener listener) {
        BUserUIWidget.from(context).startUserCenter(config, new BUserCenterResultCallback() {
            @Override
            public void onLogoutResult(BUserLoginResult result) {
                // A failed logout result is ignored, and the listener gets no call for it.
                if (result.isSucc()) {
                    // 退出成功：清除用户信息并通知调用方
                    BUcSdk.getManager().clearUserInfo();
                    listener.userLogout();
                }
            }
        });
    }
}
