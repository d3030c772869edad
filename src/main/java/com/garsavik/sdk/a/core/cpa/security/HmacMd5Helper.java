/*
 * Computes HMAC-MD5 over raw bytes with a UTF-8 string key, returning raw bytes or lowercase hex;
 * any exception yields an empty array, so the hex form is then "".
 */
package com.garsavik.sdk.a.core.cpa.security;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;

/**
 * 功能描述：计算 HMAC MD5
 */
public class HmacMd5Helper {

    private static final String HMAC_MD5 = "HmacMD5";

    public static byte[] hmacMd5(byte[] data, String key) {

        try {
            byte[] keyBytes = key.getBytes("UTF-8");
            Mac mac = Mac.getInstance(HMAC_MD5);
            mac.init(new SecretKeySpec(keyBytes, HMAC_MD5));
            return mac.doFinal(data);
        } catch (Exception e) {
            // A null key also lands here, since getBytes throws before the Mac is built.
            return new byte[0];
        }
    }

    public static String hmacMd5Hex(byte[] data, String key) {

        return String.valueOf(Hex.encodeHex(hmacMd5(data, key)));
    }
}
