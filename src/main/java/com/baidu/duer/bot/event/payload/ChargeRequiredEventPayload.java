/*
 * Request body for a charge: packageName plus the Baidu Pay block, which nests the authorization
 * amount and note and the seller order id.
 */
package com.baidu.duer.bot.event.payload;

import com.baidu.duer.bot.directive.payload.AmountInfo;

/**
 * 请求支付事件的 payload
 */
public class ChargeRequiredEventPayload {
    public ChargeBaiduPay chargeBaiduPay;
    public String packageName;

    public static class ChargeBaiduPay {
        public AuthorizeAttribute authorizeAttributes;
        public SellerOrderStructure sellerOrderAttributes;
    }

    public static class AuthorizeAttribute {
        public AmountInfo authorizationAmount;
        public String sellerAuthorizationNote;
    }
}
