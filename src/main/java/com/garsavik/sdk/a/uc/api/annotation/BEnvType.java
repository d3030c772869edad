/*
 * Lint-only constraint, dropped after compilation, that limits a run-environment String to these
 * three lower-case values.
 */
package com.garsavik.sdk.a.uc.api.annotation;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef(value = {BEnvType.DUER_OS, BEnvType.ALIGENIE_OS, BEnvType.BLH})
@Retention(RetentionPolicy.SOURCE)
public @interface BEnvType {
    String DUER_OS = "duer_os";
    String ALIGENIE_OS = "aligenie_os";
    String BLH = "blh";
}
