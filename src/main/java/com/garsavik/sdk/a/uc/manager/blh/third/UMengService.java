/*
 * Wraps the UMeng one-key phone verification helper in a process-wide singleton. initUmConfig must
 * run before the first getInstance, because the constructor reads the static secret, UI config and
 * debug flag once. Below Android M, or with no id or secret, the helper stays null, and every
 * public method then returns early or returns a default. The constructor registers a token
 * listener that receives both environment-check results and login results; it turns result codes
 * into the envAvailable flag and into calls on the BUMVerifyListener set through
 * setUMVerifyListener. preLogin, checkEnvAvailable and openVerifyPage drive the helper, and their
 * results arrive asynchronously through these listeners.
 */
package com.garsavik.sdk.a.uc.manager.blh.third;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.garsavik.sdk.a.uc.api.listener.BUMVerifyListener;
import com.garsavik.sdk.a.uc.core.storage.BUserStorageManager;
import com.garsavik.sdk.a.uc.core.utils.BUcLog;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.listener.UMAuthUIControlClickListener;
import com.umeng.umverify.listener.UMPreLoginResultListener;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.model.UMTokenRet;
import com.umeng.umverify.view.UMAuthRegisterXmlConfig;
import com.umeng.umverify.view.UMAuthUIConfig;

public class UMengService {

    /**
     * The single shared instance, created lazily by getInstance.
     */
    private static UMengService uMengService;

    //友盟的id和秘钥
    private static String umAppId;
    /**
     * Of the two credentials, only the secret reaches the helper, through setAuthSDKInfo in the
     * constructor.
     */
    private static String umSecret;
    //友盟的token返回监听
    private BUMVerifyListener UMVerifyListener;
    //友盟一键登录
    private UMVerifyHelper umVerifyHelper;
    //环境验证标识
    private boolean envAvailable = false;
    //预登录标识
    private boolean accelerateLoginSuccess = false;
    //是否开启日志
    private static boolean isDebug;
    //认证的唯一标识
    private String verifyId;

    /**
     * Holds the application context rather than the caller's context, so the singleton does not
     * keep an activity alive.
     */
    private Context context;

    /**
     * Static so that initUmConfig can supply it before construction; updateAuthUIConfig later
     * replaces it and pushes it to the live helper.
     */
    private static UMAuthUIConfig umAuthUIConfig;

    /**
     * Double-checked creation: only the first call's context is used, and later calls ignore their
     * argument.
     */
    public static UMengService getInstance(Context context) {
        if (uMengService == null) {
            synchronized (UMengService.class) {
                if (uMengService == null) {
                    uMengService = new UMengService(context);
                }
            }
        }
        return uMengService;
    }

    /**
     * Rejects an empty id or secret with IllegalArgumentException. If it is called after the
     * instance exists, it changes only the statics; the helper that was already built keeps its
     * old secret, debug flag and UI config.
     */
    public static void initUmConfig(String umAppId, String umSecret, UMAuthUIConfig umAuthUIConfig, boolean isDebug) {
        if (TextUtils.isEmpty(umAppId) || TextUtils.isEmpty(umSecret)) {
            throw new IllegalArgumentException("umAppId or umSecret is null");
        }
        UMengService.umAppId = umAppId;
        UMengService.umSecret = umSecret;
        UMengService.umAuthUIConfig = umAuthUIConfig;
        UMengService.isDebug = isDebug;
    }

