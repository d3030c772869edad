/*
 * Immutable namespace and name pair; it is package-private, so only the event classes in this
 * package can create headers.
 */
package com.baidu.duer.bot.event.payload;

/**
 * 上报 DuerOS 的事件头
 */
class EventHeader {
    final String namespace;
    final String name;

    EventHeader(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }
}
