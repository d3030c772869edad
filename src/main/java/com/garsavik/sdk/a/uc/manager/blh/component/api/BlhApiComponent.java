/*
 * Implements the account and payment calls of AbstractApiComponent. Each call posts JSON to an
 * endpoint under BlhConstant.SOCIAL_HOST through BHttpClient and reports the outcome through the
 * caller's listener or callback. Each login or refresh that succeeds (phone, UMeng token,
 * third-party id, WeChat code exchange, topic polling, phone binding, profile refresh) goes
 * through saveUser, and later calls read the stored user back from BUserStorageManager to get its
 * id and ak. Payment takes two steps: generateOrder returns a BUcOrder, then pay picks a path from
 * the paymentType in the params' extra1 JSON. The QR payment types show a dialog and poll
 * checkOrder from a CountDownTimer, and the shared checkTimer and bqrDialog fields let success,
 * user close or timeout each stop the poll.
 */
package com.garsavik.sdk.a.uc.manager.blh.component.api;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.garsavik.sdk.a.core.cache.BSPUtil;
import com.garsavik.sdk.a.core.information.appinfo.BAppInfo;
import com.garsavik.sdk.a.core.information.deviceinfo.BDeviceInfo;
import com.garsavik.sdk.a.core.json.JsonParseUtil;
import com.garsavik.sdk.a.core.util.CommonUtil;
import com.garsavik.sdk.a.core.util.MorePackageNameUtil;
import com.garsavik.sdk.a.core.util.QRUtils;
import com.garsavik.sdk.a.http.BHttpClient;
import com.garsavik.sdk.a.http.client.callback.JsonCallback;
import com.garsavik.sdk.a.http.client.callback.StringCallback;
import com.garsavik.sdk.a.http.client.model.Response;
import com.garsavik.sdk.a.http.client.request.PostRequest;
import com.garsavik.sdk.a.http.client.request.base.BaseResponse;
import com.garsavik.sdk.a.http.client.utils.JsonUtil;
import com.garsavik.sdk.a.uc.BUcSdk;
import com.garsavik.sdk.a.uc.api.data.BUcOrder;
import com.garsavik.sdk.a.uc.api.data.BUcUser;
import com.garsavik.sdk.a.uc.api.error.BUcError;
import com.garsavik.sdk.a.uc.api.listener.BBindWechatListener;
import com.garsavik.sdk.a.uc.api.listener.BCheckTopicListener;
import com.garsavik.sdk.a.uc.api.listener.BEditUserInfoListener;
import com.garsavik.sdk.a.uc.api.listener.BLoginListener;
import com.garsavik.sdk.a.uc.api.listener.BOpenMiniProgramListener;
import com.garsavik.sdk.a.uc.api.listener.BSendSmsListener;
import com.garsavik.sdk.a.uc.api.listener.BUpdateUserListener;
import com.garsavik.sdk.a.uc.api.listener.BWeChatLoginListener;
import com.garsavik.sdk.a.uc.api.listener.BWeChatQrCreateListener;
import com.garsavik.sdk.a.uc.api.params.BPayParams;
import com.garsavik.sdk.a.uc.core.abs.AbstractApiComponent;
import com.garsavik.sdk.a.uc.core.storage.BUserStorageManager;
import com.garsavik.sdk.a.uc.core.utils.BUcLog;
import com.garsavik.sdk.a.uc.manager.blh.component.api.callback.BCompleteOrderCallback;
import com.garsavik.sdk.a.uc.manager.blh.component.api.callback.BGenerateOrderCallback;
import com.garsavik.sdk.a.uc.manager.blh.component.api.callback.BPayCallback;
import com.garsavik.sdk.a.uc.manager.blh.component.api.callback.BWxCallback;
import com.garsavik.sdk.a.uc.manager.blh.component.api.callback.BZfbCallback;
import com.garsavik.sdk.a.uc.manager.blh.component.api.data.BMiSoundBean;
import com.garsavik.sdk.a.uc.manager.blh.component.api.data.BMiSoundShortKeyBean;
import com.garsavik.sdk.a.uc.manager.blh.component.api.data.BPhoneLoginReq;
import com.garsavik.sdk.a.uc.manager.blh.component.api.data.BTopicInfoBean;
import com.garsavik.sdk.a.uc.manager.blh.component.api.data.BUserContentBean;
import com.garsavik.sdk.a.uc.manager.blh.component.api.data.BVerifyCodeReq;
import com.garsavik.sdk.a.uc.manager.blh.component.api.data.BWeChaBindReq;
import com.garsavik.sdk.a.uc.manager.blh.component.api.data.BWeChatBindPhoneReq;
import com.garsavik.sdk.a.uc.manager.blh.component.api.data.BWeChatLoginReq;
import com.garsavik.sdk.a.uc.manager.blh.component.api.data.BlhUserResponse;
import com.garsavik.sdk.a.uc.manager.blh.constant.BlhConstant;
import com.garsavik.sdk.a.uc.manager.blh.third.UMengService;
import com.garsavik.sdk.a.uc.manager.blh.third.WxService;
import com.garsavik.sdk.a.uc.manager.blh.third.ZfbService;
import com.garsavik.sdk.a.uc.manager.blh.utils.ParamsUtils;
import com.garsavik.sdk.a.uc.manager.blh.view.BQRDialog;
import com.xiaomi.mitv.client.MitvClient;
import com.xiaomi.mitv.entity.OrderInfoParam;
import com.xiaomi.mitv.exception.MitvCommonException;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds a single Context, which every storage, device-info and service lookup uses.
 * It keeps at most one polling timer and one QR dialog reference at a time, because each new QR
 * payment overwrites both fields.
 */
public class BlhApiComponent extends AbstractApiComponent {
    private Context context;
    /**
     * Shared-preferences key that holds the JSON of the last saved BlhUserResponse.
     * getUserResponse reads it back when the in-memory copy is null. Both session-expiry branches
     * write "" here, so that later read returns null.
     */
    private final String OLD_USER_SP_STORAGE_KEY = "user_info_str";
    /**
     * Polling timer of the QR payment in progress. It is set to null after every cancel or finish,
     * so the null checks in checkOrder and closeQR cancel it at most once.
     */
    private CountDownTimer checkTimer;
    /**
     * Most recently shown QR dialog. checkOrder and the timers' onFinish dismiss whatever dialog
     * this field points to when they run.
     */
    private BQRDialog bqrDialog;
    //MI_SOUND 支付二维码地址前缀
    private static final String MI_SOUND_PAY_URL = "https://h5.tv.mi.com/store/thirdparty/pricetag/shortkey/";
    /**
     * In-memory copy of the user response. saveUser fills it, and getUserResponse loads it lazily
     * from preferences.
     */
    private BlhUserResponse blhUserResponse = null;

    /**
     * Only the Context is kept here. Nothing else is initialised until a call needs it.
     */
    public BlhApiComponent(Context context) {
        this.context = context;
    }

