/*
 * A singleton facade that apps call to talk to DuerOS. Each public method checks that init has
 * created a BotSdkImpl and then forwards to it; if init has not run, the method logs and returns,
 * yielding false or null where a value is expected. register performs connection setup on a new
 * background thread. The payment, link-click and capacity methods validate or fill in their
 * arguments before forwarding.
 */
package com.baidu.duer.botsdk;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.baidu.duer.bot.BotMessageProtocol;
import com.baidu.duer.bot.directive.payload.AmountInfo;
import com.baidu.duer.bot.event.payload.ChargeRequiredEventPayload;
import com.baidu.duer.bot.event.payload.LinkClickedEventPayload;
import com.baidu.duer.bot.event.payload.SellerOrderStructure;
import com.baidu.duer.bot.util.AnalyticsData;
import com.baidu.duer.botsdk.util.ApplicationUtil;

import java.security.InvalidParameterException;

/**
 * Bot SDK接口抽象
 */
public class BotSdk {

    private BotSdk() {
        // do nothing
    }

    /**
     * INSTANCE is created when the JVM first initializes this nested class on the first
     * getInstance call. Class-initialization rules make this lazy creation thread-safe.
     */
    private static class BotSdkHolder {
        private static BotSdk INSTANCE = new BotSdk();
    }

    public static BotSdk getInstance() {
        return BotSdkHolder.INSTANCE;
    }

    /**
     * This field is null until init runs. Every forwarding method checks it through
     * isNotInitialized, except uploadAnalyticsData, which tests it directly.
     */
    private BotSdkImpl impl;

    /**
     * 初始化BotSDK
     *
     * @param application 应用的Application
     */
    public void init(Context application) {
        Log.i("init botsdk msdkimple:" + impl);
        if (application == null) {
            throw new InvalidParameterException("application can't null");
        }

        // A new impl is created when none exists or when the current one has no reply messenger.
        // Repeated init calls therefore replace a half-set-up impl but keep a working one.
        if (impl == null || impl.getReplyMessenger() == null) {
            Log.i("create botsdk");
            impl = new BotSdkImpl(application);
        }
    }

    /**
     * 打开/关闭 log
     *
     * @param enable 是否开启
     */
    public static void enableLog(boolean enable) {
        Log.setLogEnabled(enable);
    }

    /**
     * @param listener       用于接收DuerOS 的指令
     * @param atsToken       与 DuerOS 建立连接的校验Token
     * @param atsUrl         DuerOS 的链接地址
     * @param bdToken        token
     * @param packageName    包名
     * @param platformString 平台标识
     * @deprecated Please use {@link #register(IBotMessageListener, String, String)}
     */
    @Deprecated
    public void register(@NonNull IBotMessageListener listener, @NonNull String atsToken, @NonNull String atsUrl,
                         String bdToken, String packageName, String platformString) {
        // Unlike the three-argument register, this one runs on the calling thread and does not
        // check the listener for null.
        Log.i("register bot:" + atsToken);
        if (isNotInitialized()) {
            return;
        }
        impl.startRegister(listener, atsToken, atsUrl, bdToken, packageName, platformString);
    }

