/*
 * Pairs a fixed bot_app_sdk ChargeRequired header with a caller-supplied payload; when written
 * with Gson, the two fields become "header" and "payload".
 */
package com.baidu.duer.bot.event.payload;

/**
 * 请求支付事件
 */
public class ChargeEvent {
    final EventHeader header = new EventHeader("ai.dueros.device_interface.bot_app_sdk", "ChargeRequired");
    final ChargeRequiredEventPayload payload;

    public ChargeEvent(ChargeRequiredEventPayload payload) {
        this.payload = payload;
    }
}
