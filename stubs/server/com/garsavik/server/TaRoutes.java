/*
 * Plain stand-in for the YXP (优学派) third-app sign-in server that TALoginModel asks: the query is
 * one AES + Base64 token (the app's own AesUtil/Base64Util); one app is registered and the users of
 * the device's user center are known by id with their phone numbers.
 */
package com.garsavik.server;

import com.dortevio.safeutil.AesUtil;
import com.dortevio.safeutil.Base64Util;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class TaRoutes {

    /** The app's placeholders (BuildConfig.YXP_APP_ID, YXP_SECURITY). */
    static final String APP_ID = "10001";
    static final String SECURITY_KEY = "YOUR_YXP_SECURITY";
    /** User-center user id to phone number. */
    static final Map<String, String> PHONES = Map.of("20001", "13800138000");

    private TaRoutes() {
    }

    static void install(LocalServer server) {
        server.route("/thirdapp/check", exchange -> {
            Map<String, String> params = params(exchange);
            boolean registered = APP_ID.equals(params.get("appId")) && SECURITY_KEY.equals(params.get("securityKey"));
            return "{\"message\":\"" + (registered ? "验证通过" : "应用未注册") + "\"}";
        });
        server.route("/thirdapp/getThirdId", exchange -> {
            Map<String, String> params = params(exchange);
            String phone = PHONES.get(params.get("userId"));
            if (!APP_ID.equals(params.get("appId")) || phone == null) {
                return "{\"message\":\"用户不存在\"}";
            }
            String thirdId = Base64Util.base64Encode(AesUtil.encode(("ta" + params.get("userId")).getBytes(StandardCharsets.UTF_8)));
            return "{\"message\":\"获取数据成功\",\"data\":{\"id\":\"" + thirdId + "\",\"phone\":\"" + phone + "\"}}";
        });
    }

    private static Map<String, String> params(LocalServer.Exchange exchange) throws Exception {
        String plain = new String(AesUtil.decode(Base64Util.base64Decode(exchange.query)), StandardCharsets.UTF_8).trim();
        Map<String, String> params = new HashMap<>();
        for (String pair : plain.split("&")) {
            int eq = pair.indexOf('=');
            params.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return params;
    }
}
