/*
 * Declares the per-call operations behind the manager: SMS and login flows, WeChat binding,
 * mini-program opening, order handling, payment, topic checks and user refresh. Every method but
 * getUserResponse returns void and reports its outcome only through the listener or callback it is
 * given, so callers must supply one and wait for it. The payment callbacks and the user response
 * type come from the blh manager package, so this interface depends on that package's types.
 */
package com.garsavik.sdk.a.uc.api.component;

import android.app.Activity;

import com.garsavik.sdk.a.uc.api.data.BUcOrder;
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
import com.garsavik.sdk.a.uc.manager.blh.component.api.callback.BCompleteOrderCallback;
import com.garsavik.sdk.a.uc.manager.blh.component.api.callback.BGenerateOrderCallback;
import com.garsavik.sdk.a.uc.manager.blh.component.api.callback.BPayCallback;
import com.garsavik.sdk.a.uc.manager.blh.component.api.data.BlhUserResponse;

import java.util.Map;

public interface BApiComponent {

    void sendSms(String phoneNo, BSendSmsListener listener);

    void weChatQrCreate(String type, BWeChatQrCreateListener listener);

    void weChatLogin(BWeChatLoginListener listener);

    void umengLogin(String token, BLoginListener listener);

    void wxLoginBindPhone(String token, String sms, String phoneNo, BLoginListener listener);

    void phoneLogin(String sms, String phoneNo, BLoginListener listener);

    void thirdAuthLogin(Map<String, Object> params, BLoginListener listener);

    void checkOrder(String orderId, BPayCallback callback);

    /**
     * Unlike checkOrder and completeOrder, which take only an order id, pay needs the full
     * BUcOrder, the same BPayParams type that generateOrder takes, and an Activity.
     */
    void pay(Activity activity, BUcOrder order, BPayParams payParams, BPayCallback callback);

    void editUserInfo(Map<String, Object> params, BEditUserInfoListener listener);

    void bindWeChat(BBindWechatListener listener);

    void generateOrder(BPayParams payParams, BGenerateOrderCallback callback);

    void openWxMiniProgram(Map<String, Object> params, BOpenMiniProgramListener listener);

    void completeOrder(String orderId, BCompleteOrderCallback orderCallback);

    void checkTopic(String serialId, String serialSrc, BCheckTopicListener listener);

    void updateUser(BUpdateUserListener listener);

    void updateLoginStatus(Map<String, Object> params, BUpdateUserListener listener);

    BlhUserResponse getUserResponse();
}
