/*
 * Checks how getSignatureUrl signs a request. It appends the corrected time and the token to the
 * URL, then applies HMAC-MD5 twice: first over the body keyed by that signed URL, then over the
 * resulting hex keyed by the token's secret.
 */
package com.garsavik.sdk.a.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garsavik.sdk.a.core.cpa.security.SecurityUtils;
import com.garsavik.sdk.a.core.cpa.security.token.TokenAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class SecurityUtilsTest {

    /**
     * Returns the lowercase hex of HMAC-MD5 over the UTF-8 bytes of data, keyed by the UTF-8 bytes
     * of key. The %02x format keeps leading zeros, so each of the 16 bytes gives two digits, for
     * 32 characters.
     */
    private static String hmacMd5Hex(String data, String key) throws Exception {
        Mac mac = Mac.getInstance("HmacMD5");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacMD5"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    @Test
    public void signatureBindsBodyAndCorrectedTimeToTheTokenSecret() throws Exception {
        BCoreSdk.preInit(RuntimeEnvironment.getApplication(), false);
        // Putting the server time an hour behind the device clock makes the corrected __se_time
        // differ from System.currentTimeMillis, so the check below shows the offset is applied.
        SecurityUtils.setServerTime(System.currentTimeMillis() - 3_600_000L);

        String url = SecurityUtils.getSignatureUrl("/web/user/info?v=1", "{\"a\":1}", TokenAgent.UC_TOKEN);

        String signed = url.substring(0, url.indexOf("&__se_signature="));
        // Everything before "&__se_signature=" is the signed part, and everything after it is the
        // signature.
        String signature = url.substring(signed.length() + "&__se_signature=".length());
        assertTrue(signed.startsWith("/web/user/info?v=1&__se_time="));
        assertTrue(signed.endsWith("&__se_token=" + TokenAgent.UC_TOKEN));
        long time = Long.parseLong(signed.replaceAll(".*__se_time=(\\d+).*", "$1"));
        // The one-minute tolerance covers the time that passes between signing and this check.
        assertTrue(Math.abs(System.currentTimeMillis() - 3_600_000L - time) < 60_000L);
        assertEquals(hmacMd5Hex(hmacMd5Hex("{\"a\":1}", signed), SecurityUtils.getSecretKey(TokenAgent.UC_TOKEN)), signature);
    }
}
