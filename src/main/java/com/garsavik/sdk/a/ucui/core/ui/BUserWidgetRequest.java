/*
 * A one-shot request created by BUserUIWidget.from. startLogin or startUserCenter copies fields
 * from the config, registers this request and the callback with the matching session class, and
 * launches the activity in a new task. The getters return the stored values with null or empty
 * strings turned into "". The context is held weakly and dropped after the first start call, so a
 * second start on the same object registers the session again but launches nothing.
 */
package com.garsavik.sdk.a.ucui.core.ui;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.garsavik.sdk.a.ucui.api.config.BUcUiCenterConfig;
import com.garsavik.sdk.a.ucui.api.config.BUcUiLoginConfig;
import com.garsavik.sdk.a.ucui.core.ui.interfaces.BUserCenterResultCallback;
import com.garsavik.sdk.a.ucui.core.ui.interfaces.BUserLoginResultCallback;
import com.garsavik.sdk.a.ucui.core.ui.login.BUserLoginActivity;
import com.garsavik.sdk.a.ucui.core.ui.login.BUserLoginSession;
import com.garsavik.sdk.a.ucui.core.ui.uc.BUserUserCenterActivity;
import com.garsavik.sdk.a.ucui.core.ui.uc.BUserUserCenterSession;

import java.lang.ref.WeakReference;

public final class BUserWidgetRequest {
    // context
    private WeakReference<Context> contextRef;

    // 渠道（来源）
    private int source = 0;

    // 是否显示跳过
    private boolean showSkip;

    // 集成方传入的 requestId (非必传)
    private String requestId;

    /**
     * Set only by startUserCenter; in a login request it stays null and getPid returns "".
     */
    private String pid;

    private String wxMiniCustomerUrl;

    private String blhH5CustomerUrl;

    private String goodsGroupCode;

    private String cashierPageKey;

    // 登录页用户提示信息
    private String loginTip;

    public BUserWidgetRequest(Context context) {
        // A weak reference, so this request does not keep the context alive; if the context has
        // already been collected, the session is still initialized but no activity opens.
        this.contextRef = new WeakReference<>(context);
    }

    /**
     * 启动用户中心
     *
     * @param config 传参
     * @param callback 回调
     */
    public void startUserCenter(BUcUiCenterConfig config, @NonNull BUserCenterResultCallback callback) {
        // A null config leaves every field at its default, so the string getters return "".
        if (config != null) {
            this.pid = config.getPid();
            this.wxMiniCustomerUrl = config.getWxMiniCustomerUrl();
            this.blhH5CustomerUrl = config.getBlhH5CustomerUrl();
            this.goodsGroupCode = config.getGoodsGroupCode();
            this.cashierPageKey = config.getCashierPageKey();
        }
        // The session is set up before the activity starts, so it already holds this request and
        // callback when the activity launches.
        BUserUserCenterSession.init(this, callback);

        if (contextRef != null) {
            Context context = contextRef.get();
            if (context != null) {
                Intent intent = new Intent(context, BUserUserCenterActivity.class);
                // NEW_TASK is needed because the context may not be an activity, and Android
                // requires this flag when starting an activity from a non-activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            // The reference is cleared even when the context was already gone, so the launch
            // happens at most once per request object.
            contextRef = null;
        }
    }

    /**
     * 启动登录
     *
     * @param config 传参
     * @param callback 回调
     */
    public void startLogin(BUcUiLoginConfig config, @NonNull BUserLoginResultCallback callback) {
        // Only the login fields are copied; the user-center fields stay null and read as "".
        if (config != null) {
            // 来源
            source = config.getSource();
            // 是否显示跳过
            showSkip = config.isShowSkip();
            // requestId
            requestId = config.getRequestId();
            // 用户提示
            loginTip = config.getLoginTip();
        }
        BUserLoginSession.init(this, callback);

        if (contextRef != null) {
            Context context = contextRef.get();
            if (context != null) {
                Intent intent = new Intent(context, BUserLoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            contextRef = null;
        }
    }


    // -------------- get ---------------//


    public int getSource() {
        // Returns 0 when no config was given.
        return source;
    }

    public String getRequestId() {
        // For example, a config whose requestId is null yields "", so callers never receive null.
        return TextUtils.isEmpty(requestId) ? "" : requestId;
    }

    public String getPid() {
        return TextUtils.isEmpty(pid) ? "" : pid;
    }

    public String getGoodsGroupCode() {
        return TextUtils.isEmpty(goodsGroupCode) ? "" : goodsGroupCode;
    }

    public String getCashierPageKey() {
        return TextUtils.isEmpty(cashierPageKey) ? "" : cashierPageKey;
    }

    public String getWxMiniCustomerUrl() {
        return TextUtils.isEmpty(wxMiniCustomerUrl) ? "" : wxMiniCustomerUrl;
    }

    public String getBlhH5CustomerUrl() {
        return TextUtils.isEmpty(blhH5CustomerUrl) ? "" : blhH5CustomerUrl;
    }

    public boolean getShowSkip() {
        // Returns false when no config was given.
        return showSkip;
    }

    public String getLoginTip() {
        return TextUtils.isEmpty(loginTip) ? "" : loginTip;
    }

}
