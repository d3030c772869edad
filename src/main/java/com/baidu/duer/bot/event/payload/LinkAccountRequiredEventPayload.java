/*
 * Carries only the package name of the app that requests account linking.
 */
package com.baidu.duer.bot.event.payload;

/**
 * 请求账户关联事件的 payload
 */
public class LinkAccountRequiredEventPayload {
    public String packageName;
}
