/*
 * Speech evaluation warrant; both fields are Strings, so expireTime must be parsed as a number
 * before comparing it with the clock.
 */
package com.garsavik.sdk.a.course.core.bean;

import java.io.Serializable;

/**
 * 语音评测授权：warrant token 与过期时间（毫秒字符串）
 */
public class BCourseWarrantBean implements Serializable {

    private String token;
    private String expireTime;

    public String getToken() {
        return token;
    }

    public String getExpireTime() {
        return expireTime;
    }
}
