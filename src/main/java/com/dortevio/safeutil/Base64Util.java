/*
 * Base64 with the URL-safe alphabet and no line breaks; decode failures become IOException, so
 * callers handle one checked type.
 */
package com.dortevio.safeutil;

import android.util.Base64;

import java.io.IOException;

/**
 * Description: Base64 编解码（URL 安全字符，不换行），密文放在请求串里
 */
public class Base64Util {
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP;

    public static String base64Encode(byte[] data) {
        return Base64.encodeToString(data, FLAGS);
    }

    public static byte[] base64Decode(String str) throws IOException {
        try {
            return Base64.decode(str, FLAGS);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
