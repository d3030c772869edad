/*
 * Declares the top-level user-center operations an app calls through one object. preInit takes the
 * app Context, a BUcInitConfig and a listener for user updates. The other methods expose the app
 * context, the BApiComponent for finer calls, the current user, payment and reporting.
 */
package com.garsavik.sdk.a.uc.api;

import android.app.Activity;
import android.content.Context;

import com.garsavik.sdk.a.uc.api.component.BApiComponent;
import com.garsavik.sdk.a.uc.api.config.BUcInitConfig;
import com.garsavik.sdk.a.uc.api.data.BUcUser;
import com.garsavik.sdk.a.uc.api.listener.BPayListener;
import com.garsavik.sdk.a.uc.api.listener.BUserUpdateListener;
import com.garsavik.sdk.a.uc.api.params.BPayParams;

import java.util.Map;

public interface BUcManager {

    void preInit(Context context, BUcInitConfig config, BUserUpdateListener listener);

    Context getAppContext();

    BApiComponent getApiComponent();

    void updateUser();

    void clearUserInfo();

    BUcUser getUserInfo();

    void callPay(Activity activity, BPayParams params, BPayListener payListener);

    void onAppLaunch(Activity activity);

    void thirdReport(Map<String, Object> params);

    void agreeInit();
}
