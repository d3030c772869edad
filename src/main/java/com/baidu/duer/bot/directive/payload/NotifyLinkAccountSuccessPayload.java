/*
 * Gson binding target for NotifyLinkAccountSuccess; app is null when the directive carries no
 * "app" object.
 */
package com.baidu.duer.bot.directive.payload;

/**
 * NotifyLinkAccountSuccess 指令的 payload
 */
public class NotifyLinkAccountSuccessPayload {
    public App app;

    public static class App {
        public String url;
        public String accessToken;
    }
}
