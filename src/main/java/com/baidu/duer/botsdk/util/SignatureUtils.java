/*
 * Builds a request signature as the hex-encoded MD5 digest of a random string followed by a
 * private key, and supplies that random string.
 */
package com.baidu.duer.botsdk.util;

import android.support.annotation.Nullable;

import com.baidu.duer.bot.util.SignChecker;
import com.baidu.duer.botsdk.Log;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class SignatureUtils {
    private static final SecureRandom RANDOM = new SecureRandom();

    @Nullable
    private static String md5(String param) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // Encoding as UTF-8 fixes the input bytes, so the same text yields the same digest on
            // every device; either checked exception leads to a null return.
            messageDigest.update(param.getBytes("UTF-8"));
            byte[] byteArray = messageDigest.digest();
            return bytesToHexString(byteArray);
        } catch (NoSuchAlgorithmException e) {
            Log.e(e);
        } catch (UnsupportedEncodingException e) {
            Log.e(e);
        }
        return null;
    }

    private static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(SignChecker.byte2HexString(b));
        }
        return sb.toString();
    }

    public static String sign(String random, String privateKey) {
        // Order matters: sign("a","k") hashes "ak", so swapping the arguments gives a different
        // digest; a null argument becomes the text "null" through concatenation.
        String message = random + privateKey;
        return md5(message);
    }

    public static String getRandomString() {
        // Returns the decimal text of a double in [0, 1), e.g. 0.25 gives "0.25".
        return String.valueOf(RANDOM.nextDouble());
    }
}
