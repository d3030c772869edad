/*
 * Gson binds the NotifyChargeStatus directive here by field name; missing nested objects stay
 * null.
 */
package com.baidu.duer.bot.directive.payload;

/**
 * NotifyChargeStatus 指令的 payload
 */
public class NotifyChargeStatusPayload {
    public String purchaseResult;
    public AuthorizationDetails authorizationDetails;
    public String baiduOrderReferenceId;
    public String sellerOrderId;
    public String message;

    public static class AuthorizationDetails {
        public AmountInfo authorizationAmount;
        public AmountInfo capturedAmount;
        /**
         * This is a primitive long, so a missing key yields 0 rather than null.
         */
        public long creationTimestamp;
    }
}
