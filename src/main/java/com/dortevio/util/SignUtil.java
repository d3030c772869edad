/*
 * Builds the signing string and returns its MD5 as 32 hex digits, zero-padded; sorting the keys
 * makes the signature independent of map order.
 */
package com.dortevio.util;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Description: 请求签名：MD5(method + path + "?" + 按键名排序的 k=v&... + secret)，小写十六进制
 */
public class SignUtil {
    public static String getSign(String path, String method, Map<String, Object> params, String secret) {
        StringBuilder builder = new StringBuilder(method).append(path).append('?');
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            // Example: GET, "/check", {b=2, a=1} and secret S give "GET/check?a=1&b=2&S"; with no
            // params, the string is "GET/check?S". A null key throws inside TreeMap.
            builder.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        builder.append(secret);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(builder.toString().getBytes(Charset.forName("UTF-8")));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
