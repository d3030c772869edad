package com.baidu.duer.bot.directive.payload;

/**
 * 金额信息
 */
public class AmountInfo {
    /**
     * 金额，如 "0.01"
     */
    public String amount;
}
