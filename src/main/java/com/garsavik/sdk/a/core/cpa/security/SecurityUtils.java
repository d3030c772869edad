/*
 * Builds signed request URLs. It appends a clock-corrected timestamp and the token as query
 * parameters, then signs with a nested HMAC-MD5: first the body keyed by that parameterised URL,
 * then the inner hex digest keyed by the token's secret. setServerTime stores the clock offset in
 * preferences, and getTime subtracts it.
 */
package com.garsavik.sdk.a.core.cpa.security;

import com.garsavik.sdk.a.core.BCoreSdk;
import com.garsavik.sdk.a.core.cache.BSPUtil;
import com.garsavik.sdk.a.core.cpa.security.token.TokenFactory;
import com.garsavik.sdk.a.http.client.utils.JsonUtil;

public class SecurityUtils {

    public static final String getUrlParams(String url, String token) {
        // Uses "&" when a query string already exists, so "a?x=1" becomes "a?x=1&__se_time=...",
        // otherwise "?".
        if (url.contains("?")) {
            return url + "&__se_time=" + getTime() + "&__se_token=" + token;
        } else {
            return url + "?__se_time=" + getTime() + "&__se_token=" + token;
        }
    }

    public static final String getSignatureUrl(String url, Object body, String token) {
        return getSignatureUrl(url, JsonUtil.toJson(body), token);
    }

    public static final String getSignatureUrl(String url, String body, String token) {
        String signatureUrl = "";
        try {
            String urlParams = getUrlParams(url, token);
            byte[] byteBody = body.getBytes("UTF-8");
            String secretKey = getSecretKey(token);
            // The inner digest is keyed by the exact urlParams string, timestamp included, so the
            // signed URL must carry those same parameters unchanged.
            signatureUrl = urlParams + "&__se_signature="
                    + HmacMd5Helper.hmacMd5Hex(HmacMd5Helper.hmacMd5Hex(byteBody, urlParams).getBytes("UTF-8"), secretKey);
        } catch (Exception e) {
            // On any failure the empty string is returned, because signatureUrl is only assigned
            // after signing succeeds.
            e.printStackTrace();
        }
        return signatureUrl;
    }

    // 返回按服务器时间差校正后的当前时间
    public static final long getTime() {
        long saveTime = (long) BSPUtil.getParam(BCoreSdk.getAppContext(),"http_security_error_time", 0l);
        return System.currentTimeMillis() - saveTime;
    }

    public static final void setServerTime(long serverTime){
        // Stores local minus server time; for example, local 1000 and server 900 store 100, so
        // getTime later subtracts 100.
        long time = System.currentTimeMillis() - serverTime;
        BSPUtil.setParam(BCoreSdk.getAppContext(),"http_security_error_time",time);
    }

    public static final String getSecretKey(String token){
        return TokenFactory.getTokenAgent().getSecretKey(token);
    }
}
