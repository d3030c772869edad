package com.garsavik.sdk.a.uc.manager.dueros;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.baidu.duer.bot.event.payload.LinkClickedEventPayload;
import com.baidu.duer.botsdk.BotIdentity;
import com.baidu.duer.botsdk.BotIntent;
import com.baidu.duer.botsdk.BotSdk;
import com.baidu.duer.botsdk.util.SignatureUtils;
import com.garsavik.sdk.a.core.util.QzkkUtil;
import com.garsavik.sdk.a.uc.api.annotation.BEnvType;
import com.garsavik.sdk.a.uc.api.data.BMembershipInfo;
import com.garsavik.sdk.a.uc.api.listener.BPayListener;
import com.garsavik.sdk.a.uc.api.params.BPayParams;
import com.garsavik.sdk.a.uc.core.abs.AbstractUcManager;
import com.garsavik.sdk.a.uc.core.storage.BUserData;
import com.garsavik.sdk.a.uc.core.storage.BUserStorageManager;
import com.garsavik.sdk.a.uc.core.utils.BUcLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DuerOsUcManager extends AbstractUcManager {

    /**
     * These are the map keys under which the raw customData string and the BotIntent object are
     * handed to the global update listener.
     */
    private static final String DUEROS_CUSTOM_DATA = "dueros_custom_data";
    private static final String BOTINTENT = "botIntent";

    /**
     * 小度机器人id
     */
    private String duerOsBotId;

    /**
     * 小度数字签名Key
     */
    private String duerOsSecretKey;

    private String duerOsChannelFrom;

    /**
     * 环境类型
     */
    @BEnvType
    private String envType;

    /**
     * 需要统一管理支付监听，不同vip支付在支付时传入
     */
    private BPayListener payListener;


    public static final String RANDOM1_PREFIX = "random1";
    public static final String RANDOM2_PREFIX = "random2";

    private Map<String, BPayListener> payListenerMap;

    @Override
    protected void init() {
        // The bot id and signing key must be set in initConfig before this point, because
        // registration signs with them at once.
        duerOsBotId = initConfig.getDuerOsBotId();
        duerOsSecretKey = initConfig.getDuerOsSignatureKey();
        envType = initConfig.getRunEnvType();
        payListenerMap = new HashMap<>();
        //初始化 sdk
        BotSdk.getInstance().init(context);
        BotSdk.enableLog(initConfig.isDebug());
        // Math.random makes both strings different on each init, and each is sent together with
        // its own signature so the bot side can check the key.
        String random1 = RANDOM1_PREFIX + Math.random();
        String random2 = RANDOM2_PREFIX + Math.random();
        BotSdk.getInstance().register(
                duerOsMessageListener,
                duerOsBotId,
                random1,
                SignatureUtils.sign(random1, duerOsSecretKey),
                random2,
                SignatureUtils.sign(random2, duerOsSecretKey)
        );
        // The same listener instance receives bot messages and account and charge events.
        BotSdk.getInstance().setAccountAndChargeListener(duerOsMessageListener);
    }

    @Override
    public void onAppLaunch(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent != null) {
            String appInfo = intent.getStringExtra("appInfoJson");
            // The token is overwritten from the launch intent even when the extra is absent, which
            // leaves it null.
            apiAccessToken = intent.getStringExtra("apiAccesstoken");
            BUcLog.i("Duer-info appInfo: " + appInfo);
            if (!TextUtils.isEmpty(appInfo)) {
                try {
                    JSONObject appInfoJson = new JSONObject(appInfo);
                    // getString throws when the key is missing; the catch logs this and the empty
                    // check below then applies.
                    duerOsChannelFrom = appInfoJson.getString("channelFrom");
                    BUcLog.i("Duer-info 原botChannelFrom：" + duerOsChannelFrom);
                } catch (JSONException e) {
                    BUcLog.e("Duer-info 解析json exception:", e);
                }
                // Whether the value came out empty or parsing failed, the channel falls back to
                // the bot id. This fallback runs only when appInfo was present; otherwise the
                // field keeps its earlier value.
                if (TextUtils.isEmpty(duerOsChannelFrom)) {
                    duerOsChannelFrom = duerOsBotId;
                }
                BUcLog.i("Duer-info 最终botChannelFrom：" + duerOsChannelFrom);
            }
        }
        // A user-info request is sent on every launch, even when no intent is present.
        updateDuerOsUserInfo();
    }

    @Override
    public void updateUser() {
        updateDuerOsUserInfo();
    }

    @Override
    public void callPay(Activity activity, BPayParams payParams, BPayListener payListener) {
        // Only the newest listener is kept, so an earlier pending payment loses its callback.
        this.payListener = payListener;
        LinkClickedEventPayload linkClickedEventPayload = new LinkClickedEventPayload();
        // The format fills botId and then channelFrom; a null channel is written as the text
        // "null".
        String url = String.format(DUEROS_URL_BUY_VIP_FORMAT, duerOsBotId, duerOsChannelFrom);
        linkClickedEventPayload.url = url;

        BotSdk.getInstance().uploadLinkClickedEvent(linkClickedEventPayload);
    }

    /**
     * 统一的数据第三方上报
     */
    @Override
    public void thirdReport(Map<String, Object> parameters) {
        if (parameters == null) {
            return;
        }
        try {

            // A missing key becomes an empty string, while a key mapped to null becomes "null"
            // through String.valueOf.
            String albumId = parameters.containsKey(ALBUMID) ? String.valueOf(parameters.get(ALBUMID)) : "";
            String entityId = parameters.containsKey(ENTITYID) ? String.valueOf(parameters.get(ENTITYID)) : "";
            LinkClickedEventPayload linkClickedEventPayload = new LinkClickedEventPayload();
            // Placeholders are filled in order: bot id, album, entity and access token.
            String url = String.format(DUEROS_URL_RESOURCE_REPORT, duerOsBotId, albumId, entityId, apiAccessToken);
            linkClickedEventPayload.url = url;
            BotSdk.getInstance().uploadLinkClickedEvent(linkClickedEventPayload);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private DuerOsMessageListener duerOsMessageListener = new DuerOsMessageListener() {

        @Override
        public void onRegisterSucceed() {
            //获取账号信息
            updateDuerOsUserInfo();
        }

        @Override
        public void onRegisterFailed(int errorCode) {
        }

        @Override
        public void onHandleIntent(String mCustomData, BotIdentity mBotIdentity, BotIntent botIntent, String customData) {

            try {
                if (TextUtils.isEmpty(customData)) {
                    BUcLog.e("duerOs messageListener handle intent but customData is null");
                    return;
                }
                // These two intent names are forwarded without parsing or saving, together with a
                // BUserData that carries only the environment type. A null intent name throws, and
                // the outer catch swallows the exception.
                if (botIntent.name.equals("member_data_info") || botIntent.name.equals("apk_active_info")) {
                    if (globalUserUpdateListener != null) {
                        Map<String, Object> map = new HashMap<>();
                        map.put(DUEROS_CUSTOM_DATA, customData);
                        map.put(BOTINTENT, botIntent);
                        BUserData userData = new BUserData();
                        userData.setEnvType(envType);
                        globalUserUpdateListener.onUserUpdate(userData, map);
                    }
                    return;
                }

                JSONObject contentJsonObject = new JSONObject(customData);
                // Without a "data" object this throws, so nothing is saved and the listener is not
                // called.
                JSONObject dataObject = contentJsonObject.getJSONObject("data");

                String userId = dataObject.optString("userId");
                // The user key is derived from the fixed prefix plus the user id, so userId "42"
                // is looked up as "xiaoduAudio42".
                String userAk = QzkkUtil.getVideoMinfo("xiaoduAudio" + userId);
                String nickName = dataObject.optString("userName");
                String avatar = dataObject.optString("avatar");
                BUserData userData = new BUserData();
                userData.setEnvType(envType);
                userData.setLoginType("DUEROS");
                userData.setCpUserId(userId);
                userData.setCpUserAk(userAk);
                userData.setNickName(nickName);
                userData.setAvatar(avatar);

                // Each true flag adds one membership, in this order: child puzzle, puzzle, then
                // child plus. With no flags set, an empty list is saved, not null. For example,
                // {"data":{"userId":"42","isPuzzleVip":true}} yields a single
                // "com.dueros.puzzle.vip" entry.
                List<BMembershipInfo> membershipInfoList = new ArrayList<>();

                boolean isChildPuzzleVip = dataObject.optBoolean("isChildPuzzleVip", false);
                if (isChildPuzzleVip) {
                    BMembershipInfo childPuzzleVipMembership = new BMembershipInfo();
                    childPuzzleVipMembership.setName("com.dueros.child.puzzle.vip");
                    membershipInfoList.add(childPuzzleVipMembership);
                }
                boolean isPuzzleVip = dataObject.optBoolean("isPuzzleVip", false);
                if (isPuzzleVip) {
                    BMembershipInfo puzzleVipMembership = new BMembershipInfo();
                    puzzleVipMembership.setName("com.dueros.puzzle.vip");
                    membershipInfoList.add(puzzleVipMembership);
                }

                boolean isChildPlusVip = dataObject.optBoolean("isChildPlusVip", false);
                if (isChildPlusVip) {
                    BMembershipInfo childPlusVipMembership = new BMembershipInfo();
                    childPlusVipMembership.setName("com.dueros.child.plus.vip");
                    membershipInfoList.add(childPlusVipMembership);
                }
                userData.setMembershipInfos(membershipInfoList);
                // The user is saved before the listener is notified, so listeners can read the
                // stored user.
                BUserStorageManager.getInstance(context).saveUser(userData);
                BUcLog.i("save user success" + userData.getCpUserId());
                if (globalUserUpdateListener != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put(DUEROS_CUSTOM_DATA, customData);
                    map.put(BOTINTENT, botIntent);
                    globalUserUpdateListener.onUserUpdate(userData, map);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onBuyStatusUpdated(@NonNull String purchaseResult, @NonNull String productId, @NonNull String sellerOrderId, @NonNull String orderReferenceId, @Nullable String message, String customData) {
            // Only the exact "SUCCESS" result reaches the pay listener, and with a null argument;
            // any other result produces no callback.
            if ("SUCCESS".equals(purchaseResult)) {
                if (payListener != null) {
                    payListener.onSuccess(null);
                }
            }
        }
    };

    /**
     * The request returns nothing itself; user data is built only when the reply arrives in
     * onHandleIntent.
     */
    private void updateDuerOsUserInfo() {
        String url = String.format(DUEROS_URL_GET_USER_INFO_FORMAT, duerOsBotId);
        LinkClickedEventPayload linkClickedEventPayload = new LinkClickedEventPayload();
        linkClickedEventPayload.url = url;
        BotSdk.getInstance().uploadLinkClickedEvent(linkClickedEventPayload);
    }

    /*******
     * dueros url schemes
     ******/
    private static final String DUEROS_URL_GET_USER_INFO_FORMAT = "dueros://%s/getuserinfo";
    /**
     * Two placeholders, bot id then channel, are filled in callPay.
     */
    public static final String DUEROS_URL_BUY_VIP_FORMAT = "dueros://8193fd15-7386-6b2d-de54-bb70f8807a38/puzzleVip/buyXiaoduPuzzleVip?type=auto&botId=%s&channelType=bot_education_apk&channelFrom=%s";
    public static String DUEROS_URL_RESOURCE_REPORT = "dueros://8193fd15-7386-6b2d-de54-bb70f8807a38/puzzleVip/resourceReport?botId=%s&albumId=%s&entityId=%s&apiAccessTokenMd5=%s";


    /*****域名、字段****/
    private static final String ALBUMID = "albumId";
    private static final String ENTITYID = "entityId";


    /****appInit info****/
    private String apiAccessToken;


}
