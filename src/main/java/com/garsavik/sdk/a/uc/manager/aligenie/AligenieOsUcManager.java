/*
 * Implements the user-center manager for the Aligenie OS environment. It resolves a user ID and
 * then a device ID through UserInfoManager callbacks and collects them in genieParams. It then
 * posts that map to the membership endpoint, stores the resulting user with BUserStorageManager
 * and notifies the global listener. The chain starts at onAppLaunch, or at callPay while
 * genieParams is still empty, and each step triggers the next from inside its callback. callPay
 * and thirdReport send the same genieParams as the body of the cashier and usage-time requests, so
 * those requests only carry identity once the user-ID callback has filled the map.
 */
package com.garsavik.sdk.a.uc.manager.aligenie;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ailabs.genie.assistant.sdk.account.UserInfoManager;
import com.alibaba.ailabs.genie.assistant.sdk.agis.IResponseCallback;
import com.garsavik.sdk.a.core.util.CommonUtil;
import com.garsavik.sdk.a.core.util.QzkkUtil;
import com.garsavik.sdk.a.http.BHttpClient;
import com.garsavik.sdk.a.http.client.callback.JsonCallback;
import com.garsavik.sdk.a.http.client.model.Response;
import com.garsavik.sdk.a.http.client.request.PostRequest;
import com.garsavik.sdk.a.http.client.request.base.BaseResponse;
import com.garsavik.sdk.a.http.client.utils.JsonUtil;
import com.garsavik.sdk.a.uc.api.annotation.BEnvType;
import com.garsavik.sdk.a.uc.api.data.BMembershipInfo;
import com.garsavik.sdk.a.uc.api.error.BUcError;
import com.garsavik.sdk.a.uc.api.listener.BPayListener;
import com.garsavik.sdk.a.uc.api.params.BPayParams;
import com.garsavik.sdk.a.uc.core.abs.AbstractUcManager;
import com.garsavik.sdk.a.uc.core.storage.BUserData;
import com.garsavik.sdk.a.uc.core.storage.BUserStorageManager;
import com.garsavik.sdk.a.uc.core.utils.BUcLog;
import com.garsavik.sdk.a.uc.manager.aligenie.data.BAliGenieInfo;
import com.garsavik.sdk.a.uc.manager.aligenie.data.BAliGenieReportInfo;
import com.garsavik.sdk.a.uc.manager.aligenie.data.BAligenieVipBean;
import com.garsavik.sdk.a.uc.manager.blh.utils.ParamsUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 天猫精灵OS会员体系
 */
public class AligenieOsUcManager extends AbstractUcManager {
    /**
     * Non-empty between a start report and its matching end report in thirdReport, and reset to
     * empty after the end report.
     */
    private String genieStepKey;
    /**
     * Shared request body: the user-ID callback replaces it wholesale, the device-ID callback and
     * thirdReport add entries, and all three requests here serialize it.
     */
    private Map<String, Object> genieParams;
    private Context context;
    /**
     * context运行环境
     */
    @BEnvType
    private String envType;
    /**
     * Set from the return values of the two getIdentifciationID calls. updateAligenieOsUserInfo
     * queries membership only when both are true.
     */
    private boolean user_id;
    private boolean device_id;
    private String aligenieAppId;
    private String aligenieUserId;
    private String aligenieDeviceId;

    /**
     * Static, so a debug init switches the host for every instance in the process, and nothing
     * here switches it back.
     */
    private static String HOST = "https://api.example";
    private static final String genieUseTime = "/res/aligenie/uploadAppUseTime";
    private static final String genieCashier = "/res/aligenie/pullCashier";
    private static final String genieMembership = "/res/aligenie/membership";
    private static final String GENIE_VIP = "genie_vip";
    private static final String id = "YOUR_ALIGENIE_CP_ID";

    @Override
    protected void init() {
        // initConfig comes from AbstractUcManager. init must run before callPay or thirdReport,
        // because genieParams is only created here.
        aligenieAppId = initConfig.getAligenieAppId();
        this.envType = initConfig.getRunEnvType();
        Context instance = getAppContext();
        context = instance;
        genieParams = new HashMap<>();
        if (initConfig.isDebug()) {
            HOST = "http://sandbox.example:8668";
        }
    }

