/*
 * Connects a client app to a master service and turns the app's calls into numbered Messages. It
 * also turns incoming replies into listener callbacks. The constructor chooses the transport: in a
 * cloud-phone environment traffic goes through the game SDK's custom-data channel, and binding
 * counts as done at once; otherwise it finds the master service with an intent query and binds to
 * it, and replies arrive on a Messenger backed by the main-thread handler. Registration stores its
 * data in verifyInfo or localVerifyInfo and hands the first send to bindStateHolder; the matching
 * verify reply clears that data and moves the bind state on. Every outgoing call goes through
 * sendMessage, which tries the master Messenger, then the cloud channel, and otherwise only logs.
 */
package com.baidu.duer.botsdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.baidu.duer.bot.BotMessageProtocol;
import com.baidu.duer.bot.directive.payload.AmountInfo;
import com.baidu.duer.bot.directive.payload.JsonUtil;
import com.baidu.duer.bot.directive.payload.NotifyBuyStatusPayload;
import com.baidu.duer.bot.directive.payload.NotifyChargeStatusPayload;
import com.baidu.duer.bot.directive.payload.NotifyLinkAccountSuccessPayload;
import com.baidu.duer.bot.event.payload.ChargeEvent;
import com.baidu.duer.bot.event.payload.ChargeRequiredEventPayload;
import com.baidu.duer.bot.event.payload.LinkAccountRequiredEvent;
import com.baidu.duer.bot.event.payload.LinkAccountRequiredEventPayload;
import com.baidu.duer.bot.event.payload.LinkClickedEvent;
import com.baidu.duer.bot.event.payload.LinkClickedEventPayload;
import com.baidu.duer.bot.event.payload.SellerOrderStructure;
import com.baidu.duer.bot.util.AnalyticsData;
import com.baidu.duer.bot.util.SignChecker;
import com.baidu.duer.botsdk.util.ClientAnalyticsAdapter;
import com.baidu.duer.botsdk.util.HeartBeatReporter;
import com.baidu.duer.botsdk.util.LocalVerifyUtil;
import com.baidu.duer.botsdk.util.MessageConvertUtil;
import com.baidu.duer.botsdk.util.SignatureUtils;
import com.baidu.duer.botsdk.util.messageutil.IMessageDispatcher;
import com.baidu.duer.botsdk.util.messageutil.MessageDispatchUtil;
import com.baidu.operationsdk.BDGameActionListener;
import com.baidu.operationsdk.BDGameSDK;
import com.baidu.operationsdk.commonlib.OperationAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Talks to the DuerOS master service through a Messenger, or to the game client
 * in a cloud phone environment.
 */
class BotSdkImpl {
    /**
     * Application context, so this object never keeps an activity alive; it is used for package
     * lookups, binding, and every game SDK call.
     */
    private final Context context;

    /**
     * Set true by onRegisterSuccess, or by checkCapacity when a bot resumes. getBotId returns null
     * while it is false.
     */
    private boolean registered = false;
    private String botId;
    /**
     * Package of the first matching master service found in the constructor. It stays null in
     * cloud-phone mode or when nothing matches, and outside cloud mode startRegister then fails
     * with -2.
     */
    private String masterPackageName;
    private IBotMessageListener botMessageListener;
    private IDialogStateListener dialogStateListener;
    // dueros_master remote binder
    private Messenger masterMessenger;
    // receives replies from the master service
    private Messenger replyMessenger;
    // 应用端验签信息
    private Bundle verifyInfo;

    // 应用端本地验签信息
    private Bundle localVerifyInfo;

    /**
     * Bound to the main looper, so Messenger replies and cloud custom data are both handled on the
     * main thread and every listener callback from handleMessage runs there.
     */
    private final MessageHandler mainHandler = new MessageHandler(Looper.getMainLooper());
    private IAccountChargeMsgListener accountChargeListener;
    /**
     * Tracks NONE, BINDING, BIND_SUCCESS, LOCAL_VERIFY_PASS and READY. Both register paths hand
     * their first send to its runWhenBound instead of sending directly.
     */
    private final BotBindStateHolder bindStateHolder = new BotBindStateHolder();


