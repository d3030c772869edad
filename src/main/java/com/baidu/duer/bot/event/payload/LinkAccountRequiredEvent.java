/*
 * Wraps a LinkAccountRequiredEventPayload with the fixed bot_app_sdk LinkAccountRequired header;
 * only the payload varies per instance.
 */
package com.baidu.duer.bot.event.payload;

/**
 * 请求账户关联事件
 */
public class LinkAccountRequiredEvent {
    final EventHeader header = new EventHeader("ai.dueros.device_interface.bot_app_sdk", "LinkAccountRequired");
    final LinkAccountRequiredEventPayload payload;

    public LinkAccountRequiredEvent(LinkAccountRequiredEventPayload payload) {
        this.payload = payload;
    }
}
