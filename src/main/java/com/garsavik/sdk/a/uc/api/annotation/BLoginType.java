/*
 * Lint-only constraint for login-type Strings; its values are upper-case, so they never match the
 * lower-case BEnvType values even where the names look alike.
 */
package com.garsavik.sdk.a.uc.api.annotation;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef(value = {BLoginType.PHONE, BLoginType.WEBCHAT, BLoginType.DUEROS, BLoginType.ALIGENIEOS})
@Retention(RetentionPolicy.SOURCE)
public @interface BLoginType {
    String PHONE = "PHONE";
    String WEBCHAT = "WEBCHAT";
    String DUEROS = "DUEROS";
    String ALIGENIEOS = "ALIGENIEOS";
}
