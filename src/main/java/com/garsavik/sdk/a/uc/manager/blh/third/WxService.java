/*
 * Wraps the WeChat open SDK in a singleton for login, binding, payment and mini-program launches.
 * Each request method stores its BWxCallback in one shared slot, checks that WeChat is installed
 * and supports a minimum API level, and then sends the request. The reply is passed to onResp,
 * which dispatches it by type to a handler that invokes the stored callback; the login and pay
 * handlers then clear it. With a single slot, starting a second request before the first reply
 * arrives replaces the earlier callback. Login and bind store a fresh random state, and
 * onLoginResp compares the reply against it.
 */
package com.garsavik.sdk.a.uc.manager.blh.third;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.garsavik.sdk.a.uc.api.error.BUcError;
import com.garsavik.sdk.a.uc.core.utils.BUcLog;
import com.garsavik.sdk.a.uc.manager.blh.component.api.callback.BWxCallback;
import com.garsavik.sdk.a.uc.manager.blh.component.api.data.BWeChatPayReq;
import com.garsavik.sdk.a.uc.manager.blh.constant.BlhConstant;

import java.util.Map;
import java.util.UUID;

public class WxService {
    /**
     * Created lazily by getInstance; the constructor throws while WX_APP_ID is empty.
     */
    private static WxService wxService;

    //微信初始化的实例
    private static IWXAPI mIWXApi;
    //是否初始化成功
    private boolean initializated;
    /**
     * The application context, which initWxApi uses to rebuild the API.
     */
    private Context context;
    /**
     * The one pending callback. The login and pay handlers null it after replying, and
     * removeCallback nulls it too; the mini-program handler leaves it set.
     */
    private BWxCallback callback;
    /**
     * The state of the most recent login or bind request; a reply counts as successful only if it
     * echoes this exact value.
     */
    private String authState;

    /**
     * If the constructor throws, the field stays null, so a later call retries once WX_APP_ID has
     * been set.
     */
    public static WxService getInstance(Context context) {
        if (wxService == null) {
            synchronized (WxService.class) {
                if (wxService == null) {
                    wxService = new WxService(context);
                }
            }
        }
        return wxService;
    }