    public UMengService(Context context) {
        // Keeps only the application context, which preLogin and getVerifyId use later.
        this.context = context.getApplicationContext();
        // With the helper left null, every public method returns early, so callers get false or an
        // empty string instead of an exception.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            BUcLog.e("\u5f53\u524dAndroid\u7248\u672c\u4e0d\u652f\u6301\u53cb\u76df\u4e00\u952e\u767b\u5f55");
            this.umVerifyHelper = null;
        } else {
            if (TextUtils.isEmpty(umAppId) || TextUtils.isEmpty(umSecret)) {
                BUcLog.e("\u8bf7\u5148\u5728\u521d\u59cb\u5316\u65f6\u8bbe\u7f6eumengAppId\u3001umengSecret");
                uMengService = null;
                return;
            }
            //一键登录的实例化
            if (null == umVerifyHelper) {
                // The helper is configured before checkEnvAvailable is called, so the environment
                // result is delivered to umTokenResultListener as a code that sets envAvailable.
                umVerifyHelper = UMVerifyHelper.getInstance(context, umTokenResultListener);
            }
            //设置信息，秘钥
            umVerifyHelper.setAuthSDKInfo(umSecret);
            //是否开启日志
            umVerifyHelper.setLoggerEnable(isDebug);
            //授权页面UI配置
            umVerifyHelper.setAuthUIConfig(umAuthUIConfig);
            //设置授权界面点击事件监听
            umVerifyHelper.setUIClickListener(umAuthUIControlClickListener);
            //检查当前网络环境是否支持一键登录
            umVerifyHelper.checkEnvAvailable(2);

        }
    }

    /**
     * 友盟的返回监听
     */
    private UMTokenResultListener umTokenResultListener = new UMTokenResultListener() {
        // Parses the JSON reply into UMTokenRet and branches on its code. Environment and login
        // results share this callback. A reply with no code, a reply that parses to null, or a
        // parse exception is reported as a failure, carrying the message, the raw text or a fixed
        // text respectively.
        @Override
        public void onTokenSuccess(String s) {
            BUcLog.e("umeng token success -> \n"+s);
            try {
                UMTokenRet ret = JSON.parseObject(s, UMTokenRet.class);

                if (null != ret) {

                    if(!TextUtils.isEmpty(ret.getCode())){

                        // 600012 and 600024 only set envAvailable and never reach the listener.
                        // 600013 is ignored. 600000 passes the token on. 600001 reports that the
                        // page is shown. Every other code goes to onTokenFailed with its message.
                        switch (ret.getCode()) {
                            case "600012":
                                //当前环境不支持认证
                                envAvailable = false;
                                break;
                            case "600024":
                                //当前环境检查支持认证
                                envAvailable = true;
                                break;
                            case "600013":
                                break;
                            case "600000":
                                // With no listener the token is dropped, not queued; a listener
                                // set afterwards does not receive it.
                                if (null == UMVerifyListener) {
                                    return;
                                }
                                //一键登录成功
                                UMVerifyListener.onTokenSuccess(ret.getToken());
                                break;
                            case "600001":
                                //未完成预登录时先进行预登录
                                if (!accelerateLoginSuccess) {
                                    // Starts a pre-login only if an earlier one has not succeeded;
                                    // preLogin itself returns without action while a user is
                                    // stored or the environment is not yet confirmed.
                                    preLogin();
                                }
                                //授权页已弹起
                                if (null == UMVerifyListener) {
                                    return;
                                }
                                UMVerifyListener.onPageShow();
                                break;
                            default:
                                //调用监听，打印失败信息
                                if (null == UMVerifyListener) {
                                    return;
                                }

                                // Unknown codes are forwarded as failures with the server message,
                                // so new result codes fail visibly rather than silently.
                                UMVerifyListener.onTokenFailed(ret.getMsg());
                                break;
                        }
                    }else{
                        if (null == UMVerifyListener) {
                            return;
                        }

                        UMVerifyListener.onTokenFailed(ret.getMsg());
                    }
                } else {
                    if (null == UMVerifyListener) {
                        return;
                    }

                    UMVerifyListener.onTokenFailed(s);
                }
            } catch (Exception e) {
                if (null == UMVerifyListener) {
                    return;
                }

                //抛出异常
                UMVerifyListener.onTokenFailed("\u53d1\u9001exception\u9519\u8bef");
            }
        }

        //调取token失败的情况下
        @Override
        public void onTokenFailed(String s) {
            // The loading indicator is hidden before the listener check, so it is hidden even when
            // nobody is listening.
            BUcLog.e("umeng token failed -> \n"+s);
            try {
                //隐藏加载框
                umVerifyHelper.hideLoginLoading();

                if(UMVerifyListener == null){
                    return;
                }


                // 700000 and 700001 are forwarded as back and switch-method actions rather than
                // errors; all other codes are reported as failures with their message.
                UMTokenRet ret = JSON.parseObject(s, UMTokenRet.class);
                if (null != ret && null!=ret.getCode()) {
                    switch (ret.getCode()) {
                        //用于用户点击授权页左上角的返回按钮返回应用时回调
                        case "700000":
                            UMVerifyListener.onClickBack();
                            break;
                        // 用户点击授权页.使用其他方式按钮
                        case "700001":
                            UMVerifyListener.onClickSwitchOther();
                            break;
                        default:
                            UMVerifyListener.onTokenFailed(ret.getMsg());
                            break;
                    }
                } else {
                    UMVerifyListener.onTokenFailed(s);
                }
            } catch (Exception e) {

                // An exception thrown while hiding the loading indicator or while parsing is
                // reported with a fixed message instead of the raw reply.
                UMVerifyListener.onTokenFailed("\u53d1\u9001exception\u9519\u8bef");
            }
        }
    };

    /**
     * Forwards clicks on the authorization page. 700000 reports back, 700002 and 700003 report a
     * login click with the JSON payload, and 700004 reports a privacy click. 700001 is ignored
     * here, because onTokenFailed already reports the switch to another method.
     */
    private UMAuthUIControlClickListener umAuthUIControlClickListener = new UMAuthUIControlClickListener() {

        @Override
        public void onClick(String code, Context context, String jsonObj) {
            BUcLog.e("uemng UI CLICK:" + code + ", s1:" + jsonObj);
            if (null == UMVerifyListener) {
                return;
            }

            switch (code) {
                case "700000":

                    UMVerifyListener.onClickBack();
                    break;
                //一键登录点击
                case "700002":
                case "700003":

                    UMVerifyListener.onClickLogin(jsonObj);
                    break;
                //运营商协议点击
                case "700004":

                    UMVerifyListener.onClickPrivacy(jsonObj);
                    break;
                case "700001":
                default:
                    break;
            }
        }
    };

    /**
     * 预登录，加速授权页弹起，超时时间为10000毫秒
     * 仅在未登录且当前环境支持认证时进行
     */
    public void preLogin() {
        // Runs only when the helper exists, no user is stored and the environment is confirmed.
        // Because checkEnvAvailable returns false until the asynchronous check has reported
        // 600024, an early call does nothing except start that check.
        if (null == umVerifyHelper) {
            return;
        }
        if (BUserStorageManager.getInstance(context).getUser() == null) {
            if (checkEnvAvailable()) {
                // The 10000 ms timeout bounds the pre-login. Success sets accelerateLoginSuccess,
                // which stops 600001 from starting another one. Failure is only logged, so the
                // next page show tries again.
                umVerifyHelper.accelerateLoginPage(10000, new UMPreLoginResultListener() {
                    @Override
                    public void onTokenSuccess(String s) {
                        accelerateLoginSuccess = true;
                        BUcLog.e("pre Login SUCCESS -->" + s);
                    }

                    @Override
                    public void onTokenFailed(String s, String s1) {
                        BUcLog.e("pre Login FAILED -->" + s + "\n" + s1);
                    }
                });
            }
        }
    }

    /**
     * 更新授权页UI
     */
    public void updateAuthUIConfig(UMAuthUIConfig umAuthUIConfig) {
        // A null config is ignored, so the current UI config stays in effect.
        if (null == umVerifyHelper) {
            return;
        }
        if (null == umAuthUIConfig) {
            return;
        }
        UMengService.umAuthUIConfig = umAuthUIConfig;
        umVerifyHelper.setAuthUIConfig(UMengService.umAuthUIConfig);

    }

    /**
     * 检查当前网络是否可以认证
     */
    public boolean checkEnvAvailable() {
        // Returns the cached flag. If the flag is false, this call starts a new asynchronous check
        // and still returns false. For example, the first call returns false and starts a check;
        // the callback sets the flag to true on 600024; the second call then returns true without
        // checking again.
        if (null == umVerifyHelper) {
            return false;
        }
        if (!envAvailable) {
            // 尚未确认支持时重新检查环境，结果在回调中更新
            umVerifyHelper.checkEnvAvailable(2);
        }
        return envAvailable;
    }

    /**
     * 打开授权页
     */
    public void openVerifyPage(UMAuthRegisterXmlConfig umAuthRegisterXmlConfig) {
        // The previous custom layout is removed before the new one is added, so repeated opens do
        // not stack layouts. getLoginToken uses a 3000 ms timeout, and its results come back
        // through umTokenResultListener: 600001 when the page shows, then 600000 with the token.
        if (null == umVerifyHelper) {
            return;
        }
        //移除之前的自定义布局
        umVerifyHelper.removeAuthRegisterXmlConfig();
        //设置自定义布局
        umVerifyHelper.addAuthRegisterXmlConfig(umAuthRegisterXmlConfig);
        //授权页面的弹出，获取token的过程
        umVerifyHelper.getLoginToken(context, 3000);
    }

    /**
     * 取消授权页
     */
    public void quitVerifyPage() {
        // Closes the authorization page if the helper exists; otherwise the call does nothing.
        if (null == umVerifyHelper) {
            return;
        }
        umVerifyHelper.quitLoginPage();
    }

    /**
     * 横屏、竖屏支持
     */
    public void keepAuthPageLandscapeFullScreen(boolean ifLandScapeSupported) {
        if (null == umVerifyHelper) {
            return;
        }

        umVerifyHelper.keepAuthPageLandscapeFullScreen(ifLandScapeSupported);
    }

    /**
     * 给友盟一键登录设置监听
     */
    public void setUMVerifyListener(BUMVerifyListener listener) {
        // There is one listener slot, and a new listener replaces the old one. While the slot is
        // empty, token and click results are dropped.
        UMVerifyListener = listener;
    }

    /**
     * 释放监听
     */
    public void clearUMVerifyListener() {
        // After this call, results still in flight are discarded by the null checks in both
        // listeners.
        UMVerifyListener = null;
    }

    /**
     * 运营商名称
     */
    public String getCurrentCarrierName() {
        // Returns an empty string instead of null when the helper was never created.
        if (null == umVerifyHelper) {
            return "";
        }
        return umVerifyHelper.getCurrentCarrierName();
    }

    /**
     * 认证的唯一标识
     */
    public String getVerifyId(){
        // The id is fetched once and cached. An empty result is not cached, so the next call asks
        // the helper again.
        if(null == umVerifyHelper){
            return "";
        }
        if(TextUtils.isEmpty(verifyId)){
            verifyId= umVerifyHelper.getVerifyId(context);
        }
        return verifyId;
    }
}
