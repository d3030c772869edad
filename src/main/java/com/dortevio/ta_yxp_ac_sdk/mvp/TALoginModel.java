/*
 * Implements the login model by turning query parameters into a signed, encrypted GET URL, sending
 * it with OkGo and converting each reply into a callback result. Each network method builds its
 * parameter map on a new thread, passes it through getEncStr and then requestAndDeal. It then
 * adapts the generic Response callback into the caller's typed callback by comparing the body
 * message with a fixed success text. getCurNoahUserInfo chains onto the private getUserId request
 * and compares the decrypted user id with the id from TAData.getCurrentUserId(). Result callbacks
 * run on background threads rather than the calling one.
 */
package com.dortevio.ta_yxp_ac_sdk.mvp;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okrx2.adapter.ObservableResponse;
import com.dortevio.callback.ICommonCallBack;
import com.dortevio.constant.TAConfig;
import com.dortevio.converter.GsonConverter;
import com.dortevio.entity.BaseEntity;
import com.dortevio.entity.GetThirdIdEntity;
import com.dortevio.entity.GetUserIdEntity;
import com.dortevio.entity.JudgeAuthEntity;
import com.dortevio.entity.NoahUserInfo;
import com.dortevio.safeutil.AesUtil;
import com.dortevio.safeutil.Base64Util;
import com.dortevio.ta_yxp_ac_sdk.TALoginContract;
import com.dortevio.userlib.NoahUserUtil;
import com.dortevio.util.SignUtil;
import com.garsavik.sdk.a.log.BLog;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Description: Model层的实现
 */
public class TALoginModel implements TALoginContract.ITALoginModel {
    // 客户端标识
    private static final String CLIENT_KEY = "YOUR_CLIENT_KEY";
    // 签名密钥
    private static final String SIGN_SECRET = "YOUR_SIGN_SECRET";

    /**
     * Reports authorization as a Boolean. A completed HTTP request counts as authorized only when
     * the body message equals the literal checked below; any other message gives false with an
     * empty message. HTTP errors and request exceptions go to onFail with their own text.
     */
    @Override
    public void judgeAuthorization(String appId,String securityKey, ICommonCallBack<Boolean, String> back) {
        new Thread(()->{
            Type type = new TypeToken<JudgeAuthEntity>() {}.getType();
            // A new random UUID goes into every request as rand, so the encrypted payload differs
            // even for identical calls.
            String rand_charset = UUID.randomUUID().toString();
            Map<String, Object> params = new HashMap<>();
            params.put("appId",appId);
            params.put("securityKey",securityKey);
            params.put("client_key",CLIENT_KEY);
            params.put("rand",rand_charset);
            // The signed path is root interface plus endpoint, and the final URL is host plus that
            // same path plus the encrypted query.
            String url = getEncStr(TAConfig.CHK_HOST,
                    TAConfig.CHK_HOST_ROOT_INTERFACE + TAConfig.THIRD_APP_CHECK, "GET",
                    params, SIGN_SECRET, back);
            ICommonCallBack<Response<JudgeAuthEntity>, String> commonCallBack = new ICommonCallBack<Response<JudgeAuthEntity>, String>() {
                @Override
                public void onSuccess(Response<JudgeAuthEntity> response, String message) {
                    if (null != back) {
                        back.onSuccess("验证通过".equals(message),"");
                    }
                }
                @Override
                public void onFail(String message) {
                    if (null!=back) {
                        back.onFail(message);
                    }
                }
            };
            requestAndDeal(url, commonCallBack, type);
        }).start();
    }

    @Override
    public boolean hasUserCenter(Context context) {
        return NoahUserUtil.hasUserCenter(context);
    }

    @Override
    public NoahUserInfo getNoahUserInfo(Context context) {
        return NoahUserUtil.getUserInfo(context);
    }


