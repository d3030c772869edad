/*
 * Reads an installed package's signing certificates through PackageManager, hashes them, and
 * renders each digest as uppercase hex. checkCertification compares the colon-separated MD5 of the
 * first certificate against a list of allowed fingerprints, while getAppSignatureSHA256 returns
 * one colon-separated digest per certificate. The hex helpers all rely on byte2HexString to give
 * two digits per byte. Failures are mostly logged and turned into null, false or an empty list
 * rather than thrown.
 */
package com.baidu.duer.bot.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * 包签名
 *
 * @hide
 */
public class SignChecker {
    private static final String TAG = "SignChecker";

    /**
     * 获取包名的md5签名
     *
     * @param context     上下文
     * @param packageName 包名
     * @return md5签名 格式:XX:XX:XX
     */
    public static String getAppSignMD5(@NonNull Context context, @Nullable String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            // Only signatures[0] is hashed, so any further certificates are ignored. An empty
            // array skips the block and the method returns null.
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (packageInfo.signatures.length > 0) {
                Signature signature = packageInfo.signatures[0];
                // A 16-byte MD5 digest becomes 16 two-digit pairs joined by 15 colons, for 47
                // characters in all.
                byte[] digest = MessageDigest.getInstance("MD5").digest(signature.toByteArray());
                String hexString = toColonSeparatedHex(digest);
                Log.i(TAG, "current hexString:" + hexString);
                return hexString;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "package not found and package name :" + packageName);
        } catch (NoSuchAlgorithmException e) {
            Log.w(TAG, "no such algorithm exception:" + e);
        } catch (Exception e) {
            // This catch-all also covers runtime errors, such as a null signatures array, so the
            // method returns null instead of throwing.
            Log.w(TAG, "encounter exception:" + e);
        }
        return null;
    }

    /**
     * 校验包签名
     *
     * @param context      上下文
     * @param certificates 合法签名列表
     * @param packageName  包名
     * @return 校验结果
     */
    public static boolean checkCertification(@NonNull Context context, @NonNull List<String> certificates, @Nullable String packageName) {
        // These checks run even though the parameters are annotated @NonNull, because the
        // annotations are not enforced at runtime.
        if (context == null || certificates == null || packageName == null) {
            Log.w(TAG, "invalid args");
            return false;
        }

        String md5 = getAppSignMD5(context, packageName);
        // contains uses String.equals, so each allowed entry must be in exactly the uppercase,
        // colon-separated form produced above. Lowercase or unseparated fingerprints never match.
        if (md5 == null || !certificates.contains(md5)) {
            Log.w(TAG, "check package signature fail:" + md5);
            return false;
        }
        return true;
    }

    /**
     * 获取指定包名的 SHA256 签名
     *
     * @param context     上下文
     * @param packageName 包名
     * @return 签名
     */
    @Nullable
    public static List<String> getAppSignatureSHA256(Context context, @NonNull String packageName) {
        // The result is never null despite the @Nullable annotation. If the package lookup or the
        // algorithm lookup fails, the list is returned empty.
        List<String> result = new ArrayList<>();
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);

            if (packageInfo.signatures != null) {
                for (Signature signature : packageInfo.signatures) {
                    // The list gets one entry per signature, in array order, each hashed with the
                    // algorithm named "SHA256".
                    byte[] digest = MessageDigest.getInstance("SHA256").digest(signature.toByteArray());
                    result.add(toColonSeparatedHex(digest));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }


    private static String toColonSeparatedHex(@NonNull byte[] data) {
        final StringBuilder resultString = new StringBuilder(data.length * 2);
        for (int i = 0; data != null && i < data.length; i++) {
            resultString.append(byte2HexString(data[i]));
            // A colon is added only between bytes, so there is no trailing separator. For example,
            // {0x0A, 0xFF} becomes "0A:FF".
            if (i < data.length - 1) {
                resultString.append(':');
            }
        }
        return resultString.toString();
    }


    /**
     * Convert a single byte to a hexadecimal String.
     *
     * @param b the byte to convert
     * @return hexadecimal String value of given byte
     */
    public static String byte2HexString(byte b) {
        // Masking with 0xFF maps negative bytes into 0..255 so toHexString yields at most two
        // digits. For (byte) -1 this gives 255, then "ff", then "FF"; without the mask it would be
        // "ffffffff".
        int i = b & 0xFF;
        String resultString = Integer.toHexString(i);
        // A single digit is left-padded, so 0x05 gives "5" and then "05", keeping every byte
        // exactly two characters wide.
        if (resultString.length() == 1) {
            resultString = "0" + resultString;
        }
        return resultString.toUpperCase();
    }


    /**
     * 把 bytes 转换成字符串.
     *
     * @param bytes byte array
     * @return String representation of byte array
     */
    @NonNull
    public static String bytes2HexString(@NonNull byte[] bytes) {
        final StringBuilder resultString = new StringBuilder(bytes.length * 2);
        for (int i = 0; bytes != null && i < bytes.length; i++) {
            // This works like toColonSeparatedHex but adds no separators. For example, {0x0A,
            // 0xFF} becomes "0AFF".
            resultString.append(byte2HexString(bytes[i]));
        }
        return resultString.toString();
    }

    /**
     * 对字符串进行 sha256
     *
     * @param input 待签名的字符串
     * @return 签名
     */
    @Nullable
    public static byte[] getSHA256Deigest(@NonNull String input) {
        byte[] digest = null;
        try {
            // The input is encoded as UTF-8 before hashing. If either the algorithm or the
            // encoding is unavailable, the error is logged and null is returned.
            digest = MessageDigest.getInstance("SHA256").digest(input.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            Log.e(TAG, "encounter exception when digest", e);
        }
        return digest;
    }
}