    @Override
    public void onAppLaunch(Activity activity) {
        getGenieUserId(activity);

    }

    @Override
    public void updateUser() {
        updateAligenieOsUserInfo();
    }

    @Override
    public void callPay(Activity activity, BPayParams payParams, final BPayListener listener) {
        // An empty map means the user-ID lookup has not finished. This call starts the lookup and
        // fails at once with a null error, so the caller must retry later.
        if (genieParams.isEmpty()) {
            getGenieUserId(activity);
            if (listener != null) {
                listener.onFailed(null);
            }
            return;
        }
        String params = JsonUtil.toJson(genieParams);
        PostRequest<BaseResponse<Boolean>> request = BHttpClient.post(HOST + genieCashier);
        request.upJson(params);
        request.execute(new JsonCallback<BaseResponse<Boolean>>() {
            @Override
            public void onSuccess(Response<BaseResponse<Boolean>> response) {
                BaseResponse<Boolean> body = response.body();
                // The request counts as successful only with error code 0 and a result of exactly
                // true; a null result fails too. On success no listener method is called.
                if (body == null || body.getErrorCode() != 0 || !Boolean.TRUE.equals(body.getResult())) {
                    if (listener != null) {
                        listener.onFailed(BUcError.createServerError());
                    }
                    BUcLog.e("收银台打开失败");
                }
            }

            @Override
            public void onError(Response<BaseResponse<Boolean>> response) {
                if (listener != null) {
                    listener.onFailed(null);
                }
                BUcLog.e("收银台打开失败");
            }
        });

    }

    @Override
    public void thirdReport(Map<String, Object> params) {
        if (params == null) {
            return;
        }

        try {

            // Gives 0 when the genie_vip entry is true and 1 otherwise, including when the entry
            // is missing. A null or non-Boolean value throws, and the catch below ends the call
            // without reporting.
            int vipType = params.containsKey(GENIE_VIP) && ((boolean) params.get(GENIE_VIP)) ? 0 : 1;

            // Calls alternate. The first call finds no key, reports start and creates a key of the
            // fixed prefix plus the current milliseconds. The next call reports end with that same
            // key and then clears it.
            String stepAction = TextUtils.isEmpty(genieStepKey) ? "start" : "end";
            if (TextUtils.isEmpty(genieStepKey)) {
                genieStepKey = "blhapp_jifei_step_" + System.currentTimeMillis();
            }

            if (TextUtils.isEmpty(genieStepKey)) {//没有stepCode不上报
                return;
            }
            BAliGenieReportInfo aliGenieInfo = new BAliGenieReportInfo.Builder()
                    .stepCode(genieStepKey).action(stepAction)
                    .resourceId("pay").resourceType(3).privilege(1).vipType(vipType)
                    .build();
            // The payload stays in genieParams after this call. Later cashier and membership
            // requests therefore carry the last report, unless the user-ID callback replaces the
            // map first.
            genieParams.put("aliGeniePayload", aliGenieInfo);


            if (stepAction.equals("end") && !TextUtils.isEmpty(genieStepKey)) {
                genieStepKey = "";
            }

            String data = JsonUtil.toJson(genieParams);
            PostRequest<BaseResponse<Boolean>> request = BHttpClient.post(HOST + genieUseTime);
            request.upJson(data);
            // The outcome of the usage report is ignored either way.
            request.execute(new JsonCallback<BaseResponse<Boolean>>() {
                @Override
                public void onSuccess(Response<BaseResponse<Boolean>> response) {
                }

                @Override
                public void onError(Response<BaseResponse<Boolean>> response) {
                }
            });
        } catch (Exception e) {
            // Any failure only prints a stack trace. If it happens after the key update, the key
            // has advanced even though no request was sent.
            e.printStackTrace();
        }
    }

