/*
 * Holds the NotifyBuyStatus fields as Gson binds them: field names are the JSON keys, and absent
 * keys stay null.
 */
package com.baidu.duer.bot.directive.payload;

/**
 * NotifyBuyStatus 指令的 payload
 */
public class NotifyBuyStatusPayload {
    public String purchaseResult;
    public String productId;
    public String baiduOrderReferenceId;
    public String sellerOrderId;
    public String message;
    public App app;

    public static class App {
        public String accessToken;
    }
}