    /**
     * Asks for the third-party id of userId within appId, with requiredPhone set to 1 so the reply
     * can carry a phone number.
     */
    @Override
    public void getThirdId(String appId,String userId, ICommonCallBack<GetThirdIdEntity, String> back) {
        new Thread(()->{
            Type type = new TypeToken<GetThirdIdEntity>() {}.getType();
            String rand_charset = UUID.randomUUID().toString();
            Map<String, Object> params = new HashMap<>();
            params.put("appId",appId);
            params.put("userId",userId);
            params.put("requiredPhone",1);
            params.put("client_key",CLIENT_KEY);
            params.put("rand",rand_charset);
            String url = getEncStr(TAConfig.CHK_HOST,
                    TAConfig.CHK_HOST_ROOT_INTERFACE + TAConfig.THIRD_APP_GETID, "GET",
                    params, SIGN_SECRET, back);
            ICommonCallBack<Response<GetThirdIdEntity>, String> commonCallBack = new ICommonCallBack<Response<GetThirdIdEntity>, String>() {
                @Override
                public void onSuccess(Response<GetThirdIdEntity> response, String message) {
                    GetThirdIdEntity entity = response.body();
                    if (null != back) {
                        // Only the exact success text passes the entity on, with an empty message.
                        // Any other server message yields a null entity plus that message, so
                        // callers must treat null as a refusal rather than an error.
                        if ("获取数据成功".equals(message)) {
                            back.onSuccess(entity, "");
                        } else {
                            back.onSuccess(null,message);
                        }
                    }
                }

                @Override
                public void onFail(String message) {
                    if (null!=back) {
                        // Every failure is replaced by one fixed error text, so the underlying
                        // network or HTTP reason is not passed on.
                        back.onFail("获取用户Id失败");
                    }
                }
            };
            requestAndDeal(url, commonCallBack, type);
        }).start();
    }


    /**
     * Maps thirdId back to a platform user id and returns the local user info only when that id
     * equals the current user id; otherwise it returns success with a null user.
     */
    @Override
    public void getCurNoahUserInfo(Context context,String appId,String thirdId, ICommonCallBack<NoahUserInfo, String> back) {
        new Thread(()->{
            // Local info and the current id are read once, before the request starts, so changes
            // made while it is in flight are not seen.
            NoahUserInfo noahUserInfo = getNoahUserInfo(context);
            String curUserId = TAData.getCurrentUserId();

            getUserId(appId, thirdId, new ICommonCallBack<GetUserIdEntity, String>() {
                @Override
                public void onSuccess(GetUserIdEntity getUserIdEntity, String message) {
                    if (null != back) {
                        // getUserId passes a null entity whenever the server message was not its
                        // success text, so null here means the lookup was refused.
                        if (getUserIdEntity == null) {
                            back.onFail("获取原始用户信息失败");
                            return;
                        }
                        String userId = getUserIdEntity.getData().getUserId();
                        String phone = getUserIdEntity.getData().getPhone();

                        String decodeUserId = "";
                        try {
                            if (!TextUtils.isEmpty(userId)) {
                                // The id arrives as Base64 text of AES ciphertext. It is
                                // Base64-decoded, AES-decoded, read as UTF-8 and trimmed, so
                                // surrounding whitespace cannot break the equality check below.
                                decodeUserId = new String(AesUtil.decode(Base64Util.base64Decode(userId)), Charset.forName("UTF-8"));
                                decodeUserId = decodeUserId.trim();
                            }
                        } catch (IOException e) {
                            back.onFail("数据解密失败");
                            BLog.e("加解密","数据解密失败");
                            return;
                        }

                        // An empty userId skips decryption, leaves decodeUserId empty and ends
                        // here with the same failure as a null entity.
                        if (TextUtils.isEmpty(decodeUserId)) {
                            back.onFail("获取原始用户信息失败");
                            return;
                        }

                        // On a match, the local info object is updated in place with thirdId and
                        // the returned phone before it is passed back.
                        if (curUserId.equals(decodeUserId)) {
                            noahUserInfo.setThirdId(thirdId);
                            noahUserInfo.setPhone(phone);
                            back.onSuccess(noahUserInfo, message);
                        } else {
                            back.onSuccess(null, message);
                        }
                    }
                }

                @Override
                public void onFail(String message) {
                    if (null != back) {
                        back.onFail(message);
                    }
                }
            });
        }).start();
    }


