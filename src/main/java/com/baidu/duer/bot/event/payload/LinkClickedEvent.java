/*
 * Wraps a click payload with the fixed screen LinkClicked header; both header and payload are
 * final.
 */
package com.baidu.duer.bot.event.payload;

/**
 * 用户点击链接事件
 */
public class LinkClickedEvent {
    final EventHeader header = new EventHeader("ai.dueros.device_interface.screen", "LinkClicked");
    final LinkClickedEventPayload payload;

    public LinkClickedEvent(LinkClickedEventPayload payload) {
        this.payload = payload;
    }
}
