/*
 * Keeps only resultStatus from the raw result map that the payment call returns.
 */
package com.garsavik.sdk.a.uc.manager.blh.third.data;

import java.util.Map;

/**
 * 支付宝 PayTask.payV2 返回的结果；resultStatus 为 "9000" 表示支付成功
 */
public class AliPayResult {

    private String resultStatus;

    /**
     * rawResult must not be null; if the map has no resultStatus key, the status stays null.
     */
    public AliPayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
