/*
 * Connects the inherited user-center base to a concrete API component. init copies settings from
 * initConfig into static BlhConstant values and builds a BlhApiComponent, and it sets up the Umeng
 * verify SDK when keys are given. updateUser and callPay both delegate to that component and
 * report back through listeners: the inherited global listener for refreshes, and the caller's
 * BPayListener for the chain that creates an order and then pays it. apiComponent is assigned only
 * in init, so init must run before any other method here.
 */
package com.garsavik.sdk.a.uc.manager.blh;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;

import com.garsavik.sdk.a.uc.api.annotation.BEnvType;
import com.garsavik.sdk.a.uc.api.component.BApiComponent;
import com.garsavik.sdk.a.uc.api.data.BUcOrder;
import com.garsavik.sdk.a.uc.api.data.BUcUser;
import com.garsavik.sdk.a.uc.api.error.BUcError;
import com.garsavik.sdk.a.uc.api.listener.BPayListener;
import com.garsavik.sdk.a.uc.api.listener.BUpdateUserListener;
import com.garsavik.sdk.a.uc.api.params.BPayParams;
import com.garsavik.sdk.a.uc.core.abs.AbstractUcManager;
import com.garsavik.sdk.a.uc.core.storage.BUserStorageManager;
import com.garsavik.sdk.a.uc.core.utils.BUcLog;
import com.garsavik.sdk.a.uc.manager.blh.component.api.BlhApiComponent;
import com.garsavik.sdk.a.uc.manager.blh.component.api.callback.BGenerateOrderCallback;
import com.garsavik.sdk.a.uc.manager.blh.component.api.callback.BPayCallback;
import com.garsavik.sdk.a.uc.manager.blh.constant.BlhConstant;
import com.garsavik.sdk.a.uc.manager.blh.third.UMengService;
import com.umeng.umverify.view.UMAuthUIConfig;

import java.util.Map;

public class BlhUcManager extends AbstractUcManager {

    /**
     * Null until init runs; updateUser and callPay would fail with a NullPointerException if
     * called before then.
     */
    private BApiComponent apiComponent;
    @BEnvType
    private String envType;

    @Override
    protected void init() {
        envType = initConfig.getRunEnvType();
        // 微信appId
        BlhConstant.WX_APP_ID = initConfig.getWxAppId();
        // The values written to BlhConstant are static, so a later init with another config
        // overwrites them for the whole process.
        apiComponent = new BlhApiComponent(context);
        // Umeng setup runs only when both the app id and the secret are non-empty. If either is
        // missing, UM_APP_ID keeps its earlier value and UMengService is not touched.
        if (!TextUtils.isEmpty(initConfig.getUmengAppId()) && !TextUtils.isEmpty(initConfig.getUmengSecret())) {
            BlhConstant.UM_APP_ID = initConfig.getUmengAppId();
            // 授权页面UI配置
            UMAuthUIConfig uiConfig = new UMAuthUIConfig.Builder()
                    .setStatusBarColor(Color.WHITE)
                    .setLightColor(true)
                    .create();
            //初始化SDK，
            UMengService.initUmConfig(initConfig.getUmengAppId(), initConfig.getUmengSecret(), uiConfig, initConfig.isDebug());
            // Called only after initUmConfig, so the config built above is in place when the
            // instance is first requested.
            UMengService.getInstance(context);
        }
        // Only debug builds override SOCIAL_HOST. Otherwise it keeps whatever value BlhConstant
        // already holds.
        if (initConfig.isDebug()) {
            BlhConstant.SOCIAL_HOST = "http://sandbox.example:8080";
        }
    }

    @Override
    public void updateUser() {
        // With no stored user, the method logs and returns without calling any listener.
        BUcUser user = BUserStorageManager.getInstance(context).getUser();
        if (user == null) {
            BUcLog.e("未登录");
            return;
        }
        // On success, the refreshed user goes to globalUserUpdateListener with null as the second
        // argument. A failure is only logged, so no listener learns of it.
        apiComponent.updateUser(new BUpdateUserListener() {
            @Override
            public void onUpdateSuccess(BUcUser user) {
                globalUserUpdateListener.onUserUpdate(user, null);
            }

            @Override
            public void onUpdateFailed(BUcError error, Map<String, Object> params) {
                BUcLog.e("用户信息更新失败");
            }
        });
    }

    @Override
    public void callPay(Activity activity, BPayParams payParams, BPayListener payListener) {
        // Only activity and payParams are checked. Errors raised here go through callbackPayError,
        // which skips a null listener.
        if (activity == null || payParams == null) {
            callbackPayError(new BUcError(BUcError.PARAMS_ERROR, "支付参数错误"), payListener);
            return;
        }
        // Two async steps: the order from generateOrder is passed to pay along with the same
        // activity and payParams. A failure at either step is forwarded unchanged to
        // payListener.onFailed.
        apiComponent.generateOrder(payParams, new BGenerateOrderCallback() {
            @Override
            public void onGetOrderSuccess(BUcOrder order) {
                apiComponent.pay(activity, order, payParams, new BPayCallback() {
                    @Override
                    public void onPaySuccess(BUcOrder order) {
                        payListener.onSuccess(order);
                    }

                    @Override
                    public void onPayFailed(BUcError error) {
                        payListener.onFailed(error);
                    }
                });
            }

            @Override
            public void onGetOrderFailed(BUcError error) {
                payListener.onFailed(error);
            }
        });
    }

    /**
     * Returns null if init has not yet run.
     */
    @Override
    public BApiComponent getApiComponent() {
        return apiComponent;
    }

    // ---------------------- private method ---------------------- //

    private void callbackPayError(BUcError error, BPayListener listener) {
        // Lets callPay report bad parameters even when the caller passed no listener.
        if (listener == null) {
            return;
        }

        listener.onFailed(error);
    }

}