    /**
     * Reverse lookup from thirdId to the platform user id, with the phone requested. It starts its
     * own thread, so getCurNoahUserInfo passes through two threads before the request is sent.
     */
    private void getUserId(String appId,String thirdId, ICommonCallBack<GetUserIdEntity, String> back) {
        new Thread(()->{
            Type type = new TypeToken<GetUserIdEntity>() {}.getType();
            String rand_charset = UUID.randomUUID().toString();
            Map<String, Object> params = new HashMap<>();
            params.put("appId",appId);
            params.put("thirdId",thirdId);
            params.put("requiredPhone",1);
            params.put("client_key",CLIENT_KEY);
            params.put("rand",rand_charset);
            String url = getEncStr(TAConfig.CHK_HOST,
                    TAConfig.CHK_HOST_ROOT_INTERFACE + TAConfig.GET_USERID, "GET",
                    params, SIGN_SECRET, back);
            ICommonCallBack<Response<GetUserIdEntity>, String> commonCallBack = new ICommonCallBack<Response<GetUserIdEntity>, String>() {
                @Override
                public void onSuccess(Response<GetUserIdEntity> response, String message) {
                    GetUserIdEntity entity = response.body();
                    if (null != back) {
                        if ("获取数据成功".equals(message)) {
                            back.onSuccess(entity, "");
                        } else {
                            back.onSuccess(null, message);
                        }
                    }
                }
                @Override
                public void onFail(String message) {
                    if (null!=back) {
                        back.onFail("获取原始用户信息失败");
                    }
                }
            };
            requestAndDeal(url, commonCallBack, type);
        }).start();
    }

    /**
     *
     * @param path 路径
     * @param method GET or POST
     * @param paramMap 请求的真实参数(未加密)
     */
    private String getEncStr(String host, String path, String method, Map<String, Object> paramMap, String secret, ICommonCallBack<? extends Object, String> back) {
        // The signature is computed over path, method, the unencrypted parameters and the secret
        // before any encoding. It is then appended as the last pair inside the encrypted payload.
        String sign = SignUtil.getSign(path, method, paramMap, secret);
        BLog.e("签名", "sign:" + sign);
        StringBuilder stringBuilder = new StringBuilder();
        // Pairs are written in HashMap iteration order, unescaped, each followed by '&'. For
        // example, {appId=5, rand=r} becomes appId=5&rand=r&sign=S, or rand first, depending on
        // that order.
        for (Map.Entry<String, Object> entry : paramMap.entrySet()) {
            stringBuilder.append(entry.getKey());
            stringBuilder.append("=");
            stringBuilder.append(entry.getValue());
            stringBuilder.append("&");
        }
        stringBuilder.append("sign").append("=").append(sign);
        //将sign和参数遍历并加密
        String enc = "?" + Base64Util.base64Encode(AesUtil.encode(stringBuilder.toString().getBytes(Charset.forName("UTF-8"))));
        BLog.e("签名", "加密后:" + enc);
        return host + path + enc;
    }


    /**
     * A generic GET pipeline. Gson converts the body into the entity described by type, and the
     * call is wrapped as an Rx Observable. It is subscribed on a new thread and observed on the io
     * scheduler. The BaseEntity bound lets onNext read the body's message.
     */
    private <T extends BaseEntity> void requestAndDeal(String url, ICommonCallBack<Response<T>, String> commonCallBack, Type type) {
        OkGo.<T>get(url)
                .converter(new GsonConverter<T>(type))
                .adapt(new ObservableResponse<T>())
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<Response<T>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull Response<T> response) {
                        // An HTTP success hands the body message to the callback, which compares
                        // it with its fixed success text; an HTTP error passes the response status
                        // message instead.
                        if (response.isSuccessful()) {
                            String message = response.body().getMessage();
                            if (null!=commonCallBack) {
                                commonCallBack.onSuccess(response, message);
                            }
                        } else {
                            commonCallBack.onFail(response.message());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Exceptions raised by the request arrive here and are reduced to their
                        // message text.
                        if (null!=commonCallBack) {
                            commonCallBack.onFail(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
