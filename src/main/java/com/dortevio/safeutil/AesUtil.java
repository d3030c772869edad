/*
 * Encrypts and decrypts byte arrays with AES in ECB mode without padding under one fixed key; a
 * new Cipher is built per call, so no cipher state is shared between callers.
 */
package com.dortevio.safeutil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Description: 与校验服务约定的 AES 加解密（16 字节密钥，不足一块补 0，解密后由调用方 trim）
 */
public class AesUtil {
    // 加密密钥
    private static final byte[] KEY = "YOUR_AES_KEY_16B".getBytes(Charset.forName("UTF-8"));
    private static final String TRANSFORMATION = "AES/ECB/NoPadding";

    public static byte[] encode(byte[] data) {
        try {
            // Zero-pads to the next multiple of 16: 20 bytes become 32, while 16 stay 16.
            return cipher(Cipher.ENCRYPT_MODE).doFinal(Arrays.copyOf(data, (data.length + 15) / 16 * 16));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] decode(byte[] data) throws IOException {
        try {
            // Input length must be a multiple of 16; otherwise the error surfaces as an
            // IOException.
            return cipher(Cipher.DECRYPT_MODE).doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static Cipher cipher(int mode) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(KEY, "AES"));
        return cipher;
    }
}
