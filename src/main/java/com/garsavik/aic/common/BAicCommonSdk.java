/*
 * Stores the application, context and listener passed to agreeInit, then sends cashier and report
 * requests on to the user-center SDKs. agreeInit must run first: getContext throws until a context
 * is stored, and openCashier reaches the listener only once one is set. openCashier chooses one of
 * three paths from AppConfig: the listener's cashier, a direct callPay with analytics for the
 * aligenie and xiaodu channels, or the BUcUiSdk cashier. All state is static and shared by every
 * caller.
 */
package com.garsavik.aic.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.garsavik.aic.common.constant.BCommonConstant;
import com.garsavik.aic.common.constant.BCommonTjConstant;
import com.garsavik.aic.common.constant.UserInfoConstant;
import com.garsavik.aic.common.listener.BAicCommonListener;
import com.garsavik.aic.common.util.foundation.SPUtils;
import com.garsavik.aic.common.util.foundation.Utils;
import com.garsavik.sdk.a.core.analytics.ta.TaAnalytics;
import com.garsavik.sdk.a.core.screen.BScreenAdapter;
import com.garsavik.sdk.a.uc.BUcSdk;
import com.garsavik.sdk.a.uc.api.data.BUcOrder;
import com.garsavik.sdk.a.uc.api.error.BUcError;
import com.garsavik.sdk.a.uc.api.listener.BPayListener;
import com.garsavik.sdk.a.ucui.BUcUiSdk;
import com.garsavik.sdk.a.ucui.api.config.BUcUiCashierConfig;

import java.util.HashMap;

public class BAicCommonSdk {
    @SuppressLint("StaticFieldLeak")
    private static Context sContext;
    private static Application sApp;
    /**
     * Replaced on every agreeInit call, including a repeat call with the same app; while it is
     * null the listener cashier path does nothing.
     */
    private static BAicCommonListener mListener;
    /**
     * Becomes true when the direct payment path runs for the exact aligenie channel; after that
     * only setIsOpenAligenieCashier changes it.
     */
    private static boolean isOpenAligenieCashier;

    private BAicCommonSdk() {
        // cannot be instantiated
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void agreeInit(Application app, String cpid, BAicCommonListener listener) {
        // The null-app exception is thrown inside this try, so the catch below only prints it and
        // the call returns with all state unchanged, and the caller sees no error.
        try {
            if (null == app) {
                throw new RuntimeException("BAicSdk初始化失败，context is null.");
            }
            // These setup calls and the cpid write run on every call, before the repeat-app check
            // can return early.
            Utils.init(app);
            BScreenAdapter.setup(app);
            if (!TextUtils.isEmpty(cpid)) {
                SPUtils.getInstance().put(BCommonConstant.BAIC_CPID, cpid);
            }
            mListener = listener;
            if (null == sApp) {
                sApp = app;
                sContext = sApp.getApplicationContext();
            } else if (sApp.equals(app)) {
                return;
            } else {
                sApp = app;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Context getContext() {
        if (null != sContext) {
            return sContext;
        }
        throw new NullPointerException("reflect failed.");
    }

    public static void openCashier(Activity activity, BUcUiCashierConfig config) {
        openCashier(activity, config, false);
    }

    public static void openCashier(Activity activity, BUcUiCashierConfig config, boolean isUseUcuiCashier) {
        // Passing isUseUcuiCashier as true skips the listener path even when AppConfig reports the
        // aligenie user system.
        boolean isAligenieUserSystem = !isUseUcuiCashier && AppConfig.INSTANCE.isAligenieUserSystem();
        if (isAligenieUserSystem) {
            if (null != mListener) {
                mListener.showCashierBlock(activity, config);
            }
        } else {
            String cate_id = AppConfig.INSTANCE.getCateId();
            String channel = AppConfig.INSTANCE.getChannel();
            // Matches aligenie exactly but xiaodu as a substring, so a channel such as "xiaodu_tv"
            // also takes the direct payment path without setting the aligenie flag.
            if (channel.equals("aligenie") || channel.contains("xiaodu")) {
                HashMap<String, Object> tj_args = new HashMap<>();
                tj_args.put("cate_id", cate_id);
                TaAnalytics.tj(BCommonTjConstant.KEY_CASHIER_SHOW, tj_args);

                // The second argument is null, and only onSuccess acts; a failure is dropped
                // without any callback to the caller.
                BUcSdk.getManager().callPay(activity, null, new BPayListener() {
                    @Override
                    public void onSuccess(BUcOrder bUcOrder) {
                        if (channel.contains("xiaodu")) {
                            UserInfoConstant.XD_CHILD_VIP = "vip";
                        }
                        HashMap<String, Object> data = new HashMap<>();
                        data.put("succ", 1);
                        data.put("cate_id", cate_id);
                        TaAnalytics.tj(BCommonTjConstant.KEY_PAY_SUCCESS, data);
                    }

                    @Override
                    public void onFailed(BUcError bUcError) {
                    }
                });

                // The flag is set right after callPay returns, whatever the payment result.
                if (channel.equals("aligenie")) {
                    setIsOpenAligenieCashier(true);
                }
            } else {
                BUcUiSdk.getManager().openCashier(config);
            }
        }
    }

    public static boolean isIsOpenAligenieCashier() {
        return isOpenAligenieCashier;
    }

    public static void setIsOpenAligenieCashier(boolean isOpenAligenieCashier) {
        BAicCommonSdk.isOpenAligenieCashier = isOpenAligenieCashier;
    }

    /**
     * In experience mode nothing is sent; otherwise the genie_vip boolean is reported as the map's
     * single entry.
     */
    public static void aligenieReport(boolean genie_vip, boolean isExperience) {
        if (isExperience) {
            return;
        }
        HashMap<String, Object> data = new HashMap<>();
        data.put(UserInfoConstant.ALIGENIE_REPORT_GENIE_VIP, genie_vip);
        BUcSdk.getManager().thirdReport(data);
    }

    /**
     * Both ids go into the map as given, nulls included, with no check.
     */
    public static void xdReport(String albumId, String entityId) {
        HashMap<String, Object> data = new HashMap<>();
        data.put(UserInfoConstant.DUEROS_REPORT_ALBUM_ID, albumId);
        data.put(UserInfoConstant.DUEROS_REPORT_ENTITY_ID, entityId);
        BUcSdk.getManager().thirdReport(data);
    }
}
