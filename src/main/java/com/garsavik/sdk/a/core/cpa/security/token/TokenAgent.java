/*
 * Declares the two known token values, the lookup from a token to its signing secret, and a
 * source-only marker annotation for token parameters and fields.
 */
package com.garsavik.sdk.a.core.cpa.security.token;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public interface TokenAgent {

    String ADS_TOKEN="YOUR_ADS_TOKEN";
    String UC_TOKEN="YOUR_UC_TOKEN";

    public String getSecretKey(String token);


    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER, ElementType.FIELD})
    public @interface Token {
    }

}
