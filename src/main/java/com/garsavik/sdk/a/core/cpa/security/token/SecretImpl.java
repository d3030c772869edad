/*
 * Maps each of the two known tokens to its signing secret; a token not in the map gets null from
 * getSecretKey.
 */
package com.garsavik.sdk.a.core.cpa.security.token;

import java.util.HashMap;
import java.util.Map;

public class SecretImpl implements TokenAgent {
    private Map<String, String> tokenMap = new HashMap<>();

    protected SecretImpl() {
        // token 对应的签名密钥
        tokenMap.put(ADS_TOKEN, "YOUR_ADS_SECRET_KEY");
        tokenMap.put(UC_TOKEN, "YOUR_UC_SECRET_KEY");
    }

    @Override
    public String getSecretKey(String token) {
        return tokenMap.get(token);
    }
}
