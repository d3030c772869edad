/*
 * Lazily creates one shared SecretImpl with double-checked locking; the volatile field makes the
 * fully built instance visible to other threads.
 */
package com.garsavik.sdk.a.core.cpa.security.token;

public class TokenFactory {

    private static volatile TokenAgent tokenAgent = null;

    public static TokenAgent getTokenAgent() {
        if (tokenAgent == null) {
            synchronized (TokenFactory.class) {
                if (tokenAgent == null) {
                    tokenAgent = new SecretImpl();
                }
            }
        }
        return tokenAgent;
    }
}