    /**
     * The phone format is checked locally before any request is built. The listener's null check
     * only happens inside onSuccess, so with a valid phone the SMS request is still sent when no
     * listener is given.
     */
    @Override
    public void sendSms(String phone, final BSendSmsListener sendSmsListener) {
        //判断手机号格式是否匹配
        if (!CommonUtil.isPhoneNumber(phone)) {
            sendSmsListener.sendFailed(BUcError.createPhoneFormatError());
            return;
        }
        // The request body holds only the phone number, serialised by JsonUtil and posted as raw
        // JSON.
        BVerifyCodeReq req = new BVerifyCodeReq();
        req.setPhone(phone);
        String json = JsonUtil.toJson(req);
        PostRequest request = BHttpClient.post(BlhConstant.SOCIAL_HOST + "/web/verify/sms3");
        request.upJson(json);
        request.execute(new JsonCallback<BaseResponse<String>>() {
            @Override
            public void onSuccess(Response<BaseResponse<String>> response) {
                if (sendSmsListener == null) {
                    return;
                }
                // Success needs three layers to pass: HTTP success, a non-null parsed body, and
                // errorCode 0. A non-zero errorCode is passed on with the server's own message.
                // The other two failures become a generic server error.
                if (response.isSuccessful()) {
                    BaseResponse<String> baseResponse = response.body();
                    if (baseResponse == null) {
                        sendSmsListener.sendFailed(BUcError.createServerError());
                        return;
                    }
                    if (baseResponse.getErrorCode() != 0) {
                        sendSmsListener.sendFailed(new BUcError(baseResponse.getErrorCode(), baseResponse.getErrorMessage()));
                        return;
                    }
                    sendSmsListener.sendSuccess();
                } else {
                    sendSmsListener.sendFailed(BUcError.createServerError());
                }
            }

            // A transport failure or parse failure has no body to read, so it is reported as a
            // generic server error.
            @Override
            public void onError(Response<BaseResponse<String>> response) {
                sendSmsListener.sendFailed(BUcError.createServerError());
            }
        });
    }

    /**
     * Logs in with phone and SMS code. The request carries the device's Android id and, as srcApp,
     * the package name normalised by MorePackageNameUtil, the same pair the other login calls
     * send. The user type reported on success is the one in the server's userInfo.
     */
    @Override
    public void phoneLogin(String phone, String smsCode, final BLoginListener loginListener) {
        if (loginListener == null) {
            return;
        }
        //判断手机号格式是否匹配
        if (!CommonUtil.isPhoneNumber(phone)) {
            loginListener.onLoginFailed("PHONE", BUcError.createPhoneFormatError(), null);
            return;
        }
        BPhoneLoginReq req = new BPhoneLoginReq();
        req.setDeviceId(BDeviceInfo.getAndroidId(context));
        req.setSrcApp(MorePackageNameUtil.getNormalPkgByLianYunPkg(CommonUtil.getPackageName(context)));
        req.setPhone(phone);
        req.setSmsCode(smsCode);
        String json = JsonUtil.toJson(req);
        PostRequest request = BHttpClient.post(BlhConstant.SOCIAL_HOST + "/web/user/loginWithPhoneV2");
        request.upJson(json);
        request.execute(new JsonCallback<BaseResponse<BlhUserResponse>>() {
            @Override
            public void onSuccess(Response<BaseResponse<BlhUserResponse>> response) {
                if (response.isSuccessful()) {
                    BaseResponse<BlhUserResponse> baseResponse = response.body();
                    if (baseResponse == null) {
                        loginListener.onLoginFailed("PHONE", BUcError.createServerError(), null);
                        return;
                    }
                    // For non-zero codes, 600004 and 100021 get fixed local messages (wrong code,
                    // account closed). Any other code keeps the server's errorMessage.
                    if (baseResponse.getErrorCode() != 0) {
                        //验证码错误
                        if (response.body().getErrorCode() == 600004) {
                            loginListener.onLoginFailed("PHONE", new BUcError(baseResponse.getErrorCode(), "验证码错误"), null);
                            return;
                        }
                        if (response.body().getErrorCode() == 100021) {
                            loginListener.onLoginFailed("PHONE", new BUcError(baseResponse.getErrorCode(), "该账号已被注销，请联系客服"), null);
                            return;
                        }
                        loginListener.onLoginFailed("PHONE", new BUcError(baseResponse.getErrorCode(), baseResponse.getErrorMessage()), null);
                    } else {
                        BlhUserResponse blhUserResponse = baseResponse.getResult();
                        // Login only counts when the result, its userInfo and its userProfile are
                        // all present. Otherwise the failure carries the current errorCode, which
                        // is 0 in this branch, together with a fixed message.
                        if (blhUserResponse == null
                                || blhUserResponse.getUserInfo() == null
                                || blhUserResponse.getUserProfile() == null) {
                            loginListener.onLoginFailed("PHONE", new BUcError(baseResponse.getErrorCode(), "获取用户信息失败，原因：用户属性错误"), null);
                            return;
                        }
                        // saveUser must run before onLoginSuccess. The listener receives the user
                        // read back from BUserStorageManager, which saveUser has just filled.
                        // Reversing the two lines would hand over the previous user or null.
                        saveUser(blhUserResponse);
                        loginListener.onLoginSuccess(blhUserResponse.getUserInfo().getUserType(), BUserStorageManager.getInstance(context).getUser());
                    }
                } else {
                    loginListener.onLoginFailed("PHONE", BUcError.createServerError(), null);
                }
            }

            @Override
            public void onError(Response<BaseResponse<BlhUserResponse>> response) {
                loginListener.onLoginFailed("PHONE", BUcError.createServerError(), null);
            }
        });
    }

    /**
     * Exchanges a UMeng token for a session. An empty or null token fails with a params error
     * before any request, and failures are reported with type "PHONE".
     */
    @Override
    public void umengLogin(String tokenCode, final BLoginListener loginListener) {
        if (loginListener == null) {
            return;
        }
        if (TextUtils.isEmpty(tokenCode)) {
            loginListener.onLoginFailed("PHONE", BUcError.createParamsError(), null);
            return;
        }
        // The body is a plain map, not a request bean. It combines the token, the app id from
        // BlhConstant, a fixed os value, srcApp, the Android id and the verifyId that UMengService
        // holds when this line runs.
        Map<String, Object> umengLoginMap = new HashMap<>();
        umengLoginMap.put("tokenCode", tokenCode);
        umengLoginMap.put("umengAppId", BlhConstant.UM_APP_ID);
        umengLoginMap.put("os", 2);
        umengLoginMap.put("srcApp", MorePackageNameUtil.getNormalPkgByLianYunPkg(CommonUtil.getPackageName(context)));
        umengLoginMap.put("deviceId", BDeviceInfo.getAndroidId(context));
        umengLoginMap.put("verifyId", UMengService.getInstance(context).getVerifyId());
        String json = JsonUtil.toJson(umengLoginMap);
        PostRequest request = BHttpClient.post(BlhConstant.SOCIAL_HOST + "/web/user/loginWithUMeng");
        request.upJson(json);
        request.execute(new JsonCallback<BaseResponse<BlhUserResponse>>() {
            @Override
            public void onSuccess(Response<BaseResponse<BlhUserResponse>> response) {
                if (response.isSuccessful()) {
                    BaseResponse<BlhUserResponse> baseResponse = response.body();
                    if (baseResponse == null) {
                        loginListener.onLoginFailed("PHONE", BUcError.createServerError(), null);
                        return;
                    }
                    // Only 100021 gets a fixed local message here. Every other non-zero code
                    // passes the server message through unchanged.
                    if (baseResponse.getErrorCode() != 0) {
                        //账户注销
                        if (response.body().getErrorCode() == 100021) {
                            loginListener.onLoginFailed("PHONE", new BUcError(baseResponse.getErrorCode(), "该账号已被注销，请联系客服"), null);
                            return;
                        }
                        loginListener.onLoginFailed("PHONE", new BUcError(baseResponse.getErrorCode(), baseResponse.getErrorMessage()), null);
                    } else {
                        BlhUserResponse blhUserResponse = baseResponse.getResult();
                        // The same completeness rule as phoneLogin applies: a missing result,
                        // userInfo or userProfile fails with code 0 and a fixed message, and
                        // nothing is saved.
                        if (blhUserResponse == null
                                || blhUserResponse.getUserInfo() == null
                                || blhUserResponse.getUserProfile() == null) {
                            loginListener.onLoginFailed("PHONE", new BUcError(baseResponse.getErrorCode(), "获取用户信息失败，原因：用户属性错误"), null);
                            return;
                        }
                        saveUser(blhUserResponse);
                        loginListener.onLoginSuccess(blhUserResponse.getUserInfo().getUserType(), BUserStorageManager.getInstance(context).getUser());
                    }
                } else {
                    loginListener.onLoginFailed("PHONE", BUcError.createServerError(), null);
                }
            }

            @Override
            public void onError(Response<BaseResponse<BlhUserResponse>> response) {
                loginListener.onLoginFailed("PHONE", BUcError.createServerError(), null);
            }
        });
    }

