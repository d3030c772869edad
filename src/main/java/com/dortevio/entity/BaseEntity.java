/*
 * Gson fills the private message field; only a getter is exposed.
 */
package com.dortevio.entity;

/**
 * Description: 校验服务响应的公共部分
 */
public class BaseEntity {
    private String message;

    public String getMessage() {
        return message;
    }
}
