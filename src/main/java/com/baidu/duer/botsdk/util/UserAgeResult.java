/*
 * Plain result holder made of a numeric status code and an accompanying message.
 */
package com.baidu.duer.botsdk.util;

/**
 * 用户年龄信息请求结果
 */
public class UserAgeResult {
    public int status;
    public String msg;
}