    /**
     * Two stages. WxService.wxLogin first returns an authorisation code, then the code is
     * exchanged at loginWithWechatV2. The body is parsed by hand from the raw string, so the
     * result field can be read as a string in the bind case and as an object in the success case.
     */
    @Override
    public void weChatLogin(final BWeChatLoginListener weChatLoginListener) {
        if (weChatLoginListener == null) {
            return;
        }
        WxService.getInstance(context).wxLogin(BlhConstant.WX_APP_ID, new BWxCallback() {
            @Override
            public void onWxRespSuccess(String code) {
                // The exchange request pairs the code with the same WX_APP_ID used to obtain it,
                // plus the device id and normalised srcApp.
                BWeChatLoginReq req = new BWeChatLoginReq();
                req.setAppId(BlhConstant.WX_APP_ID);
                req.setCode(code);
                req.setDeviceId(BDeviceInfo.getAndroidId(context));
                req.setSrcApp(MorePackageNameUtil.getNormalPkgByLianYunPkg(CommonUtil.getPackageName(context)));
                String json = JsonUtil.toJson(req);
                PostRequest request = BHttpClient.post(BlhConstant.SOCIAL_HOST + "/web/user/loginWithWechatV2");
                request.upJson(json);
                request.execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.isSuccessful()) {
                            // An empty body counts as an auth failure, not a server error, so this
                            // path reports the same error as a failed code exchange.
                            if (TextUtils.isEmpty(response.body())) {
                                weChatLoginListener.onWeChatLoginFailed("WEBCHAT", BUcError.createWxAuthFailedError(), null);
                            } else {
                                try {
                                    JSONObject jb = new JSONObject(response.body());
                                    // A missing errorCode defaults to -3, which is non-zero and so
                                    // is treated as failure. For example, a body of {} yields
                                    // BUcError(-3, "") through the generic branch.
                                    long errorCode = jb.optLong("errorCode", -3);
                                    String errorMessage = jb.optString("errorMessage", "");
                                    if (errorCode != 0) {
                                        // Codes 100011 and 100012 mean a phone must be bound. The
                                        // result string goes back to the caller as the "bindExtra"
                                        // entry of the info map, with the need-bind-phone error.
                                        // An empty result becomes a data-parse error that keeps
                                        // the server code.
                                        if (errorCode == 100012 || errorCode == 100011) {//需要绑定手机号
                                            String bindExtra = jb.optString("result", "");
                                            if (TextUtils.isEmpty(bindExtra)) {
                                                weChatLoginListener.onWeChatLoginFailed("WEBCHAT", new BUcError(errorCode, "数据解析错误"), null);
                                            } else {
                                                // The map's only key is a string literal, which
                                                // stays strongly reachable, so the weak map does not
                                                // drop the entry before the listener reads it.
                                                Map<String, Object> map = new WeakHashMap<>();
                                                map.put("bindExtra", bindExtra);
                                                weChatLoginListener.onWeChatLoginFailed("WEBCHAT", BUcError.createNeedBindPhoneError(), map);
                                            }
                                        } else {
                                            weChatLoginListener.onWeChatLoginFailed("WEBCHAT", new BUcError(errorCode, errorMessage), null);
                                        }
                                    } else {
                                        // getJSONObject throws JSONException when result is
                                        // missing or not an object. That exception lands in the
                                        // catch below as an auth failure, not a crash.
                                        BlhUserResponse blhUserResponse = JsonParseUtil.jsonToObject(jb.getJSONObject("result").toString(), BlhUserResponse.class);
                                        // As in the other logins, both userInfo and userProfile
                                        // must be present before anything is saved. The reported
                                        // user type is the fixed "WEBCHAT", not the server's
                                        // value.
                                        if (blhUserResponse.getUserInfo() == null || blhUserResponse.getUserProfile() == null) {
                                            weChatLoginListener.onWeChatLoginFailed("WEBCHAT", BUcError.createWxAuthFailedError(), null);
                                            return;
                                        }
                                        saveUser(blhUserResponse);
                                        weChatLoginListener.onWeChatLoginSuccess("WEBCHAT", BUserStorageManager.getInstance(context).getUser());
                                    }
                                } catch (JSONException ex) {
                                    weChatLoginListener.onWeChatLoginFailed("WEBCHAT", BUcError.createWxAuthFailedError(), null);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        weChatLoginListener.onWeChatLoginFailed("WEBCHAT", BUcError.createWxAuthFailedError(), null);
                    }
                });
            }

            @Override
            public void onWxRespFailed(BUcError error, Map<String, Object> info) {
                weChatLoginListener.onWeChatLoginFailed("WEBCHAT", error, null);
            }
        });
    }

    /**
     * Creates a topic for QR login. The rid string is posted as the whole request body, unwrapped,
     * so the caller must pass text that is already JSON.
     */
    @Override
    public void weChatQrCreate(String rid, final BWeChatQrCreateListener qrCreateListener) {
        String url = BlhConstant.SOCIAL_HOST + "/web/user/interop/topic/create";
        PostRequest request = BHttpClient.post(url);
        request.upJson(rid);
        request.execute(new JsonCallback<BaseResponse<BTopicInfoBean>>() {
            @Override
            public void onSuccess(Response<BaseResponse<BTopicInfoBean>> response) {
                if (qrCreateListener == null) {
                    return;
                }
                // Only a null body counts as failure. The result is forwarded as is, without
                // looking at errorCode.
                if (response.isSuccessful()) {
                    BaseResponse<BTopicInfoBean> baseResponse = response.body();
                    if (baseResponse == null) {
                        qrCreateListener.onQrCreateFail(BUcError.createServerError(), null);
                        return;
                    }
                    // The try also covers the listener call. An exception thrown inside
                    // onQrCreateSuccess is turned into an onQrCreateFail call.
                    try {
                        BTopicInfoBean topicBean = baseResponse.getResult();
                        qrCreateListener.onQrCreateSuccess(topicBean);
                    } catch (Exception e) {
                        qrCreateListener.onQrCreateFail(BUcError.createServerError(), null);
                    }
                }
            }

            @Override
            public void onError(Response<BaseResponse<BTopicInfoBean>> response) {
                qrCreateListener.onQrCreateFail(BUcError.createServerError(), null);
            }
        });
    }

    /**
     * Logs in with an id from another account system. The endpoint depends on which key the
     * caller's map contains, and success and failure are both reported with type "PHONE".
     */
    @Override
    public void thirdAuthLogin(Map<String, Object> paramsMap, final BLoginListener loginListener) {
        if (loginListener == null) {
            return;
        }
        // The caller's map is changed in place: srcApp and deviceId are added or overwritten
        // before serialisation.
        paramsMap.put("srcApp", MorePackageNameUtil.getNormalPkgByLianYunPkg(CommonUtil.getPackageName(context)));
        paramsMap.put("deviceId", BDeviceInfo.getAndroidId(context));
        String json = JsonUtil.toJson(paramsMap);

        String url;
        final String userType;
        // "dslId" is checked first, so a map holding both dslId and yxpId goes to
        // loginWithDslUser.
        if (paramsMap.containsKey("dslId")) {
            url = BlhConstant.SOCIAL_HOST + "/web/user/loginWithDslUser";
            userType = "PHONE";
        } else if (paramsMap.containsKey("yxpId")) {
            url = BlhConstant.SOCIAL_HOST + "/web/user/loginWithYxpUser";
            userType = "PHONE";
        } else {
            // With neither key present, the method returns without a request and without calling
            // the listener.
            return;
        }
        PostRequest request = BHttpClient.post(url);
        request.upJson(json);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response.isSuccessful()) {
                    if (TextUtils.isEmpty(response.body())) {
                        loginListener.onLoginFailed(userType, BUcError.createWxAuthFailedError(), null);
                    } else {
                        try {
                            JSONObject jb = new JSONObject(response.body());
                            // The same -3 default as weChatLogin applies: a body without errorCode
                            // counts as failure, with an empty message.
                            long errorCode = jb.optLong("errorCode", -3);
                            String errorMessage = jb.optString("errorMessage", "");
                            if (errorCode != 0) {
                                loginListener.onLoginFailed(userType, new BUcError(errorCode, errorMessage), null);
                            } else {
                                // result must be a JSON object. Otherwise JSONException is
                                // reported below as an auth failure. On success the reported type
                                // stays userType, not the server's value.
                                BlhUserResponse blhUserResponse = JsonParseUtil.jsonToObject(jb.getJSONObject("result").toString(), BlhUserResponse.class);
                                if (blhUserResponse.getUserInfo() == null || blhUserResponse.getUserProfile() == null) {
                                    loginListener.onLoginFailed(userType, BUcError.createWxAuthFailedError(), null);
                                    return;
                                }
                                saveUser(blhUserResponse);
                                loginListener.onLoginSuccess(userType, BUserStorageManager.getInstance(context).getUser());
                            }
                        } catch (JSONException ex) {
                            loginListener.onLoginFailed(userType, BUcError.createWxAuthFailedError(), null);
                        }
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                loginListener.onLoginFailed(userType, BUcError.createWxAuthFailedError(), null);
            }
        });
    }

    /**
     * Queries the state of a topic once. It acts only when action is "login" and the state is
     * "login_success". Other states and actions, and transport errors (there is no onError
     * override), produce no callback, so a caller waiting for login has to query again.
     */
    @Override
    public void checkTopic(String topicId, final String action, final BCheckTopicListener checkTopicListener) {
        if (checkTopicListener == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("topicId", topicId);
        String json = JsonUtil.toJson(map);
        PostRequest request = BHttpClient.post(BlhConstant.SOCIAL_HOST + "/web/user/interop/topic/query");
        request.upJson(json);
        request.execute(new JsonCallback<BaseResponse<BTopicInfoBean.BTopicBean>>() {
            @Override
            public void onSuccess(Response<BaseResponse<BTopicInfoBean.BTopicBean>> response) {
                if (response.isSuccessful()) {
                    BaseResponse<BTopicInfoBean.BTopicBean> baseResponse = response.body();
                    if (baseResponse == null) {
                        checkTopicListener.onTopicFailed(action, BUcError.createServerError());
                        return;
                    }
                    // action must not be null, because equals is called on it. A null result skips
                    // all handling without a callback.
                    if (baseResponse.getResult() != null && action.equals("login")) {
                        String state = baseResponse.getResult().getState();
                        if ("login_success".equals(state)) {
                            String responseData = baseResponse.getResult().getContent();
                            // content is itself a JSON string, parsed with fastjson. Its
                            // WebFbAndroid section supplies the user id, phone and ak.
                            BUserContentBean userBean = JSON.parseObject(responseData, BUserContentBean.class);
                            String userId = userBean.getWebFbAndroid().getId();
                            String phone = userBean.getWebFbAndroid().getPhone();
                            String zAk = userBean.getWebFbAndroid().getzAk();

                            BlhUserResponse blhUserResponse = new BlhUserResponse();
                            BlhUserResponse.UserInfoDTO userInfoDTO = new BlhUserResponse.UserInfoDTO();
                            BlhUserResponse.UserProfileDTO userProfileDTO = new BlhUserResponse.UserProfileDTO();

                            // The id must be a decimal long, because Long.parseLong throws
                            // otherwise. For example, "12345" becomes 12345 for both the userInfo
                            // id and the profile userId.
                            userInfoDTO.setId(Long.parseLong(userId));
                            userInfoDTO.setPhone(phone);
                            // Only id, phone, user type and ak are filled in. The profile carries
                            // just userId, so the saved user is a minimal one until a profile
                            // refresh merges in more.
                            userInfoDTO.setUserType("WEBCHAT");
                            userProfileDTO.setUserId(Long.parseLong(userId));

                            blhUserResponse.setUserInfo(userInfoDTO);
                            blhUserResponse.setUserProfile(userProfileDTO);
                            blhUserResponse.setAk(zAk);

                            saveUser(blhUserResponse);
                            // The listener receives the topic bean, not the user. Callers read the
                            // saved user from storage if they need it.
                            checkTopicListener.onTopicSuccess(action, baseResponse.getResult());
                        }
                    }
                } else {
                    checkTopicListener.onTopicFailed(action, BUcError.createServerError());
                }
            }
        });
    }

    /**
     * Finishes a WeChat login that needed phone binding. wechatExtra goes into the info field next
     * to phone and SMS code. Unlike phoneLogin there is no local phone format check, so the server
     * decides.
     */
    @Override
    public void wxLoginBindPhone(String tel, String smsCode, String wechatExtra, final BLoginListener loginListener) {
        BWeChatBindPhoneReq req = new BWeChatBindPhoneReq();
        req.setInfo(wechatExtra);
        req.setPhone(tel);
        req.setSmsCode(smsCode);
        req.setSrcApp(MorePackageNameUtil.getNormalPkgByLianYunPkg(CommonUtil.getPackageName(context)));
        req.setDeviceId(BDeviceInfo.getAndroidId(context));
        String json = JsonUtil.toJson(req);
        PostRequest request = BHttpClient.post(BlhConstant.SOCIAL_HOST + "/web/user/wechatBindPhone");
        request.upJson(json);
        request.execute(new JsonCallback<BaseResponse<BlhUserResponse>>() {
            @Override
            public void onSuccess(Response<BaseResponse<BlhUserResponse>> response) {
                // The null check sits inside the callback, so the bind request is sent even
                // without a listener. onError below has no such check.
                if (loginListener == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    BaseResponse<BlhUserResponse> baseResponse = response.body();
                    if (baseResponse == null) {
                        loginListener.onLoginFailed("PHONE", BUcError.createServerError(), null);
                        return;
                    }
                    if (baseResponse.getErrorCode() != 0) {
                        loginListener.onLoginFailed("PHONE", new BUcError(baseResponse.getErrorCode(), baseResponse.getErrorMessage()), null);
                    } else {
                        // A null result is a server error. A result without userInfo or profile
                        // gets code 0 and the fixed message. Only a complete result is saved and
                        // reported with its own user type.
                        if (baseResponse.getResult() == null) {
                            loginListener.onLoginFailed("PHONE", BUcError.createServerError(), null);
                        } else {
                            BlhUserResponse blhUserResponse = baseResponse.getResult();
                            if (blhUserResponse.getUserInfo() == null
                                    || blhUserResponse.getUserProfile() == null) {
                                loginListener.onLoginFailed("PHONE", new BUcError(baseResponse.getErrorCode(), "获取用户信息失败，原因：用户属性错误"), null);
                                return;
                            }
                            saveUser(blhUserResponse);
                            loginListener.onLoginSuccess(blhUserResponse.getUserInfo().getUserType(), BUserStorageManager.getInstance(context).getUser());
                        }
                    }
                } else {
                    loginListener.onLoginFailed("PHONE", BUcError.createServerError(), null);
                }
            }

            @Override
            public void onError(Response<BaseResponse<BlhUserResponse>> response) {
                loginListener.onLoginFailed("PHONE", BUcError.createServerError(), null);
            }
        });
    }

    /**
     * Links WeChat to the account already logged in. A missing stored user fails at once with code
     * -1001, before WxService is asked for a code.
     */
    @Override
    public void bindWeChat(final BBindWechatListener bBindWechatListener) {
        if (bBindWechatListener == null) {
            return;
        }
        //检查是否登录
        if (BUserStorageManager.getInstance(context).getUser() == null) {
            bBindWechatListener.bindFailed(new BUcError(-1001, "请先登录"));
            return;
        }
        // wxBind supplies the code asynchronously, and the user id is read from storage only when
        // the code arrives, not when bindWeChat was called.
        WxService.getInstance(context).wxBind(BlhConstant.WX_APP_ID, new BWxCallback() {
            @Override
            public void onWxRespSuccess(String code) {
                BWeChaBindReq req = new BWeChaBindReq();
                req.setAppId(BlhConstant.WX_APP_ID);
                req.setCode(code);
                req.setUserId(BUserStorageManager.getInstance(context).getUser().getCpUserId());
                String json = JsonUtil.toJson(req);
                // This posts to the same wechatBindPhone path as wxLoginBindPhone, but with a
                // BWeChaBindReq body (app id, code, user id) instead of phone and SMS code.
                PostRequest request = BHttpClient.post(BlhConstant.SOCIAL_HOST + "/web/user/wechatBindPhone");
                request.upJson(json);
                request.execute(new JsonCallback<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<String>> response) {
                        if (response.isSuccessful()) {
                            BaseResponse<String> baseResponse = response.body();
                            if (baseResponse == null) {
                                bBindWechatListener.bindFailed(BUcError.createWxBindFailedError());
                                return;
                            }
                            // A non-zero code carries the server message. A code of 0 leads to
                            // bindSuccess.
                            if (baseResponse.getErrorCode() != 0) {
                                bBindWechatListener.bindFailed(new BUcError(baseResponse.getErrorCode(), baseResponse.getErrorMessage()));
                            } else {
                                if (response.body().getResult() == null && response.body().getErrorCode() != 0) {
                                    bBindWechatListener.bindFailed(BUcError.createWxBindFailedError());
                                } else {
                                    bBindWechatListener.bindSuccess();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<String>> response) {
                        // Transport errors become the generic bind-failed error, not a server
                        // error.
                        bBindWechatListener.bindFailed(BUcError.createWxBindFailedError());
                    }
                });
            }

            @Override
            public void onWxRespFailed(BUcError error, Map<String, Object> info) {
                // The WxService error is replaced by the generic bind-failed error, so the SDK's
                // own error details are not passed on.
                bBindWechatListener.bindFailed(BUcError.createWxBindFailedError());
            }
        });
    }

    /**
     * Creates an order on the server for the logged-in user. The request body is flattened from
     * three sources: base parameters from ParamsUtils, then extra2, then extra1 plus wxAppId,
     * channel and srcApp. Later putAll calls overwrite equal keys, so if extra2 and extra1 both
     * hold "price", extra1's value is sent.
     */
    @Override
    public void generateOrder(BPayParams params, final BGenerateOrderCallback callback) {
        if (callback == null) {
            return;
        }
        if (BUserStorageManager.getInstance(context).getUser() == null) {
            callback.onGetOrderFailed(new BUcError(-1001, "请先登录"));
            return;
        }
        Map<String, Object> paramsMap = ParamsUtils.getBaseRequestParams(context);
        Map<String, Object> extra2 = params.getExtra2();
        if (extra2 != null && !extra2.isEmpty()) {
            paramsMap.putAll(params.getExtra2());
        }
        JSONObject extra1 = params.getExtra1();
        //默认下单接口
        String url = BlhConstant.SOCIAL_HOST + "/web/order/generateOrderV2";
        // selectPay must not be null. "WEBCHAT_RENEW" switches to the contractOrder endpoint, and
        // every other value uses generateOrderV2.
        if (params.getSelectPay().equals("WEBCHAT_RENEW")) {
            //微信续费使用签约下单接口
            url = BlhConstant.SOCIAL_HOST + "/web/order/contractOrder";
        }
        try {
            // extra1 must not be null and is changed in place, so the caller's params keep these
            // three keys afterwards. A JSONException here stops the call with a params error
            // before any request.
            extra1.put("wxAppId", BlhConstant.WX_APP_ID);
            extra1.put("channel", BAppInfo.getChannel(context));
            extra1.put("srcApp", MorePackageNameUtil.getNormalPkgByLianYunPkg(CommonUtil.getPackageName(context)));
        } catch (JSONException e) {
            callback.onGetOrderFailed(new BUcError(BUcError.PARAMS_ERROR, "参数解析错误"));
            return;
        }
        // The org.json object is re-parsed from its string into a fastjson JSONObject, which is a
        // Map. Its entries can then be merged into paramsMap and serialised by fastjson together
        // with the rest.
        com.alibaba.fastjson.JSONObject jb = com.alibaba.fastjson.JSONObject.parseObject(extra1.toString());
        paramsMap.putAll(jb);
        String json = JSON.toJSONString(paramsMap);
        PostRequest request = BHttpClient.post(url);
        request.upJson(json);
        request.execute(new JsonCallback<BaseResponse<BUcOrder>>() {
            @Override
            public void onSuccess(Response<BaseResponse<BUcOrder>> response) {
                if (response.isSuccessful()) {
                    BaseResponse<BUcOrder> baseResponse = response.body();
                    if (baseResponse == null) {
                        callback.onGetOrderFailed(BUcError.createServerError());
                        return;
                    }
                    if (baseResponse.getErrorCode() != 0) {
                        callback.onGetOrderFailed(new BUcError(baseResponse.getErrorCode(), baseResponse.getErrorMessage()));
                    } else {
                        // With code 0, an order still needs a non-null result. A null result is
                        // reported through the failure callback with code 0 and the server
                        // message.
                        if (baseResponse.getErrorCode() == 0 && baseResponse.getResult() != null) {
                            callback.onGetOrderSuccess(baseResponse.getResult());
                        } else {
                            callback.onGetOrderFailed(new BUcError(baseResponse.getErrorCode(), baseResponse.getErrorMessage()));
                        }
                    }
                }
            }

            @Override
            public void onError(Response<BaseResponse<BUcOrder>> response) {
                callback.onGetOrderFailed(BUcError.createServerError());
            }
        });
    }

    /**
     * Checks one order and reports only success. A null body, a non-zero code, a null result or
     * any status other than FINISHED return silently, so the QR timers can call this repeatedly
     * until the order finishes. A direct call on an unfinished order never hears back.
     */
    @Override
    public void checkOrder(final String out_trade_no, final BPayCallback payCallback) {
        if (payCallback == null) {
            return;
        }
        if (BUserStorageManager.getInstance(context).getUser() == null) {
            payCallback.onPayFailed(new BUcError(-1001, "请先登录"));
            return;
        }
        // fastjson serialises a String as a quoted JSON string, so order A1 is posted as the body
        // "A1" with the quotes included.
        String json = JSON.toJSONString(out_trade_no);
        PostRequest request = BHttpClient.post(BlhConstant.SOCIAL_HOST + "/web/order/checkOrder");
        request.upJson(json);
        request.execute(new JsonCallback<BaseResponse<BUcOrder>>() {
            @Override
            public void onSuccess(Response<BaseResponse<BUcOrder>> response) {
                if (response.isSuccessful()) {
                    BaseResponse<BUcOrder> baseResponse = response.body();
                    if (baseResponse == null) {
                        return;
                    }
                    if (baseResponse.getErrorCode() != 0) {
                        return;
                    }
                    if (baseResponse.getErrorCode() == 0 && baseResponse.getResult() != null
                            && baseResponse.getResult().getStatus().equals("FINISHED")) {
                        // The result's order id is overwritten with the trade number that was
                        // polled, so the callback sees the id the caller used.
                        baseResponse.getResult().setOrderId(out_trade_no);
                        payCallback.onPaySuccess(baseResponse.getResult());
                        // Stopping the timer and closing the dialog here ends the poll once
                        // payment is confirmed. Without it the timer would keep calling checkOrder
                        // and would still report a timeout at the end.
                        if (checkTimer != null) {
                            checkTimer.cancel();
                            checkTimer = null;
                        }
                        if (bqrDialog != null) {
                            bqrDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onError(Response<BaseResponse<BUcOrder>> response) {
                // Transport errors are only logged. If a timer is polling, its next tick retries.
                BUcLog.e(response.message());
            }
        });
    }

    /**
     * Confirms an order on the server. receipt is always sent as "". userId and ak come from the
     * stored user, and ak is added only when that user id is non-empty.
     */
    @Override
    public void completeOrder(String orderId, final BCompleteOrderCallback callback) {
        if (callback == null) {
            return;
        }
        if (BUserStorageManager.getInstance(context).getUser() == null) {
            callback.onCompleteOrderFailed(new BUcError(-1001, "请先登录"));
            return;
        }
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("orderId", orderId);
        paramsMap.put("receipt", "");
        paramsMap.put("userId", BUserStorageManager.getInstance(context).getUser().getCpUserId());
        if (!TextUtils.isEmpty(BUserStorageManager.getInstance(context).getUser().getCpUserId())) {
            paramsMap.put("ak", BUserStorageManager.getInstance(context).getUser().getCpUserAk());
        }
        String json = JSON.toJSONString(paramsMap);
        PostRequest request = BHttpClient.post(BlhConstant.SOCIAL_HOST + "/web/order/completeOrder");
        request.upJson(json);
        request.execute(new JsonCallback<BaseResponse<String>>() {
            @Override
            public void onSuccess(Response<BaseResponse<String>> response) {
                if (response.isSuccessful()) {
                    BaseResponse<String> baseResponse = response.body();
                    if (baseResponse == null) {
                        callback.onCompleteOrderFailed(BUcError.createServerError());
                        return;
                    }
                    if (baseResponse.getErrorCode() != 0) {
                        callback.onCompleteOrderFailed(new BUcError(baseResponse.getErrorCode(), baseResponse.getErrorMessage()));
                    } else if (baseResponse.getErrorCode() == 0 && baseResponse.getResult() != null) {
                        callback.onCompleteOrderSuccess(baseResponse.getResult());
                    } else {
                        callback.onCompleteOrderFailed(new BUcError(baseResponse.getErrorCode(), baseResponse.getErrorMessage()));
                    }
                }
            }

            @Override
            public void onError(Response<BaseResponse<String>> response) {
                callback.onCompleteOrderFailed(BUcError.createServerError());
            }
        });
    }

    /**
     * Starts payment for an order that already exists. paymentType and orderPrice are read from
     * extra1. paymentType is also written into ucOrder, and one start method is then picked by
     * that type.
     */
    @Override
    public void pay(Activity activity, BUcOrder ucOrder, BPayParams params, final BPayCallback callback) {
        if (callback == null) {
            return;
        }
        JSONObject extraJson = params.getExtra1();
        String paymentType = "";
        // orderPrice stays 0 when the key is absent, and optInt also yields 0 for a value that is
        // not numeric. It is only used by the two QR dialogs.
        int orderPrice = 0;
        if (extraJson != null) {
            // The loop only reads the two known keys. When extra1 is null both defaults remain, so
            // paymentType stays "".
            Iterator iterator = extraJson.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                if (key.equals("paymentType")) {
                    paymentType = extraJson.optString("paymentType");
                    ucOrder.setPaymentType(paymentType);
                }
                if (key.equals("orderPrice")) {
                    orderPrice = extraJson.optInt("orderPrice");
                }
            }
        }
        // An empty paymentType reports a params error. Since "" equals none of the type strings
        // below, no payment path starts afterwards.
        if (TextUtils.isEmpty(paymentType)) {
            callback.onPayFailed(new BUcError(BUcError.PARAMS_ERROR, "pay params error，paymentType is null"));
        }
        //微信支付
        if (paymentType.equals("WEBCHAT_APP") || paymentType.equals("WEBCHAT_RENEW")) {
            startWechatPay(ucOrder.getUrl(), ucOrder, callback);
        }
        //支付宝支付
        if (paymentType.equals("ALIPAY_APP")) {
            startAliPay(activity, ucOrder.getUrl(), ucOrder, callback);
        }
        //天猫精灵支付
        if (paymentType.equals("ALIGENIE_PAY")) {
            startAligeniePay(activity, ucOrder, callback);
        }
        //微信二维码支付
        if (paymentType.equals("WEBCHAT_QR_CODE")) {
            startWechatQRPay(activity, orderPrice, ucOrder, callback);
        }
        //MI_SOUND 支付
        if (paymentType.equals("MI_SOUND")) {
            startMiSoundPay(activity, orderPrice, ucOrder, callback);
        }
    }

    /**
     * Refreshes the stored user's profile from getUserProfile. Codes 300001 and 100001 clear the
     * stored user and blank the preference key without calling the listener. Other non-zero codes
     * are reported as failure.
     */
    @Override
    public void updateUser(BUpdateUserListener listener) {
        if (listener == null) {
            return;
        }
        if (BUserStorageManager.getInstance(context).getUser() == null) {
            listener.onUpdateFailed(new BUcError(-1001, "请先登录"), null);
            return;
        }
        Map<String, Object> paramsMap = new HashMap<>();
        // The body names the user by the stored cpUserId. ak is added only when that id is
        // non-empty, the same rule as completeOrder.
        paramsMap.put("userId", BUserStorageManager.getInstance(context).getUser().getCpUserId());
        paramsMap.put("srcApp", MorePackageNameUtil.getNormalPkgByLianYunPkg(CommonUtil.getPackageName(context)));
        if (!TextUtils.isEmpty(BUserStorageManager.getInstance(context).getUser().getCpUserId())) {
            paramsMap.put("ak", BUserStorageManager.getInstance(context).getUser().getCpUserAk());
        }
        String json = JsonUtil.toJson(paramsMap);
        PostRequest request = BHttpClient.post(BlhConstant.SOCIAL_HOST + "/web/user/getUserProfile");
        request.upJson(json);
        request.execute(new JsonCallback<BaseResponse<BlhUserResponse>>() {
            @Override
            public void onSuccess(Response<BaseResponse<BlhUserResponse>> response) {
                if (listener == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    BaseResponse<BlhUserResponse> baseResponse = response.body();
                    if (baseResponse == null) {
                        listener.onUpdateFailed(BUcError.createServerError(), null);
                        return;
                    }
                    if (baseResponse.getErrorCode() != 0) {
                        //登录状态失效，清除本地用户
                        if (baseResponse.getErrorCode() == 300001 || baseResponse.getErrorCode() == 100001) {
                            BUserStorageManager.getInstance(context).clearUser();
                            BSPUtil.setParam(context, OLD_USER_SP_STORAGE_KEY, "");
                        } else {
                            listener.onUpdateFailed(new BUcError(baseResponse.getErrorCode(), baseResponse.getErrorMessage()), null);
                        }
                    } else {
                        BlhUserResponse userResponse = baseResponse.getResult();
                        // The profile is merged only when its userId equals the stored cpUserId as
                        // text, for example stored "42" and profile 42. userInfo then comes from
                        // the cached response and ak from the stored user.
                        if (userResponse != null && userResponse.getUserProfile() != null &&
                                BUserStorageManager.getInstance(context).getUser() != null &&
                                BUserStorageManager.getInstance(context).getUser().getCpUserId().equals(String.valueOf(userResponse.getUserProfile().getUserId()))) {
                            userResponse.setUserInfo(getUserResponse().getUserInfo());
                            userResponse.setAk(BUserStorageManager.getInstance(context).getUser().getCpUserAk());
                        }
                        // Without the merge above, the server result must carry its own userInfo,
                        // or the refresh fails with a fixed message and nothing is saved.
                        if (userResponse == null
                                || userResponse.getUserInfo() == null
                                || userResponse.getUserProfile() == null) {
                            listener.onUpdateFailed(new BUcError(baseResponse.getErrorCode(), "获取用户信息失败，原因：用户属性错误"), null);
                            return;
                        }
                        saveUser(userResponse);
                        listener.onUpdateSuccess(BUserStorageManager.getInstance(context).getUser());
                    }
                } else {
                    listener.onUpdateFailed(BUcError.createServerError(), null);
                }
            }

            @Override
            public void onError(Response<BaseResponse<BlhUserResponse>> response) {
                listener.onUpdateFailed(BUcError.createServerError(), null);
            }
        });
    }

    //修改用户信息
    @Override
    public void editUserInfo(Map<String, Object> map, BEditUserInfoListener listener) {
        if (listener == null) return;
        Map<String, Object> paramsMap = new HashMap<>();
        try {
            paramsMap.put("nickName", map.get("nickName"));
            paramsMap.put("babySex", map.get("babySex"));
            paramsMap.put("babyBirth", map.get("babyBirth"));
            paramsMap.put("userId", BUcSdk.getManager().getUserInfo().getCpUserId());
            if (!TextUtils.isEmpty(BUserStorageManager.getInstance(context).getUser().getCpUserId())) {
                paramsMap.put("ak", BUserStorageManager.getInstance(context).getUser().getCpUserAk());
            }
            paramsMap.put("srcApp", MorePackageNameUtil.getNormalPkgByLianYunPkg(CommonUtil.getPackageName(context)));
        } catch (Exception e) {
            listener.onEditFailed(BUcError.createParamsError());
            return;
        }
        String json = JsonUtil.toJson(paramsMap);
        PostRequest request = BHttpClient.post(BlhConstant.SOCIAL_HOST + "/web/user/updateUserProfileV2");
        request.upJson(json);
        request.execute(new JsonCallback<BaseResponse<String>>() {
            @Override
            public void onSuccess(Response<BaseResponse<String>> response) {
                if (response.isSuccessful()) {
                    BaseResponse<String> baseResponse = response.body();
                    if (baseResponse == null || baseResponse.getErrorCode() != 0) {
                        // Codes 100023 to 100025 get fixed nickname messages: empty, longer than 7
                        // characters, forbidden content. Any other code gets the server message
                        // behind a fixed "edit failed" prefix.
                        if (baseResponse.getErrorCode() == 100023) {
                            listener.onEditFailed(new BUcError(baseResponse.getErrorCode(), "请输入昵称"));
                            return;
                        }
                        if (baseResponse.getErrorCode() == 100024) {
                            listener.onEditFailed(new BUcError(baseResponse.getErrorCode(), "昵称不能超过7个字，请重新输入"));
                            return;
                        }
                        if (baseResponse.getErrorCode() == 100025) {
                            listener.onEditFailed(new BUcError(baseResponse.getErrorCode(), "此昵称包含违规内容，请重新输入"));
                            return;
                        }
                        listener.onEditFailed(new BUcError(baseResponse.getErrorCode(), "修改失败，" + baseResponse.getErrorMessage()));
                        return;
                    } else {
                        // Success carries no data. Callers that need the new profile must refresh
                        // it, for example with updateUser.
                        listener.onEditSuccess();
                    }
                } else {
                    listener.onEditFailed(BUcError.createServerError());
                }
            }
        });
    }

    //更新登录状态
    @Override
    public void updateLoginStatus(Map<String, Object> map, BUpdateUserListener listener) {
        // The caller's map is copied, so adding srcApp does not change it. A srcApp already in the
        // map is overwritten.
        Map<String, Object> paramsMap = new HashMap<>(map);
        paramsMap.put("srcApp", MorePackageNameUtil.getNormalPkgByLianYunPkg(CommonUtil.getPackageName(context)));
        String json = JsonUtil.toJson(paramsMap);
        String url = BlhConstant.SOCIAL_HOST + "/web/user/getFullUserInfo";
        PostRequest request = BHttpClient.post(url);
        request.upJson(json);
        request.execute(new JsonCallback<BaseResponse<BlhUserResponse>>() {
            @Override
            public void onSuccess(Response<BaseResponse<BlhUserResponse>> response) {
                if (listener == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    BaseResponse<BlhUserResponse> baseResponse = response.body();
                    if (baseResponse == null) {
                        listener.onUpdateFailed(BUcError.createServerError(), null);
                        return;
                    }
                    if (baseResponse.getErrorCode() != 0) {
                        //登录状态失效，清除本地用户
                        if (baseResponse.getErrorCode() == 300001 || baseResponse.getErrorCode() == 100001) {
                            BUserStorageManager.getInstance(context).clearUser();
                            BSPUtil.setParam(context, OLD_USER_SP_STORAGE_KEY, "");
                        } else {
                            listener.onUpdateFailed(new BUcError(baseResponse.getErrorCode(), baseResponse.getErrorMessage()), null);
                        }
                    } else {
                        BlhUserResponse userResponse = baseResponse.getResult();
                        // The merge only happens when the returned profile belongs to the stored
                        // user. Comparing the ids as strings keeps a response for another user
                        // from picking up this user's userInfo and ak.
                        if (userResponse != null && userResponse.getUserProfile() != null &&
                                BUserStorageManager.getInstance(context).getUser() != null &&
                                BUserStorageManager.getInstance(context).getUser().getCpUserId().equals(String.valueOf(userResponse.getUserProfile().getUserId()))) {
                            userResponse.setUserInfo(getUserResponse().getUserInfo());
                            userResponse.setAk(BUserStorageManager.getInstance(context).getUser().getCpUserAk());
                        }
                        if (userResponse == null
                                || userResponse.getUserInfo() == null
                                || userResponse.getUserProfile() == null) {
                            listener.onUpdateFailed(new BUcError(baseResponse.getErrorCode(), "获取用户信息失败，原因：用户属性错误"), null);
                            return;
                        }
                        saveUser(userResponse);
                        listener.onUpdateSuccess(BUserStorageManager.getInstance(context).getUser());
                    }
                } else {
                    listener.onUpdateFailed(BUcError.createServerError(), null);
                }
            }

            @Override
            public void onError(Response<BaseResponse<BlhUserResponse>> response) {
                listener.onUpdateFailed(BUcError.createServerError(), null);
            }
        });
    }

    /**
     * Opens a mini program through WxService with the caller's map passed through unchanged. The
     * success string is handed to onMiniPorgramExit, and failures produce no callback.
     */
    @Override
    public void openWxMiniProgram(Map<String, Object> map, BOpenMiniProgramListener listener) {
        WxService.getInstance(context).wxOpenMiniProgram(map, new BWxCallback() {
            @Override
            public void onWxRespSuccess(String code) {
                listener.onMiniPorgramExit(code);
            }

            @Override
            public void onWxRespFailed(BUcError error, Map<String, Object> errorMap) {
            }
        });
    }

    /**
     * Returns the cached user response, loading it once from the preference JSON when the field is
     * null. An absent or empty stored value returns null and leaves the field null, so the next
     * call tries again.
     */
    @Override
    public BlhUserResponse getUserResponse() {
        if (blhUserResponse == null) {
            String json = (String) BSPUtil.getParam(context, OLD_USER_SP_STORAGE_KEY, "");
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            blhUserResponse = JsonUtil.fromJson(json, BlhUserResponse.class);
        }
        return blhUserResponse;
    }

    /**
     * Hands the prepay id to WxService. On success the original ucOrder is reported and the code
     * string is ignored, so no server check runs on this path.
     */
    private void startWechatPay(String prepayid, final BUcOrder ucOrder, final BPayCallback payCallback) {
        //微信支付
        WxService.getInstance(context).wxPay(prepayid, new BWxCallback() {
            @Override
            public void onWxRespSuccess(String code) {
                payCallback.onPaySuccess(ucOrder);
            }

            @Override
            public void onWxRespFailed(BUcError error, Map<String, Object> map) {
                payCallback.onPayFailed(error);
            }
        });
    }

    /**
     * orderString is passed unchanged to ZfbService.zfbPay. As with WeChat, success reports the
     * order the caller passed in.
     */
    private void startAliPay(Activity activity, String orderString, final BUcOrder ucOrder, final BPayCallback payCallback) {
        //支付宝支付
        ZfbService.getInstance(context).zfbPay(activity, orderString, new BZfbCallback() {
            @Override
            public void onZfbRespSuccess(String s) {
                payCallback.onPaySuccess(ucOrder);
            }

            @Override
            public void onZfbRespFailed(String s, BUcError error, Map<String, Object> map) {
                payCallback.onPayFailed(error);
            }
        });
    }

    /**
     * Uses the order URL from ucOrder instead of a separate argument. Success and failure map to
     * the pay callback the same way as startAliPay.
     */
    private void startAligeniePay(Activity activity, final BUcOrder ucOrder, final BPayCallback payCallback) {
        //天猫精灵充值
        ZfbService.getInstance(context).aligeniePay(activity, ucOrder.getUrl(), new BZfbCallback() {
            @Override
            public void onZfbRespSuccess(String s) {
                payCallback.onPaySuccess(ucOrder);
            }

            @Override
            public void onZfbRespFailed(String s, BUcError error, Map<String, Object> map) {
                payCallback.onPayFailed(error);
            }
        });
    }

    /**
     * Shows the order URL as a QR code and polls the server for payment. Success is detected only
     * through checkOrder, and the dialog's close button reports a user-cancel error and stops the
     * poll.
     */
    private void startWechatQRPay(Activity activity, int orderPrice, final BUcOrder ucOrder, final BPayCallback payCallback) {
        //微信二维码支付，展示二维码并轮询订单状态
        bqrDialog = new BQRDialog(activity, QRUtils.createQRCode(ucOrder.getUrl(), 300), orderPrice, new BQRDialog.BQRListener() {
            @Override
            public void closeQR() {
                payCallback.onPayFailed(BUcError.createPayUserCancelError());
                if (checkTimer != null) {
                    checkTimer.cancel();
                    checkTimer = null;
                }
            }
        });
        bqrDialog.show();
        // The total is 10*60*1000 = 600,000 ms with a tick every 5,000 ms, which gives roughly 120
        // order checks before onFinish reports a timeout.
        checkTimer = new CountDownTimer(10 * 60 * 1000, 5000) {
            @Override
            public void onTick(long l) {
                BUcLog.i("轮询订单：" + l);
                // Polls with the order id from the generated order. checkOrder cancels this timer
                // and closes the dialog itself once the order is FINISHED.
                checkOrder(ucOrder.getOrderId(), payCallback);
            }

            @Override
            public void onFinish() {
                // Reached only if no poll saw FINISHED and the dialog was not closed first. The
                // timer then reports a timeout, closes the dialog and clears its own reference.
                payCallback.onPayFailed(BUcError.createPayOrderTimeoutError());
                if (bqrDialog != null) {
                    bqrDialog.dismiss();
                }
                checkTimer = null;
            }
        }.start();
    }

    /**
     * Here the order URL holds JSON, parsed into BMiSoundBean for trade number, price and subject.
     * These fill an OrderInfoParam together with fixed values and device details. The short-key
     * request then runs on a new thread, and its result is passed to showMiSoundPayQr.
     */
    private void startMiSoundPay(Activity activity, int orderPrice, BUcOrder ucOrder, BPayCallback payCallback) {
        //MI_SOUND 支付：先生成短链，再展示二维码
        BMiSoundBean miSoundBean = JSON.parseObject(ucOrder.getUrl(), BMiSoundBean.class);
        OrderInfoParam orderInfoParam = new OrderInfoParam();
        orderInfoParam.setCountry("CN");
        orderInfoParam.setDeviceID(BDeviceInfo.getAndroidId(context));
        orderInfoParam.setLanguage("zh");
        orderInfoParam.setPlatform(13201);
        String sdk = String.valueOf(Build.VERSION.SDK_INT);
        orderInfoParam.setSdk_version(sdk);
        orderInfoParam.setCodever("3");
        orderInfoParam.setBiz(136);
        orderInfoParam.setBizChannel("MI_SOUND");
        orderInfoParam.setMac(BDeviceInfo.getMacAddress(context));
        orderInfoParam.setAppId(2882303761518988592L);
        // The server trade number becomes the customer order id, so payment status can later be
        // matched by that number.
        orderInfoParam.setCustomerOrderId(miSoundBean.getOutTradeNo());
        orderInfoParam.setTrxAmount(Long.valueOf(miSoundBean.getPrice()));
        // The description joins the package name and subject with "|", for example
        // "com.example.app|VIP".
        orderInfoParam.setOrderDesc(BAppInfo.getPkgName(context) + "|" + miSoundBean.getSubject());
        orderInfoParam.setRid("1");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // createShortkey runs off the UI thread. Its JSON reply is parsed into
                    // BMiSoundShortKeyBean and handed on without further checks.
                    String json = MitvClient.createShortkey(orderInfoParam, 0, 0, false);
                    BMiSoundShortKeyBean miSoundShortKeyBean = JsonUtil.fromJson(json, BMiSoundShortKeyBean.class);
                    showMiSoundPayQr(activity, miSoundShortKeyBean, orderPrice, payCallback, ucOrder);
                } catch (MitvCommonException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Shows the MI_SOUND QR code on the UI thread, because it is called from the background
     * thread. A status other than 0 shows nothing and starts no timer.
     */
    private void showMiSoundPayQr(Activity activity, BMiSoundShortKeyBean miSoundShortKeyBean, int orderPrice, final BPayCallback payCallback, final BUcOrder ucOrder) {
        //在主线程中展示
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (miSoundShortKeyBean.getStatus() == 0) {
                    // The QR content is the fixed MI_SOUND prefix followed by the returned short
                    // key.
                    String payUrl = MI_SOUND_PAY_URL + miSoundShortKeyBean.getData().getShortKey();
                    // Same dialog and timer logic as startWechatQRPay: the close button reports a
                    // user cancel, the timer polls every 5 s for up to 10 minutes, and it reports
                    // a timeout at the end.
                    bqrDialog = new BQRDialog(activity, QRUtils.createQRCode(payUrl, 300), orderPrice, new BQRDialog.BQRListener() {
                        @Override
                        public void closeQR() {
                            payCallback.onPayFailed(BUcError.createPayUserCancelError());
                            if (checkTimer != null) {
                                checkTimer.cancel();
                                checkTimer = null;
                            }
                        }
                    });
                    bqrDialog.show();
                    checkTimer = new CountDownTimer(10 * 60 * 1000, 5000) {
                        @Override
                        public void onTick(long l) {
                            BUcLog.i("轮询订单：" + l);
                            // Polling uses ucOrder's order id, not the short key. checkOrder stops
                            // this timer and closes the dialog once the order is FINISHED.
                            checkOrder(ucOrder.getOrderId(), payCallback);
                        }

                        @Override
                        public void onFinish() {
                            payCallback.onPayFailed(BUcError.createPayOrderTimeoutError());
                            if (bqrDialog != null) {
                                bqrDialog.dismiss();
                            }
                            checkTimer = null;
                        }
                    }.start();
                }
            }
        });
    }

    /**
     * Updates all three places that hold the logged-in user, in order: the in-memory field, the
     * JSON under the preference key, and the BUcUser from convertToBUser in BUserStorageManager.
     * Every success path calls this before notifying its listener, because listeners receive the
     * user read back from BUserStorageManager.
     */
    private void saveUser(BlhUserResponse blhUserResponse) {
        this.blhUserResponse = blhUserResponse;
        String json = JsonUtil.toJson(blhUserResponse);
        BSPUtil.setParam(context, OLD_USER_SP_STORAGE_KEY, json);
        BUcUser user = blhUserResponse.convertToBUser();
        BUserStorageManager.getInstance(context).saveUser(user);
    }
}