    /**
     * Chooses the transport once, at construction. Neither branch is revisited later, so a
     * cloud-phone instance never binds a service.
     */
    BotSdkImpl(@NonNull Context context) {
        this.context = context.getApplicationContext();
        Log.i("Sdk Version Name: 1.51.1");
        // No service is bound here. Custom data from the client is unpacked into a Message and
        // posted to mainHandler, so it follows the same handleMessage path as Messenger replies.
        // replyMessenger stays null in this branch, so outgoing messages carry no replyTo.
        if (BDGameSDK.getInstance(context).isCloudPhoneEnvironment()) {
            BDGameSDK.getInstance(context).listenerClient(new BDGameActionListener() {
                @Override
                public void processAction(OperationAction operationAction, Map<String, String> map) {
                    // Only CUSTOM_DATA is acted on; every other action is ignored.
                    switch (operationAction) {
                        case CUSTOM_DATA:
                            Log.i("on receive custom data and data is:" + map);
                            final Message msg = MessageConvertUtil.unpackMapToMessage(map);
                            mainHandler.sendMessage(msg);
                            break;
                        default:
                            break;
                    }
                }
            });
            // Marked bound immediately, because there is no binder to wait for, so deferred
            // register sends are not held back by a bind.
            bindStateHolder.setState(BotBindStateHolder.BotBindState.BOT_BIND_SUCCESS);
            return;
        }
        Intent intent = new Intent("com.baidu.duer.bot.communication");

        final PackageManager packageManager = context.getPackageManager();
        // The first resolved service whose class name matches wins. If several packages provide
        // it, only the one first in query order is used.
        List<ResolveInfo> packages = packageManager.queryIntentServices(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (packages != null && packages.size() > 0) {
            for (ResolveInfo info : packages) {
                if (info.serviceInfo.name.equals("com.baidu.duer.botmasersdk.BotMasterService")) {
                    masterPackageName = info.serviceInfo.packageName;
                    break;
                }
            }
        }
        // When no master is found there is no bind, masterMessenger stays null, and outside cloud
        // mode sendMessage only logs.
        if (!TextUtils.isEmpty(masterPackageName)) {
            Log.i("found bot service: " + masterPackageName);
            // Created before binding, so every Message built in sendMessage carries this reply
            // target from the start.
            replyMessenger = new Messenger(mainHandler);
            bindMasterService();
        }
    }


    /**
     * Picks local license verification when the app carries a license file, and signature
     * verification otherwise. The guard refuses a second call while either verify bundle is set; a
     * bundle is cleared only when its verify reply arrives in onLocalVerifyFinish or
     * onVerifyFinish.
     */
    void register(@NonNull IBotMessageListener listener, String botId, String signatureKey) {
        synchronized (this) {
            if (localVerifyInfo != null || verifyInfo != null) {
                Log.e("current is registering, please don't call register again");
                return;
            }
        }

        this.botMessageListener = listener;
        this.botId = botId;
        // License path: the base64 license list, botid and signature key are sent as type 3, and
        // the type 4 reply goes to onLocalVerifyFinish. If the license cannot be read, the result
        // is onRegisterFailed(-4) and the state is reset to NONE.
        if (LocalVerifyUtil.appHasLicense(context)) {
            final ArrayList<String> licenseBase64List = LocalVerifyUtil.getLicenseBase64String(context);
            if (licenseBase64List == null) {
                Log.e("app has license file but read license fail");
                botMessageListener.onRegisterFailed(-4);
                registered = false;
                bindStateHolder.setState(BotBindStateHolder.BotBindState.BOT_NONE);
                return;
            }

            this.localVerifyInfo = new Bundle();
            this.localVerifyInfo.putStringArrayList("localVerifyLicense", licenseBase64List);
            this.localVerifyInfo.putString("botid", botId);
            this.localVerifyInfo.putString("localVerifySignatureKey", signatureKey);
            Log.i("local verify and register info:" + localVerifyInfo);

            bindStateHolder.runWhenBound(new Runnable() {
                @Override
                public void run() {
                    // Copies the stored bundle at send time, so the Message does not share the
                    // Bundle instance kept in localVerifyInfo.
                    final Bundle bundle = new Bundle(localVerifyInfo);
                    sendMessage(3, bundle);
                }
            });
        } else {
            // Two random strings, each signed with the key. sendRegister sends only the first
            // signature; the second stays in verifyInfo so onVerifyFinish can compare it with the
            // signature2 in the reply.
            String random1 = SignatureUtils.getRandomString();
            String random2 = SignatureUtils.getRandomString();

            String signature1 = SignatureUtils.sign(random1, signatureKey);
            String signature2 = SignatureUtils.sign(random2, signatureKey);

            startRegister(listener, botId, random1, signature1, random2, signature2);
        }
    }

    /**
     * Can also be called directly with pairs that were computed elsewhere. registered is reset to
     * false before any check, so a rejected call still leaves getBotId returning null.
     */
    void startRegister(@NonNull IBotMessageListener listener, String botId, String random1, String signature1, String random2, String signature2) {
        this.botId = botId;

        registered = false;

        Log.i("start register and master pkg name:" + masterPackageName);
        // Fails fast with -2 only when no master was found outside cloud mode; in cloud mode a
        // null package is expected and registration continues.
        if (masterPackageName == null && listener != null && !BDGameSDK.getInstance(context).isCloudPhoneEnvironment()) {
            listener.onRegisterFailed(-2);
            return;
        }

        // Same in-flight guard as register: a pending signature registration blocks a new one
        // until its reply clears verifyInfo.
        if (verifyInfo != null) {
            Log.e("current is registering, please do not register!");
            return;
        }
        final String packageName = context.getPackageName();
        // The APK signing MD5 travels in the same bundle as the signatures, so the register
        // message identifies both the bot and the installed package.
        final String signMD5 = SignChecker.getAppSignMD5(context, packageName);

        this.botMessageListener = listener;

        this.verifyInfo = new Bundle();
        this.verifyInfo.putString("botId", botId);
        this.verifyInfo.putString("random1", random1);
        this.verifyInfo.putString("signature1", signature1);
        this.verifyInfo.putString("random2", random2);
        this.verifyInfo.putString("signature2", signature2);
        this.verifyInfo.putString("apkSignatureMD5", signMD5);
        Log.i("register info:" + verifyInfo);

        // The send is handed to bindStateHolder rather than sent now, because before binding
        // masterMessenger is null and sendMessage would only log.
        bindStateHolder.runWhenBound(new Runnable() {
            @Override
            public void run() {
                sendRegister();
            }
        });
    }

    /**
     * unregister from dueros_master
     */
    void unregister() {
        // Clears both messengers first, so any later sendMessage goes to the cloud branch or the
        // log branch instead of the old binder. unbindService throws when nothing is bound, for
        // example in cloud mode or after a failed bind; that is caught here. onDisconnect fires
        // before the listener is dropped, and the old listener gets no callbacks after this.
        Log.i("unregister");

        masterMessenger = null;
        replyMessenger = null;
        bindStateHolder.setState(BotBindStateHolder.BotBindState.BOT_NONE);
        try {
            context.unbindService(serviceConnection);
        } catch (Throwable e) {
            Log.w(e);
        }
        if (botMessageListener != null) {
            botMessageListener.onDisconnect();
        }
        botMessageListener = null;
    }

    /**
     * whether the bot has been verified and is ready
     *
     * @return true if the bind state is BOT_READY
     */
    boolean isBotReady() {
        // The local license path ends in BOT_LOCAL_VERIFY_PASS, not READY. After that path this
        // returns false even though onRegisterSucceed has fired.
        return (bindStateHolder.getState() == BotBindStateHolder.BotBindState.BOT_READY);
    }

    void sendUiContext(UiContextPayload uiContextPayload) {
        // A null payload still sends type 257, just with no data. Otherwise the payload goes as
        // JSON under "payload".
        if (uiContextPayload == null) {
            sendMessage(257, null);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("payload", JsonUtil.toJson(uiContextPayload));
            sendMessage(257, bundle);
        }
    }

    void sendCommand() {
        sendMessage(259);
    }

    void speakText(String text, Boolean listenAfterTTS) {
        Bundle bundle = new Bundle();
        bundle.putString("text", text);
        // putBoolean takes a primitive, so the boxed listenAfterTTS is unboxed here and a null
        // value throws NullPointerException.
        bundle.putBoolean("listenAfterSpeak",
                listenAfterTTS);
        sendMessage(260, bundle);
    }

    void speakText(String text) {
        speakText(text, false);
    }

    private void sendMessage(final int msgType) {
        sendMessage(msgType, null);
    }

    /**
     * Tries three transports in order. If the master Messenger is set, a failed send is logged and
     * dropped with no retry. In cloud mode the same Message is flattened by packMessageToMap and
     * sent as JSON under "cloud_bot_message"; unpackMapToMessage in the constructor is the
     * receiving counterpart. Otherwise the message is only logged, and the caller gets no sign
     * that it was lost.
     */
    private void sendMessage(final int msgType, final Bundle data) {

        if (masterMessenger != null) {
            Log.i("sendMessage: what: 0x" + Integer.toHexString(msgType) + " data: "
                    + data + " packageName " + masterPackageName);
            try {
                Message message = Message.obtain();
                // replyTo is null in cloud mode and after unregister; only the Messenger path gets
                // a reply target.
                message.replyTo = replyMessenger;
                message.what = msgType;
                message.setData(data);
                masterMessenger.send(message);
            } catch (Exception es) {
                Log.e("sendMessage BOT READY" + es);
            }
        } else if (BDGameSDK.getInstance(context).isCloudPhoneEnvironment()) {
            final Message message = Message.obtain();
            message.replyTo = replyMessenger;
            message.what = msgType;
            message.setData(data);
            Log.i("dispatch msg to gamebox:" + message.what + " data:" + message.getData());
            Map<String, String> map = new HashMap<>();
            map.put("cloud_bot_message", JsonUtil.toJson(MessageConvertUtil.packMessageToMap(message)));
            BDGameSDK.getInstance(context).sendCustomDataToClient(map);
        } else {
            Log.i("updateClientContext BOT NOT READY"
                    + "mStatus= " + bindStateHolder.getState()
                    + " mMasterMessenger = null "
                    + (masterMessenger == null));

            Log.i("send msg fail,what: 0x"
                    + Integer.toHexString(msgType) + " bundle:" + data);
        }
    }

    public void setDialogStateListener(IDialogStateListener listener) {
        this.dialogStateListener = listener;
    }

    /**
     * Maps dialog codes 2 to 7 onto states and sends every other code to IDLE; for example, 4
     * becomes SPEAKING and 9 becomes IDLE. The caller must ensure dialogStateListener is set,
     * which case 517 in handleMessage does by returning early.
     */
    private void dispatchDialogState(int dialogType) {
        IDialogStateListener.DialogState dialogState = IDialogStateListener.DialogState.IDLE;
        switch (dialogType) {
            case 2:
                dialogState = IDialogStateListener.DialogState.LISTENING;
                break;
            case 3:
                dialogState = IDialogStateListener.DialogState.THINKING;
                break;
            case 4:
                dialogState = IDialogStateListener.DialogState.SPEAKING;
                break;
            case 5:
                dialogState = IDialogStateListener.DialogState.TTS_INTERRUPT;
                break;
            case 6:
                dialogState = IDialogStateListener.DialogState.TTS_START;
                break;
            case 7:
                dialogState = IDialogStateListener.DialogState.TTS_FINISH;
                break;
            default:
                dialogState = IDialogStateListener.DialogState.IDLE;
                break;
        }

        dialogStateListener.onDialogStateChanged(dialogState);
    }

    /**
     * Binding callbacks for the master service. They keep masterMessenger and the bind state in
     * step with the real connection.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder binder) {
            masterMessenger = new Messenger(binder);
            // Only in the container package checked here are messages from the game box forwarded
            // to the master through sendMessage. handleMessage's dispatchGameBoxData call carries
            // traffic the other way.
            if (context != null && "com.baidu.duer.cloudapp".equals(context.getPackageName())) {
                MessageDispatchUtil.setDispatcher(new IMessageDispatcher() {
                    @Override
                    public void dispatchMessage(@NonNull Message message) {
                        Log.i("dispatch GameBoxService message to MasterSDK msg:" + message.what + " data:" + message.getData());
                        sendMessage(message.what, message.getData());
                    }
                });
            }
            Log.i("onServiceConnected");
            if (botMessageListener != null) {
                botMessageListener.onConnect();
            }
            // Set only after masterMessenger is assigned. sendMessage reads masterMessenger, so
            // work that waits on this state would otherwise reach the log-only branch.
            bindStateHolder.setState(BotBindStateHolder.BotBindState.BOT_BIND_SUCCESS);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Resets the messenger and state but not registered. Because the bind used
            // BIND_AUTO_CREATE and was not unbound, Android calls onServiceConnected again if the
            // service comes back.
            masterMessenger = null;
            bindStateHolder.setState(BotBindStateHolder.BotBindState.BOT_NONE);
            if (botMessageListener != null) {
                botMessageListener.onDisconnect();
            }
            Log.i("onServiceDisconnected");
        }
    };

    /**
     * The intent targets the master class by explicit component. Its action and extras carry this
     * app's package name and SDK version.
     */
    private void bindMasterService() {
        if (TextUtils.isEmpty(masterPackageName)) {
            Log.e("not found master service");
            return;
        }

        bindStateHolder.setState(BotBindStateHolder.BotBindState.BOT_BINDING);

        final Intent serviceIntent = new Intent();
        serviceIntent.setComponent(new ComponentName(masterPackageName,
                "com.baidu.duer.botmasersdk.BotMasterService"));
        serviceIntent.setAction(context.getPackageName());
        serviceIntent.putExtra("bot_package_name", context.getPackageName());
        serviceIntent.putExtra("bot_sdk_version", "1.51.1");
        bindStateHolder.setState(BotBindStateHolder.BotBindState.BOT_BINDING);

        Log.i("doBind: " + serviceIntent + " ， " + serviceIntent.getExtras());
        try {
            // A false result sets NONE before requestClose, so requestClose skips unregister. A
            // thrown exception leaves the state at BINDING, so requestClose then calls unregister,
            // whose unbindService failure is caught.
            boolean result = context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            if (!result) { // bind service fail
                bindStateHolder.setState(BotBindStateHolder.BotBindState.BOT_NONE);
                requestClose();
            }
        } catch (Exception exce) {
            Log.e("bind master service fail, close client app");
            Log.e(exce);
            requestClose();
        }
    }

    /**
     * Sends a copy of verifyInfo without signature2 as type 1. The type 2 reply is handled by
     * onVerifyFinish, which compares it with the signature2 kept locally.
     */
    private void sendRegister() {
        Bundle bundle = new Bundle(verifyInfo);
        bundle.remove("signature2");
        sendMessage(1, bundle);
    }

    /**
     * A null localVerifyInfo means no license registration is pending, so stray or repeated type 4
     * replies do nothing. The bundle is cleared before the result is read, so only the first reply
     * counts and register may be called again afterwards.
     */
    private void onLocalVerifyFinish(Map msgData) {
        Log.i("on local verify finish and localVerifyInfo:" + localVerifyInfo);
        if (localVerifyInfo == null) {
            return;
        }
        localVerifyInfo = null;
        // Only an explicit true passes. A missing key or false gives onRegisterFailed(-4) and
        // state NONE. A non-Boolean value fails the cast, and handleMessage's catch then drops the
        // reply with no callback.
        if (msgData != null && msgData.containsKey("localVerifyResult")) {
            if ((Boolean) msgData.get("localVerifyResult")) {
                onRegisterSuccess();
                // The state is set after onRegisterSucceed has run, and to LOCAL_VERIFY_PASS
                // rather than READY.
                bindStateHolder.setState(BotBindStateHolder.BotBindState.BOT_LOCAL_VERIFY_PASS);
                return;
            }
        }
        registered = false;
        botMessageListener.onRegisterFailed(-4);
        bindStateHolder.setState(BotBindStateHolder.BotBindState.BOT_NONE);
    }

    /**
     * deal the verify msg
     *
     * @param msgData
     */
    private void onVerifyFinish(Map msgData) {
        Log.i("msgdata:" + msgData + " mVerifyInfo:" + verifyInfo);
        // Replies that arrive with no signature registration pending are ignored. Every path below
        // clears verifyInfo, so only one reply is acted on.
        if (verifyInfo == null) {
            return;
        }

        /**
         * if apk whitelist verified, skip to register
         */
        if (msgData != null && msgData.containsKey("whiteListAPK")
                && Boolean.parseBoolean(String.valueOf(msgData.get("whiteListAPK")))) {
            Log.i("white list apk, check succeed");
            verifyInfo = null;
            bindStateHolder.setState(BotBindStateHolder.BotBindState.BOT_READY);
            onRegisterSuccess();
            return;
        }

        String localSignature;
        // A null reply gives a null signature, which matches neither check below, so it ends in
        // failure.
        if (msgData == null) {
            localSignature = null;
        } else {
            localSignature = (String) msgData.get("signature2");
        }
        String verifyServerSignature = verifyInfo.getString("signature2");
        if (localSignature != null && localSignature.equals(verifyInfo.getString("botId"))) { // verify is local APP
            verifyInfo = null;
            bindStateHolder.setState(BotBindStateHolder.BotBindState.BOT_READY);

            Log.i("verify is local APP, register success, sync app status");
            onRegisterSuccess();
        } else {
            verifyInfo = null;
            // Passes when the reply's signature2 equals the locally kept signature of random2. For
            // example, if both hold the same string S, the result is READY and onRegisterSucceed;
            // any other value gives -1, state NONE and requestClose.
            if (verifyServerSignature != null
                    && verifyServerSignature.equals(localSignature)) {
                bindStateHolder.setState(BotBindStateHolder.BotBindState.BOT_READY);
                Log.i("onVerifyFinish syncAppStatus");
                onRegisterSuccess();
            } else {
                if (botMessageListener != null) {
                    botMessageListener.onRegisterFailed(-1);
                }
                bindStateHolder.setState(BotBindStateHolder.BotBindState.BOT_NONE);
                requestClose();
            }
        }
    }

    /**
     * parses an intent payload with "token", "app", "intent" and "customData" fields
     * and dispatches it to the listener unless it is intercepted
     *
     * @param payload
     */
    private void handleIntent(String payload) {
        // Missing string fields become empty strings through optString. interceptIntent runs
        // before the listener check, so heartbeat and trial intents update the reporter even when
        // no listener is set. Malformed JSON is logged and dropped without a callback.
        try {
            JSONObject jsonObject = new JSONObject(payload);
            String token = jsonObject.optString("token");
            BotIdentity app = new BotIdentity(jsonObject.optJSONObject("app"));
            BotIntent intent = new BotIntent(jsonObject.optJSONObject("intent"));
            String clicentContext = jsonObject.optString("customData");

            boolean shouldIntercept = interceptIntent(intent);
            Log.i("try to dispatch intent to listener:" + botMessageListener + " and should intercept:" + shouldIntercept);
            if (botMessageListener != null && !shouldIntercept) {
                botMessageListener.onHandleIntent(token, app, intent, clicentContext);
            }
        } catch (JSONException e) {
            Log.e(e);
        }
    }

    /**
     * With no listener or an empty url the click goes to reportError, whose body is empty, so it
     * is dropped with only the log line above.
     */
    private void handleClickLink(String url, HashMap<String, String> paramMap) {
        Log.i("onClickLink: " + url + " , paramMap:" + paramMap + " listener:" + botMessageListener);
        if (botMessageListener != null && !TextUtils.isEmpty(url)) {
            botMessageListener.onClickLink(url, paramMap);
        } else {
            reportError("上报事件格式非法，url为空");
        }
    }

    /**
     * A result of 0 is never forwarded. The caller unboxes an Integer, so a missing "event" key
     * throws before reaching here.
     */
    private void handleScreenNavigatorEvent(int screenResult) {
        if (botMessageListener != null && screenResult != 0) {
            botMessageListener.onHandleScreenNavigatorEvent(screenResult);
        }
    }

    private void handleChargeStatus(@NonNull NotifyChargeStatusPayload payload) {
        Log.i("botsdk impl handle notify charge and listener:" + accountChargeListener);
        // Dropped unless authorizationDetails is present, because all three amount and time values
        // are read from it.
        if (accountChargeListener != null && payload != null && payload.authorizationDetails != null) {
            accountChargeListener.onChargeStatusUpdated(payload.purchaseResult,
                    payload.authorizationDetails.authorizationAmount,
                    payload.authorizationDetails.capturedAmount,
                    payload.authorizationDetails.creationTimestamp,
                    payload.baiduOrderReferenceId,
                    payload.sellerOrderId, payload.message);
        }
    }

    private void handleBuyStatus(NotifyBuyStatusPayload buyStatus) {
        Log.i("botsdk impl handle notify buy status:" + buyStatus + " and listener:" + accountChargeListener);
        // Requires app, since the access token passed to the listener comes from it.
        if (accountChargeListener != null && buyStatus != null && buyStatus.app != null) {
            accountChargeListener.onBuyStatusUpdated(buyStatus.purchaseResult,
                    buyStatus.productId,
                    buyStatus.baiduOrderReferenceId, buyStatus.sellerOrderId,
                    buyStatus.message, buyStatus.app.accessToken);
        }
    }

    private void handleLinkAccountSuccess(NotifyLinkAccountSuccessPayload linkAccountSuccessPayload) {
        Log.i("botsdk impl handle notify charge status:" + linkAccountSuccessPayload + " and listener:" + accountChargeListener);
        // Requires app, since both the url and the access token come from it.
        if (accountChargeListener != null && linkAccountSuccessPayload != null && linkAccountSuccessPayload.app != null) {
            accountChargeListener.onLinkAccountSucceed(linkAccountSuccessPayload.app.url, linkAccountSuccessPayload.app.accessToken);
        }
    }

    /**
     * The listener hears onCloseRequested first. If the state is not NONE, unregister follows and
     * adds onDisconnect, so closing from a bound state gives both callbacks in that order.
     */
    private void requestClose() {
        Log.i(" on close requested ");
        if (botMessageListener != null) {
            botMessageListener.onCloseRequested();
        }
        if (!BotBindStateHolder.BotBindState.BOT_NONE.equals(bindStateHolder.getState())) { // 仍处于绑定状态
            unregister();
        }
    }

    /**
     * require charge some amount of money from user
     * at least sdk int 19, >=
     *
     * @param authorizationAmount
     * @param sellerOrderAttributes
     */
    @RequiresApi(android.os.Build.VERSION_CODES.KITKAT)
    void requireCharge(@NonNull AmountInfo authorizationAmount,
                       @NonNull SellerOrderStructure sellerOrderAttributes,
                       @Nullable String sellerNote, @Nullable String packageName) {
        Log.i("require charge and seller order id:" + sellerOrderAttributes.sellerOrderId);


        try {
            // The amount is parsed only to validate it; the original AmountInfo is sent unchanged.
            // "-1" is rejected, "0" is accepted, and "abc" is rejected by the catch.
            final float amount = Float.valueOf(authorizationAmount.amount);
            if (amount < 0.0F) {
                reportError("支付金额信息非法");
                return;
            }
        } catch (NumberFormatException e) {
            reportError("支付金额格式有误");
            return;
        }

        ChargeRequiredEventPayload.AuthorizeAttribute authorizeAttribute = new ChargeRequiredEventPayload
                .AuthorizeAttribute();
        authorizeAttribute.authorizationAmount = authorizationAmount;
        authorizeAttribute.sellerAuthorizationNote = sellerNote;
        ChargeRequiredEventPayload chargeMsg = new ChargeRequiredEventPayload();
        chargeMsg.chargeBaiduPay = new ChargeRequiredEventPayload.ChargeBaiduPay();
        chargeMsg.chargeBaiduPay.authorizeAttributes = authorizeAttribute;
        chargeMsg.chargeBaiduPay.sellerOrderAttributes = sellerOrderAttributes;

        // A null packageName falls back to this app's own package.
        final String realPkgName = packageName != null ? packageName : context.getPackageName();
        // In cloud mode the name gets the prefix only when getRealPackageName returns it
        // unchanged. For example, "com.example.game" becomes "cloudapp.com.example.game"; a name
        // that the mapping changes is sent as it is.
        if (BDGameSDK.getInstance(context).isCloudPhoneEnvironment() && Objects.equals(BotMessageProtocol.SpecialAPPs.getRealPackageName(realPkgName), realPkgName)) {
            chargeMsg.packageName = "cloudapp." + realPkgName;
        } else {
            chargeMsg.packageName = realPkgName;
        }
        Log.debug("require charge and charge msg:" + chargeMsg);
        ChargeEvent chargeEvent = new ChargeEvent(chargeMsg);
        Bundle bundle = new Bundle();
        bundle.putString("event", JsonUtil.toJson(chargeEvent));
        // Type 263 is shared by charge, link-clicked, link-account and named events; only the
        // bundle contents tell them apart.
        sendMessage(263, bundle);
    }

    /**
     * event report
     *
     * @param linkClickedEvent
     */
    void sendLinkClicked(@NonNull LinkClickedEventPayload linkClickedEvent) {
        Log.i("shend linkClicked event:" + linkClickedEvent);
        // Without a url the event is not sent, and since reportError is empty the caller sees only
        // a silent return.
        if (linkClickedEvent == null || TextUtils.isEmpty(linkClickedEvent.url)) {
            reportError("上报事件内容为空");
            return;
        }
        LinkClickedEvent linkClicked = new LinkClickedEvent(linkClickedEvent);
        Bundle bundle = new Bundle();
        bundle.putString("event", JsonUtil.toJson(linkClicked));
        sendMessage(263, bundle);
    }

    @RequiresApi(android.os.Build.VERSION_CODES.KITKAT)
    void requireLinkAccount(@NonNull String packageName) {
        Log.i("require link account:" + packageName);
        LinkAccountRequiredEventPayload linkAccountRequiredEventPayload = new LinkAccountRequiredEventPayload();
        // Same package naming rule as requireCharge, including the fallback to this app's own
        // package when the argument is null.
        final String realPkgName = packageName != null ? packageName : context.getPackageName();
        if (BDGameSDK.getInstance(context).isCloudPhoneEnvironment() && Objects.equals(BotMessageProtocol.SpecialAPPs.getRealPackageName(realPkgName), realPkgName)) {
            linkAccountRequiredEventPayload.packageName = "cloudapp." + realPkgName;
        } else {
            linkAccountRequiredEventPayload.packageName = realPkgName;
        }
        Bundle bundle = new Bundle();
        LinkAccountRequiredEvent linkAccountRequiredEvent = new LinkAccountRequiredEvent(linkAccountRequiredEventPayload);
        bundle.putString("event", JsonUtil.toJson(linkAccountRequiredEvent));
        sendMessage(263, bundle);
    }

    void setAccountChargeListener(IAccountChargeMsgListener chargeMsgListener) {
        this.accountChargeListener = chargeMsgListener;
    }

    /**
     * Null in cloud mode, before a master is found, and after unregister.
     */
    public Messenger getReplyMessenger() {
        return replyMessenger;
    }

    void triggerDuerOSCapacity(@NonNull BotMessageProtocol.DuerOSCapacity capacity, @Nullable String extraInfo) {
        // checkCapacity returns true to reject a request, so this early return covers only the
        // rejected case.
        if (checkCapacity(capacity, extraInfo)) {
            Log.e("invalid dueros capacity request, pkgName:" + context.getPackageName() + " and capacity:" + capacity);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("key_trigger_dueros_capacity_name", capacity.name());
        // The params key is left out entirely when extraInfo is null or empty, rather than sent
        // empty.
        if (!TextUtils.isEmpty(extraInfo)) {
            bundle.putString("key_trigger_dueros_capacity_params", extraInfo);
        }
        sendMessage(267, bundle);
    }

    // check if capacity is valid and if capacity is update bot status update local botId
    private boolean checkCapacity(@NonNull BotMessageProtocol.DuerOSCapacity capacity, @Nullable String extraInfo) {
        // Only the update-bot-status capacity is checked; every other capacity passes. Apps whose
        // package has no allowed prefix are rejected for it.
        if (capacity == BotMessageProtocol.DuerOSCapacity.AI_DUER_SHOW_UPDATE_BOT_STATUS) {
            if (BotMessageProtocol.SpecialAPPs.getPrefixFromPackageName(context.getPackageName()) == null) { // 不是允许的渠道包名申请使用该功能
                return true;
            }

            BotMessageProtocol.BotStatusInfo botStatusInfo = JsonUtil.toObject(extraInfo, BotMessageProtocol.BotStatusInfo.class);
            if (botStatusInfo != null && !TextUtils.isEmpty(botStatusInfo.botAppId)) {
                if (botStatusInfo.botStatus == BotMessageProtocol.BotStatus.BOT_RESUMED) {
                    Log.i("try to update botId when bot resumed and new botId:" + botStatusInfo.botAppId);
                    // The id keeps the part after the first dot only when that dot is neither
                    // first nor last. For example, "abc.123" gives "123", while ".123", "abc." and
                    // "abc" are kept whole.
                    int separatorIndex = botStatusInfo.botAppId.indexOf('.');
                    if (separatorIndex > 0 && separatorIndex < botStatusInfo.botAppId.length() - 1) { // valid botId
                        botId = botStatusInfo.botAppId.substring(separatorIndex + 1);
                    } else { // if not valid botId
                        botId = botStatusInfo.botAppId;
                    }
                    // This marks the instance registered even when no verify reply has arrived, so
                    // getBotId returns the new id from now on.
                    registered = true;
                }
            }
        }
        return false;
    }

    void uploadAnalytics(@Nullable AnalyticsData analyticsData) {
        Log.i("upload analytics data:" + analyticsData);
        Bundle bundle = new Bundle();
        // Sent as type 264 with the serialized data under "analyticsData".
        bundle.putString("analyticsData", JsonUtil.toJson(analyticsData));
        sendMessage(264, bundle);
    }

    private void reportClientEvent(String namespace, String name, String payload) {
        // Reports only whether the payload was empty ("true" when empty), not the payload itself.
        ClientAnalyticsAdapter.getInstance().onEvent("5178", "show",
                "client_sdk_received", namespace, name, Boolean.toString(TextUtils.isEmpty(payload)));
    }

    @Nullable
    String getBotId() {
        return registered ? botId : null;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Uses the same type 263 as the other events, but sends namespace, name and payload as
     * separate keys instead of a serialized event under "event".
     */
    void sendNamedEvent(@NonNull String eventName, @NonNull String namespace, boolean needDialogRequestId, @Nullable String payload) {
        Bundle bundle = new Bundle();
        bundle.putString("namespace", namespace);
        bundle.putString("name", eventName);
        bundle.putBoolean("needDialogRequestId", needDialogRequestId);
        bundle.putString("payload", payload);
        sendMessage(263, bundle);
    }


    /**
     * Consumes two intent names, so the listener never sees them; they are consumed even when they
     * carry no slots. Other names return false and reach the listener.
     */
    private boolean interceptIntent(BotIntent intent) {
        if (intent != null && "APKGameHeartBeatReport".equals(intent.name)) {
            Log.i("intercept heartbeat handleIntent");
            if (intent.slots != null && !intent.slots.isEmpty()) {
                for (BotIntent.Slot slot : intent.slots) {
                    if ("needHeartbeatReport".equals(slot.name)) {
                        // Only the exact value "1" turns heartbeat upload on; any other value
                        // turns it off.
                        HeartBeatReporter.getInstance().setShouldUploadHeartBeat("1".equals(slot.value));
                    } else if ("timeInterval".equals(slot.name)) {
                        try {
                            // A non-numeric interval is logged and ignored, and the reporter keeps
                            // its previous interval.
                            HeartBeatReporter.getInstance().setUploadHeartBeatInterval(Integer.parseInt(slot.value));
                        } catch (Exception e) {
                            Log.e(e);
                        }
                    } else if ("bottomDialog".equals(slot.name)) {
                        HeartBeatReporter.uploadGameTrialPayEvent(slot.value);
                    }
                }
            }
            return true;
        } else if (intent != null && "APKGameTrialStatus".equals(intent.name)) {
            Log.i("intercept trial status handleIntent");
            if (intent.slots != null && !intent.slots.isEmpty()) {
                for (BotIntent.Slot slot : intent.slots) {
                    if ("payUrl".equals(slot.name)) {
                        HeartBeatReporter.uploadGameTrialPayEvent(slot.value);
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * registered is set before the heartbeat check and the listener callback, so getBotId already
     * returns the id inside onRegisterSucceed.
     */
    private void onRegisterSuccess() {
        registered = true;
        Log.i("on register success and check if need heartbeat report");
        HeartBeatReporter.checkNeedUploadHeartBeat();
        if (botMessageListener != null) {
            botMessageListener.onRegisterSucceed();
        }
    }

    /**
     * Receives every inbound message, from the master Messenger or posted from cloud custom data.
     * It runs on the main thread.
     */
    private class MessageHandler extends Handler {
        MessageHandler(Looper mainLooper) {
            super(mainLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages without data are dropped before anything else, including the game box
            // forwarding below.
            Bundle msgData = msg.getData();
            Map dataMap;

            if (msgData == null) {
                return;
            } else {
                msgData.isEmpty();
            }

            Log.i("BotSdkImpl handleMessage: what 0x"
                    + Integer.toHexString(msg.what)
                    + " data "
                    + msgData
                    + " packageName "
                    + masterPackageName
                    + " container:" + context.getPackageName());

            // The container package forwards the raw Message to the game box before parsing it, so
            // forwarding happens even for types this switch does not handle.
            if ("com.baidu.duer.cloudapp".equals(context.getPackageName())) { // game box
                MessageDispatchUtil.dispatchGameBoxData(msg);
            }

            // Prefers a serialized map under "message_map" and falls back to converting the
            // bundle's own keys. A message for which neither yields a map is dropped.
            dataMap = (Map) msgData.getSerializable("message_map");
            Log.i("BotSdkImpl handleMessage map:" + dataMap);

            if (dataMap == null) {
                dataMap = MessageConvertUtil.bundleToMap(msgData);
            }

            if (dataMap == null) {
                return;
            }

            // Any cast or unboxing failure in a case is caught and logged. A malformed message is
            // dropped without crashing the main thread, and that case's reportClientEvent is
            // skipped.
            try {
                String payload;
                Log.i("hanlde msg:" + msg.what);
                switch (msg.what) {
                    case 4:
                        onLocalVerifyFinish(dataMap);
                        break;
                    case 2:
                        onVerifyFinish(dataMap);
                        break;
                    case 513:
                        payload = null;
                        if (dataMap != null) {
                            payload = (String) dataMap.get("payload");
                            handleIntent(payload);
                        }
                        reportClientEvent("ai.dueros.device_interface.bot_app_sdk", "HandleIntent", payload);
                        break;
                    case 514:
                        String url = (String) dataMap.get("url");
                        Object paramObj = dataMap.get("key_click_link_params");
                        // Keys are cast to String and values turned into strings with
                        // String.valueOf, so a null value becomes the text "null".
                        final HashMap<String, String> paramMap = new HashMap<>();
                        if (paramObj != null) {
                            Map tmp = (Map) paramObj;
                            Iterator iterator = tmp.keySet().iterator();
                            while (iterator.hasNext()) {
                                String key = (String) iterator.next();
                                paramMap.put(key, String.valueOf(tmp.get(key)));
                            }
                        }
                        handleClickLink(url, paramMap);
                        reportClientEvent("ai.dueros.device_interface.extensions.custom_user_interaction", "ClickLink", url);
                        break;
                    case 516:
                        requestClose();
                        break;
                    case 517:
                        // With no dialog listener the message is ignored. The status value must be
                        // an Integer, or the cast throws into the catch below.
                        if (dialogStateListener == null) return;
                        if (dataMap != null && dataMap.get("key_dialog_status") != null) {
                            int dialogState = (Integer) dataMap.get("key_dialog_status");
                            dispatchDialogState(dialogState);
                        }
                        break;
                    case 515:
                        if (dataMap != null) {
                            handleScreenNavigatorEvent((Integer) dataMap.get("event"));
                        }
                        break;
                    case 520:
                        payload = null;
                        if (dataMap != null) {
                            // String.valueOf turns a missing payload into the text "null", unlike
                            // cases 513 and 519, which cast and keep null.
                            payload = String.valueOf(dataMap.get("payload"));
                            handleChargeStatus(JsonUtil.rawToPayload(payload, NotifyChargeStatusPayload.class));
                        }
                        reportClientEvent("ai.dueros.device_interface.bot_app_sdk", "NotifyChargeStatus", payload);
                        break;
                    case 522:
                        payload = null;
                        if (dataMap != null) {
                            payload = String.valueOf(dataMap.get("payload"));
                            handleBuyStatus(JsonUtil.rawToPayload(payload, NotifyBuyStatusPayload.class));
                        }
                        reportClientEvent("ai.dueros.device_interface.bot_app_sdk", "NotifyBuyStatus", payload);
                        break;
                    case 519:
                        payload = null;
                        if (dataMap != null) {
                            payload = (String) dataMap.get("payload");
                            handleLinkAccountSuccess(JsonUtil.rawToPayload(payload, NotifyLinkAccountSuccessPayload.class));
                        }
                        reportClientEvent("ai.dueros.device_interface.bot_app_sdk", "NotifyLinkAccountSuccess", payload);
                        break;
                    // Unknown types fall through to Handler's default, which does nothing.
                    default:
                        super.handleMessage(msg);
                }
            } catch (Throwable e) {
                Log.e(e);
            }
        }
    }

    /**
     * Called by handleClickLink, requireCharge and sendLinkClicked. Because the body is empty,
     * their rejections reach the caller only as a silent return.
     */
    private void reportError(@NonNull String msg) {
        // errors are currently not reported
    }
}
