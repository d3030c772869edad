package com.baidu.duer.botsdk.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.duer.bot.directive.payload.JsonUtil;
import com.baidu.duer.bot.event.payload.LinkClickedEventPayload;
import com.baidu.duer.botsdk.BotSdk;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

public class RequestBotSdkUtil {
    public static void requestUserPhonePermission() {
        String validBotId = BotSdk.getInstance().getValidBotId();
        Log.i("RequestBotSdkUtil", "request read user phone and botid:" + validBotId);
        if (!TextUtils.isEmpty(validBotId)) {
            LinkClickedEventPayload payload = new LinkClickedEventPayload();
            payload.url = String.format("dueros://%s/askForPermissionsConsentRequired?permission=READ::USER:PHONE", validBotId);
            BotSdk.getInstance().uploadLinkClickedEvent(payload);
        } else {
            Log.e("RequestBotSdkUtil", "request read user phone fail and botid is empty");
        }
    }

    /**
     * 请求用户的年龄信息
     * <p>
     * 注意此接口是同步请求，需要在异步线程中使用，如EventBus AsyncExecutor等
     *
     * @param apiAccessToken 用于Authorization请求头
     * @param accessToken    获取到的access_token
     * @return 用户年龄信息结果
     */
    @NonNull
    public static UserAgeResult requestUserAgeInfo(@NonNull String apiAccessToken,
                                                   @NonNull String accessToken) {
        UserAgeResult userAgeResult = new UserAgeResult();
        // Empty tokens fail fast with status -1 and make no network call, but an analytics failure
        // event is still logged.
        if (TextUtils.isEmpty(apiAccessToken) || TextUtils.isEmpty(accessToken)) {
            Log.e("RequestBotSdkUtil", "requestUserAgeInfo fail invalid apiaccesstoken or " +
                    "accesstoken");
            String errorMsg = "apiaccesstoken or accesstoken is empty";
            ClientAnalyticsAdapter.getInstance().onEvent("5179",
                    "show", "botapp_request_user_age_info",
                    String.valueOf(false), errorMsg, null);

            userAgeResult.status = -1;
            userAgeResult.msg = "requestUserAgeInfo fail invalid apiaccesstoken or accesstoken";

            return userAgeResult;
        }

        BufferedReader reader = null;
        HttpURLConnection connection = null;
        // Declared outside the try so the catch block can attach the raw body to the analytics
        // event when a failure comes after the body was read.
        String finalResult = null;
        try {
            URL url = new URL("https://service.example/saiya/v1/proxy/getcertdata");

            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Authorization", "bearer " + apiAccessToken);
            connection.setRequestProperty("accessToken", accessToken);

            // getResponseCode sends the request and blocks until the status line arrives, which is
            // why this method must run off the main thread.
            int resultCode = connection.getResponseCode();
            Log.d("RequestBotSdkUtil", "getResponseCode: " + resultCode);

            if (resultCode == 200) {
                InputStream inputStream = connection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder responseBuilder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    // Lines are joined without separators, which does not change JSON meaning
                    // because newlines there are only whitespace between tokens.
                    responseBuilder.append(line);
                }

                finalResult = responseBuilder.toString();
                UserAgeResult realResult = JsonUtil.toObject(finalResult, UserAgeResult.class);
                // A body that JsonUtil maps to null gives status -1 with the raw body as msg;
                // otherwise the parsed object replaces the default result, keeping the server's
                // own status and msg.
                if (realResult == null) {
                    userAgeResult.status = -1;
                    userAgeResult.msg = finalResult;
                } else {
                    userAgeResult = realResult;
                }

                Log.i("RequestBotSdkUtil", "http result:" + finalResult + " userage result:"
                        + userAgeResult);

                ClientAnalyticsAdapter.getInstance().onEvent("5179",
                        "show",
                        "botapp_request_user_age_info", String.valueOf(true), null,
                        null);
            } else {
                // Non-200 codes pass through as the status, e.g. a 401 reply gives status 401,
                // which keeps it apart from the -1 used for local failures.
                userAgeResult.status = resultCode;
                userAgeResult.msg = "connect to sever fail and result code:" + resultCode;

                ClientAnalyticsAdapter.getInstance().onEvent("5179",
                        "show",
                        "botapp_request_user_age_info", String.valueOf(false),
                        "get user age info api result code:" + resultCode, null);
            }
        } catch (Exception e) {
            Log.e("RequestBotSdkUtil", "encounter exception when read user age info", e);
            // Any exception thrown in the try block, from opening the connection through parsing,
            // maps to status -1 with the exception message appended.
            userAgeResult.status = -1;
            userAgeResult.msg = "encounter exception when read user age info" + e.getMessage();

            ClientAnalyticsAdapter.getInstance().onEvent("5179",
                    "show", "botapp_request_user_age_info",
                    String.valueOf(false),e.getMessage(),finalResult);
        } finally {
            // The reader is closed before disconnecting, and close errors are only logged so they
            // cannot change the returned result.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e("RequestBotSdkUtil", "reader is null when release reader", e);
                }
            }

            if (connection != null) {
                connection.disconnect();
            }
        }

        return userAgeResult;
    }

    public static void requestBuyProduct(@NonNull String sellerOrderId, @NonNull String productId) {
        // Empty ids end the request before the bot id is even looked up.
        if (TextUtils.isEmpty(sellerOrderId) || TextUtils.isEmpty(productId)) {
            Log.e("RequestBotSdkUtil", "buy product fail invalid sellerorderid or productid");
            return;
        }

        String botId = BotSdk.getInstance().getValidBotId();
        Log.i("RequestBotSdkUtil", "request buy product and botid:" + botId);
        if (!TextUtils.isEmpty(botId)) {
            LinkClickedEventPayload payload = new LinkClickedEventPayload();
            payload.url = String.format("dueros://%s/pay?action=buy&from=apkbuy&source=apkbuy&sellerOrderId=%s&productId=%s",
                    botId,
                    sellerOrderId,
                    productId);
            BotSdk.getInstance().uploadLinkClickedEvent(payload);
        } else {
            Log.e("RequestBotSdkUtil", "request buy product fail and botid is empty");
        }
    }

    public static void requestCertificationRealName() {
        String botId = BotSdk.getInstance().getValidBotId();
        Log.i("RequestBotSdkUtil", "request buy product and botid:" + botId);
        if (!TextUtils.isEmpty(botId)) {
            LinkClickedEventPayload payload = new LinkClickedEventPayload();
            payload.url = String.format("dueros://%s/certification?action=realName",
                    botId);
            BotSdk.getInstance().uploadLinkClickedEvent(payload);
        } else {
            Log.e("RequestBotSdkUtil", "request certification real name fail and botid is empty");
        }
    }

    @NonNull
    public static String generateRequestId() {
        // Returns a random (version 4) UUID in its 36-character dashed text form, so each call
        // gets a fresh id without shared state.
        return UUID.randomUUID().toString();
    }
}
