/*
 * Holds the seller's own order id inside a charge request.
 */
package com.baidu.duer.bot.event.payload;

/**
 * 子订单信息
 */
public class SellerOrderStructure {
    public String sellerOrderId;
}
