/*
 * Describes a clicked link: its url and an initiator whose type marks what triggered the click.
 */
package com.baidu.duer.bot.event.payload;

/**
 * 链接点击事件的 payload
 */
public class LinkClickedEventPayload {
    /**
     * 被点击的链接，如 dueros://botId/xxx
     */
    public String url;
    public Initiator initiator;

    /**
     * 点击的发起方
     */
    public static class Initiator {
        /**
         * 发起方类型，如 "AUTO_TRIGGER"
         */
        public String type;

        /**
         * Sets the type once at construction; the field stays public and mutable afterwards.
         */
        public Initiator(String type) {
            this.type = type;
        }
    }
}