    /**
     * 建立连接，设置连接相关参数
     *
     * @param listener DuerOS 指令的回调
     * @param atsToken 与 DuerOS 建立连接的校验 Token
     * @param atsUrl   DuerOS 的链接地址
     */
    public void register(@NonNull final IBotMessageListener listener, @NonNull final String atsToken, @NonNull final String atsUrl) {
        if (isNotInitialized() || listener == null) {
            Log.e("registerV2.0 fail!Bot sdk not init or listener is null" + listener);
            return;
        }

        // Each call starts its own thread, so this method returns before registration finishes.
        // Callers can check isRegister, which asks impl.isBotReady, to learn whether registration
        // has completed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                impl.register(listener, atsToken, atsUrl);
            }
        }, "BotSdkRegisterTask").start();
    }

    /**
     * 注册 Dialog 状态回调监听器
     *
     * @param listener Dialog 状态回调
     */
    public void setDialogStateListener(@NonNull IDialogStateListener listener) {
        if (isNotInitialized() || listener == null) {
            Log.e("Bot sdk not init or listener is null" + listener);
            return;
        }
        impl.setDialogStateListener(listener);
    }

    /**
     * 判断 SDK 是否完成注册
     *
     * @return true - 注册成功 false - 注册失败
     */
    public boolean isRegister() {
        if (isNotInitialized()) {
            return false;
        }
        return impl.isBotReady();
    }

    /**
     * 上传当前 UI Context
     *
     * @param payload UI Context
     */
    public void updateUiContext(@NonNull UiContextPayload payload) {
        Log.i("update uicontext and payload is:" + payload);
        if (isNotInitialized()) {
            return;
        }
        impl.sendUiContext(payload);
    }

    /**
     * 主动拾音
     */
    public void listen() {
        if (isNotInitialized()) {
            return;
        }
        // Active listening is requested by forwarding to impl.sendCommand.
        impl.sendCommand();
    }

    /**
     * @param text             文本内容
     * @param isContainChinese 内容是否包含中文
     */
    public void speak(String text, Boolean isContainChinese) {
        if (isNotInitialized()) {
            return;
        }
        impl.speakText(text, isContainChinese);
    }

    /**
     * 播放语音指令
     *
     * @param text 文本内容
     */
    public void speakRequest(String text) {
        if (isNotInitialized()) {
            return;
        }
        impl.speakText(text);
    }

    /**
     * An error is logged every time impl is found null, so each ignored call leaves a log line.
     */
    private boolean isNotInitialized() {
        if (impl == null) {
            Log.e("BotSdk not init");
        }
        return impl == null;
    }


    /**
     * 发送请求支付事件
     *
     * @param amount           支付金额
     * @param sellOrderAttr    子订单信息
     * @param sellerAuthorNote 支付描述
     * @hide
     */
    public void requireCharge(@NonNull AmountInfo amount, @NonNull SellerOrderStructure sellOrderAttr, @Nullable String sellerAuthorNote) {
        Log.i("require charge and seller id info:" + sellOrderAttr.sellerOrderId);
        // The call is dropped when amount or sellerAuthorNote is null. This overload has no
        // package name, so it forwards null in its place.
        if (amount == null || sellerAuthorNote == null || isNotInitialized()) {
            Log.w(" invalid require charge info " + sellOrderAttr);
            return;
        }

        impl.requireCharge(amount, sellOrderAttr, sellerAuthorNote, null);
    }

    /**
     * 用户点击商品
     *
     * @param clickedPayload 点中内容Payload
     * @hide
     */
    public void uploadLinkClickedEvent(@NonNull LinkClickedEventPayload clickedPayload) {
        // A null payload, or a null or empty url, drops the event.
        if (clickedPayload == null || TextUtils.isEmpty(clickedPayload.url)
                || isNotInitialized()) {
            Log.w(" invalid require link clicked info " + clickedPayload);
            return;
        }
        impl.sendLinkClicked(clickedPayload);
    }

    /**
     * 请求支付
     *
     * @param chargeRequiredPayload 充值payload
     * @hide
     */
    public void requireCharge(@NonNull ChargeRequiredEventPayload chargeRequiredPayload) {
        // Every object on the path to the amount, the order and the note must be non-null. The
        // payload's packageName is forwarded as given, even if null.
        if (chargeRequiredPayload == null || chargeRequiredPayload.chargeBaiduPay == null ||
                chargeRequiredPayload.chargeBaiduPay.authorizeAttributes == null ||
                chargeRequiredPayload.chargeBaiduPay.sellerOrderAttributes == null ||
                isNotInitialized()) {
            Log.w("require charge info is invalid info:" + chargeRequiredPayload);
            return;
        }
        Log.i("require charge and seller id info:" + chargeRequiredPayload);
        // The amount and the note come from authorizeAttributes, and the order comes from
        // sellerOrderAttributes.
        impl.requireCharge(chargeRequiredPayload.chargeBaiduPay.authorizeAttributes.authorizationAmount,
                chargeRequiredPayload.chargeBaiduPay.sellerOrderAttributes,
                chargeRequiredPayload.chargeBaiduPay.authorizeAttributes.sellerAuthorizationNote,
                chargeRequiredPayload.packageName);
    }

    /**
     * 请求账户关联
     *
     * @param botId 机器人id
     * @hide
     */
    public void requireLinkAccount(@NonNull String botId) {
        Log.i("require link account:" + botId);
        if (isNotInitialized()) {
            return;
        }
        impl.requireLinkAccount(botId);
    }

    /**
     * 设置账户和充值回调
     *
     * @param chargeListener 充值回调
     * @hide
     */
    public void setAccountAndChargeListener(IAccountChargeMsgListener chargeListener) {
        Log.i("set account and charge listener :" + chargeListener);
        if (isNotInitialized()) {
            return;
        }
        impl.setAccountChargeListener(chargeListener);
    }

    /**
     * 触发 DuerOS Capacity
     *
     * @param duerOSCapacity {@link BotMessageProtocol.DuerOSCapacity}
     * @param parameters     Json 格式的参数
     */
    public void triggerDuerOSCapacity(@NonNull BotMessageProtocol.DuerOSCapacity duerOSCapacity, @Nullable String parameters) {
        if (isNotInitialized()) {
            Log.i("trigger dueros capacity fail when triggerDueros capacity:" + duerOSCapacity.name());
            return;
        }
        // For the camera-enable request, the caller's parameters are replaced by a JSON object
        // holding this app's name. For an app named Demo, the parameters become
        // {"appName":"Demo"}.
        if (BotMessageProtocol.DuerOSCapacity.AI_DUER_SHOW_REQUEST_ENABLE_CAMERA == duerOSCapacity) {
            parameters = "{\"appName\":\"" + ApplicationUtil.getAppName(impl.getContext()) + "\"}";
        }
        impl.triggerDuerOSCapacity(duerOSCapacity, parameters);
    }

    /**
     * 上传数据分析
     *
     * @param analyticsData 分析数据
     */
    public void uploadAnalyticsData(@NonNull AnalyticsData analyticsData) {
        Log.i("botsdk impl upload analytics data" + analyticsData);
        // impl is tested directly instead of through isNotInitialized, so only this method's own
        // error is logged when init has not run.
        if (analyticsData == null || impl == null) {
            Log.e("upload analytics data fail and data is:" + analyticsData);
            return;
        }
        impl.uploadAnalytics(analyticsData);
    }

    /**
     * 获取有效机器人id
     *
     * @return 机器人id，未初始化时为 null
     */
    @Nullable
    public String getValidBotId() {
        // Returns null before init. After init, it returns whatever impl.getBotId gives.
        String botId = null;

        if (!isNotInitialized()) {
            botId = impl.getBotId();
        }

        Log.i("get valid botid and current botid is:" + botId);
        return botId;
    }

    /**
     * 发送Event
     *
     * @param eventName            Event 名称
     * @param nameSpace            命名空间
     * @param needDialogRequstId   true - 带 DialogId, false - 不带 DialogId
     * @param payloadJsonString    PayloadJsonString
     */
    public void sendEvent(@NonNull String eventName, @NonNull String nameSpace, boolean needDialogRequstId, @Nullable String payloadJsonString) {
        Log.i("sendEvent:" + eventName + " nameSpace:" + nameSpace
                + " needDialogRequestId:" + needDialogRequstId + " payload:" + payloadJsonString);
        // Before init, the event is dropped, and apart from the not-initialized log line the
        // caller gets no signal.
        if (!isNotInitialized()) {
            impl.sendNamedEvent(eventName, nameSpace, needDialogRequstId, payloadJsonString);
        }
    }
}
