/*
 * Runtime-retained method annotation naming a NetworkType; when netType is not given it defaults
 * to AUTO.
 */
package com.garsavik.sdk.a.http.status.api.annotation;

import com.garsavik.sdk.a.http.status.api.NetworkType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ConnectType {
    NetworkType netType() default NetworkType.AUTO;
}