    /**
     * Throws IllegalArgumentException if WX_APP_ID is empty; otherwise the shared API is built,
     * registered and marked as initialized.
     */
    public WxService(Context context) {
        this.context = context.getApplicationContext();
        if (TextUtils.isEmpty(BlhConstant.WX_APP_ID)) {
            throw new IllegalArgumentException("appId is null");
        }
        //初始化微信实例
        mIWXApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), BlhConstant.WX_APP_ID);
        mIWXApi.registerApp(BlhConstant.WX_APP_ID);
        //设置初始化的状态
        initializated = true;
    }

    /**
     * Rebuilds the static API for the given app id, replacing the instance used by every caller.
     */
    private void initWxApi(String appId) {
        if (TextUtils.isEmpty(appId) || context == null) {
            throw new IllegalArgumentException("context or appId is null");
        }
        //微信的初始化
        mIWXApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId);
        mIWXApi.registerApp(appId);
        initializated = true;
    }

    /**
     * Returns the static instance, which is null until the first construction succeeds.
     */
    public IWXAPI getWXApi() {
        return mIWXApi;
    }

    /**
     * 微信支付使用
     *
     * @param data     支付参数的json字符串
     * @param callback 支付的返回
     */
    public void wxPay(String data, BWxCallback callback) {
        // A null callback returns at once without sending anything.
        if (callback == null) {
            return;
        }
        this.callback = callback;
        if (!this.initializated) {
            //初始化微信
            initWxApi(BlhConstant.WX_APP_ID);
        }
        // A missing app, an unsupported app and a missing API all produce the same error, and the
        // request is not sent.
        if (!isWxAppInstalledAndSupported()) {
            callback.onWxRespFailed(BUcError.createWxAppInstalledAndSupportedError(), null);
            return;
        }
        if (mIWXApi == null) {
            callback.onWxRespFailed(BUcError.createWxAppInstalledAndSupportedError(), null);
            return;
        }
        try {
            //将字符串格式的data解析
            BWeChatPayReq req1 = JSON.parseObject(data, BWeChatPayReq.class);
            PayReq req = new PayReq();
            req.sign = req1.getSign();
            req.appId = BlhConstant.WX_APP_ID;
            req.nonceStr = req1.getNoncestr();
            req.packageValue = req1.getPackagevalue();
            req.partnerId = req1.getPartnerid();
            req.prepayId = req1.getPrepayid();
            req.timeStamp = req1.getTimestamp();
            //拉起微信支付界面
            mIWXApi.sendReq(req);
        } catch (Exception e) {
            callback.onWxRespFailed(BUcError.createServerError(), null);
        }
    }

    /**
     * 微信的登录
     *
     * @param appId    微信申请的appId
     * @param callback 微信登录的返回
     */
    public void wxLogin(String appId, BWxCallback callback) {
        // The appId argument is used only if the API is not yet initialized; otherwise the API
        // registered with BlhConstant.WX_APP_ID is used.
        if (callback == null) {
            return;
        }
        this.callback = callback;
        if (!this.initializated) {
            initWxApi(appId);
        }
        if (!isWxAppInstalledAndSupported()) {
            callback.onWxRespFailed(BUcError.createWxAppInstalledAndSupportedError(), null);
            return;
        }
        if (mIWXApi == null) {
            callback.onWxRespFailed(BUcError.createWxAppInstalledAndSupportedError(), null);
            return;
        }
        //请求方式
        SendAuth.Req req = new SendAuth.Req();
        //应用授权作用域，如获取用户个人信息则填写snsapi_userinfo
        req.scope = "snsapi_userinfo";
        //用于保持请求和回调的状态，授权请求后原样带回
        authState = UUID.randomUUID().toString();
        // A new UUID is generated for each request, so a late reply to an earlier request fails
        // the state check in onLoginResp.
        req.state = authState;
        mIWXApi.sendReq(req);
    }

    /**
     * 微信的绑定
     *
     * @param appId    微信申请的appId
     * @param callback 微信登录的返回
     */
    public void wxBind(String appId, BWxCallback callback) {
        // Sends the same request as wxLogin, with its own state, so the reply is told apart only by
        // which callback is pending.
        if (callback == null) {
            return;
        }
        this.callback = callback;
        if (!this.initializated) {
            initWxApi(appId);
        }
        if (!isWxAppInstalledAndSupported()) {
            callback.onWxRespFailed(BUcError.createWxAppInstalledAndSupportedError(), null);
            return;
        }
        if (mIWXApi == null) {
            callback.onWxRespFailed(BUcError.createWxAppInstalledAndSupportedError(), null);
            return;
        }
        //请求方式
        SendAuth.Req req = new SendAuth.Req();
        //应用授权作用域，如获取用户个人信息则填写snsapi_userinfo
        req.scope = "snsapi_userinfo";
        //用于保持请求和回调的状态，授权请求后原样带回
        authState = UUID.randomUUID().toString();
        // This overwrites the state of any pending login, so only the latest login or bind reply
        // can succeed.
        req.state = authState;
        mIWXApi.sendReq(req);
    }

    /**
     * 拉起微信的小程序
     *
     * @param map      小程序参数
     * @param callback 小程序的返回
     */
    public void wxOpenMiniProgram(Map<String, Object> map, BWxCallback callback) {
        // The map must contain userName, path and an Integer under miniProgramType. String.valueOf
        // turns a missing userName or path into the text "null".
        if (callback == null) {
            return;
        }
        this.callback = callback;
        if (!this.initializated) {
            // 初始化微信
            initWxApi(BlhConstant.WX_APP_ID);
        }
        if (!isWxAppInstalledAndSupported()) {
            callback.onWxRespFailed(BUcError.createWxAppInstalledAndSupportedError(), null);
            return;
        }
        if (mIWXApi == null) {
            callback.onWxRespFailed(BUcError.createWxAppInstalledAndSupportedError(), null);
            return;
        }
        //拉起微信的小程序
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        //原始id
        req.userName = String.valueOf(map.get("userName"));
        //带参数的页面路径
        req.path = String.valueOf(map.get("path"));
        //拉起小程序的类型
        req.miniprogramType = (Integer) map.get("miniProgramType");
        // The callback stays stored after the reply, because onOpenMiniProgramResp does not clear
        // it.
        mIWXApi.sendReq(req);
    }

    /**
     * 微信授权页返回接口
     */
    public void onResp(BaseResp wxRespInfo) {
        // Type 1 is routed to the login handler only when the object is a SendAuth.Resp, which
        // keeps the cast in onLoginResp valid. Type 2 is ignored, and any other unrouted type is
        // only logged.
        int type = wxRespInfo.getType();
        //分享消息的返回不处理
        if (type != 2) {
            if (type == 1 && wxRespInfo instanceof SendAuth.Resp) {
                //触发登录的返回接口
                onLoginResp(wxRespInfo);
            } else if (type == 5) {
                //触发支付的返回接口
                onPayResp(wxRespInfo);
            } else if (type == 19) {
                //打开微信小程序返回的
                onOpenMiniProgramResp(wxRespInfo);
            } else {
                BUcLog.e(wxRespInfo.toString());
            }
        }
    }

    /**
     * 微信登录的返回
     */
    private void onLoginResp(BaseResp resp) {
        // Success requires ERR_OK and a state equal to authState. For example, if authState is "a"
        // and the reply carries ERR_OK with state "b", it falls through to createWxAuthFailedError
        // rather than the cancel error.
        if (callback == null) {
            return;
        }
        SendAuth.Resp authResp = (SendAuth.Resp) resp;
        if (authResp.errCode == BaseResp.ErrCode.ERR_OK && authState != null
                && authState.equals(authResp.state)) {
            callback.onWxRespSuccess(authResp.code);
        } else if (authResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            callback.onWxRespFailed(BUcError.createWxUserCancelError(), null);
        } else {
            callback.onWxRespFailed(BUcError.createWxAuthFailedError(), null);
        }
        // Clearing the callback makes a duplicate reply hit the null check above and be ignored.
        callback = null;
    }

    /**
     * 微信的支付返回
     */
    private void onPayResp(BaseResp resp) {
        // Success passes an empty string. Any failure other than a user cancel reuses the
        // auth-failed error.
        if (callback == null) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            callback.onWxRespSuccess("");
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            callback.onWxRespFailed(BUcError.createPayUserCancelError(), null);
        } else {
            callback.onWxRespFailed(BUcError.createWxAuthFailedError(), null);
        }
        callback = null;
    }

    /**
     * 拉起微信小程序的返回
     */
    public void onOpenMiniProgramResp(BaseResp resp) {
        // The reply's extMsg is passed as the success value. No failure path exists here, and the
        // callback is not cleared.
        if (callback == null) {
            return;
        }
        String extMsg = ((WXLaunchMiniProgram.Resp) resp).extMsg;
        callback.onWxRespSuccess(extMsg);
    }

    /**
     * 判断微信是否安装且支持所需的API版本
     */
    public boolean isWxAppInstalledAndSupported() {
        if (mIWXApi != null) {
            // Both conditions must hold: WeChat must be installed, and its reported support API
            // must be at or above a fixed threshold. Without an API instance the method returns
            // false.
            return mIWXApi.isWXAppInstalled() && mIWXApi.getWXAppSupportAPI() >= 570425345;
        }
        return false;
    }

    /**
     * Drops the pending callback, so a reply that arrives later is ignored by the handlers' null
     * checks.
     */
    public void removeCallback() {
        if (callback != null) {
            callback = null;
        }
    }
}