    private void getGenieUserId(final Activity activity) {

        // The returned flag is kept in user_id; the openId itself arrives later in the callback.
        user_id = UserInfoManager.getInstance(activity).getIdentifciationID("USER_ID" //身份证标识
                , CommonUtil.getPackageName(activity) //身份证加密算法的key //应用包名
                , "PACKAGE_NAME" //身份证加密算法类型   //PACKAGE_NAME: 应用包名
                , new IResponseCallback() {//查询回调类
                    @Override
                    public void onResponseCallback(int requestType, int responseCode, String response) {
                        // A non-zero code or an empty response is dropped silently, which stops
                        // the chain and leaves genieParams as it was.
                        if (responseCode == 0) { //responseCode为状态码，当responseCode为0时为查询结果返回成功 //其他异常情况时header中的response为异常列表说明
                            if (!TextUtils.isEmpty(response)) {  //response为返回结果，即查询到的用户身份信息

                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    JSONArray jsonArray = jsonObject.getJSONArray("commands");
                                    if (jsonArray.length() > 0) {
                                        jsonObject = jsonArray.getJSONObject(0);
                                        JSONObject payload = jsonObject.getJSONObject("payload");
                                        // Reads the openId from the payload of the first command.
                                        // A missing key throws JSONException, and the catch below
                                        // swallows it.
                                        aligenieUserId = payload.getString("openId");
                                        String videoMinfo = QzkkUtil.getVideoMinfo("aligenieAudio" + aligenieUserId);
                                        BUserData data = new BUserData();
                                        data.setEnvType(envType);
                                        data.setLoginType("ALIGENIEOS");
                                        data.setCpUserId(aligenieUserId);
                                        data.setCpUserAk(videoMinfo);
                                        data.setNickName("");
                                        data.setAvatar("");
                                        // The membership step later clears this record and saves
                                        // the full one in its place.
                                        BUserStorageManager.getInstance(context).saveUser(data);//临时设置一个非空用户
                                        // Replaces the whole map, dropping earlier entries such as
                                        // a payload that thirdReport added.
                                        genieParams = ParamsUtils.getThirdUcRequestParams(context);
                                        genieParams.put("responseType", 2);
                                        genieParams.put("cpId", id);
                                        genieParams.put("appId", aligenieAppId);

                                        BAliGenieInfo genieInfo = new BAliGenieInfo.Builder().id(aligenieUserId)//当idType为DICT_CASE时，id写入字典名
                                                .idType("OPEN_ID")//USER_ID: 用户唯一ID值，DICT_CASE：申请身份证算法时配置的字典名，OPEN_ID:应用自己生成的openId
                                                .encodeType("PACKAGE_NAME")//NONE_ENCODE: 不加密，PACKAGE_NAME: 应用包名， APK_SIGN: APK签名，APP_ID: 阿里返回的appId,
                                                .encodeKey(CommonUtil.getPackageName(context))//当encodeType使用加密算法时，encodeKey写上相应的加密key，例如encodeType为PACKAGE_NAME时，encodeKey写上应用包名，为APK_SIGN时，encodeKey写上应用的签名
                                                .organizationId("")
                                                .build();
                                        genieParams.put("aliGenieUserInfo", genieInfo);
                                        // The device lookup starts only once the user entry is in
                                        // genieParams, so the membership call triggered from its
                                        // callback carries both entries.
                                        getGenieDeviceId(activity);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }

                    }
                });

    }

    private void getGenieDeviceId(Activity activity) {

        device_id = UserInfoManager.getInstance(activity).getIdentifciationID("DEVICE_ID" //身份证标识
                , CommonUtil.getPackageName(activity) //身份证加密算法的key 应用包名
                , "PACKAGE_NAME" //身份证加密算法类型  PACKAGE_NAME: 应用包名
                , new IResponseCallback() {//查询回调类
                    @Override
                    public void onResponseCallback(int requestType, int responseCode, String response) {
                        if (responseCode == 0) { //responseCode为状态码，当responseCode为0时为查询结果返回成功 //其他异常情况时header中的response为异常列表说明
                            if (!TextUtils.isEmpty(response)) {  //response为返回结果，即查询到的用户身份信息
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    JSONArray jsonArray = jsonObject.getJSONArray("commands");
                                    if (jsonArray.length() > 0) {
                                        jsonObject = jsonArray.getJSONObject(0);
                                        JSONObject payload = jsonObject.getJSONObject("payload");
                                        // Parsed the same way as the user ID, from the openId in
                                        // the first command's payload.
                                        aligenieDeviceId = payload.getString("openId");

                                        BAliGenieInfo genieInfo = new BAliGenieInfo.Builder().id(aligenieDeviceId)//当idType为DICT_CASE时，id写入字典名
                                                .idType("OPEN_ID")//USER_ID: 用户唯一ID值，DICT_CASE：申请身份证算法时配置的字典名，OPEN_ID:应用自己生成的openId
                                                .encodeType("PACKAGE_NAME")//NONE_ENCODE: 不加密，PACKAGE_NAME: 应用包名， APK_SIGN: APK签名，APP_ID: 阿里返回的appId,
                                                .encodeKey(CommonUtil.getPackageName(context))//当encodeType使用加密算法时，encodeKey写上相应的加密key，例如encodeType为PACKAGE_NAME时，encodeKey写上应用包名，为APK_SIGN时，encodeKey写上应用的签名
                                                .organizationId("")
                                                .build();
                                        genieParams.put("aliGenieDeviceInfo", genieInfo);
                                        // Ends the launch chain; this request produces the stored
                                        // user together with its membership.
                                        updateAligenieOsUserInfo();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }

                    }
                });
    }

    private void updateAligenieOsUserInfo() {
        // If either lookup did not return true, no request is made. Instead a placeholder user
        // with empty IDs and an empty membership list is saved and passed to the listener.
        if (user_id && device_id) {
            String params = JsonUtil.toJson(genieParams);
            PostRequest<BaseResponse<BAligenieVipBean>> request = BHttpClient.post(HOST + genieMembership);
            request.upJson(params);
            request.execute(new JsonCallback<BaseResponse<BAligenieVipBean>>() {
                @Override
                public void onSuccess(Response<BaseResponse<BAligenieVipBean>> response) {
                    // Only HTTP success, error code 0 and a non-null result change the stored
                    // user; any other response leaves the current user in place.
                    if (response.isSuccessful() && response.body().getErrorCode() == 0) {
                        BAligenieVipBean body = response.body().getResult();
                        if (body != null) {
                            try {
                                // Cleared before the new record is built, so a failure below, such
                                // as an unparsable expiry, leaves no stored user.
                                BUserStorageManager.getInstance(context).clearUser();
                                String videoMinfo = QzkkUtil.getVideoMinfo("aligenieAudio" + aligenieUserId);
                                BUserData userData = new BUserData();
                                userData.setEnvType(envType);
                                userData.setLoginType("ALIGENIEOS");
                                userData.setCpUserId(aligenieUserId);
                                userData.setCpUserAk(videoMinfo);
                                userData.setNickName("");
                                userData.setAvatar("");
                                List<BMembershipInfo> membershipInfos = new ArrayList<>();
                                // A VIP gets one membership entry with a fixed name. Anyone else
                                // gets an empty list rather than null.
                                if (body.getIsVip()) {
                                    BMembershipInfo info = new BMembershipInfo();
                                    info.setName("com.aligenie.child.vip");
                                    SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd");
                                    // The expiry is parsed as year-month-day only, so it falls at
                                    // midnight of that day in the device time zone.
                                    info.setExpireDate(simpleFormat.parse(body.getStrVipExpire()));
                                    membershipInfos.add(info);
                                }
                                userData.setMembershipInfos(membershipInfos);
                                BUserStorageManager.getInstance(context).saveUser(userData);
                                BUcLog.i("save user success" + userData.getCpUserId());
                                if (globalUserUpdateListener != null) {
                                    Map<String, Object> map = new HashMap<>();
                                    // The listener receives an empty extra map.
                                    globalUserUpdateListener.onUserUpdate(userData, map);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        } else {
            BUserData userData = new BUserData();
            userData.setEnvType(envType);
            userData.setLoginType("ALIGENIEOS");
            userData.setCpUserId("");
            userData.setCpUserAk("");
            userData.setNickName("");
            userData.setAvatar("");
            userData.setMembershipInfos(new ArrayList<>());
            BUserStorageManager.getInstance(context).saveUser(userData);
            BUcLog.i("save user success" + userData.getCpUserId());
            if (globalUserUpdateListener != null) {
                Map<String, Object> map = new HashMap<>();
                globalUserUpdateListener.onUserUpdate(userData, map);
            }
        }

    }
}
