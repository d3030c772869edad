/*
 * Eagerly created singleton IReporter. Each shorter onEvent overload forwards to a longer one with
 * null for the missing argument, until the six-argument form builds an AnalyticsData and uploads
 * it through BotSdk.
 */
package com.baidu.duer.botsdk.util;

import com.baidu.duer.bot.util.AnalyticsData;
import com.baidu.duer.bot.util.IReporter;
import com.baidu.duer.botsdk.BotSdk;

/**
 * 把 SDK 内部的统计事件作为 AnalyticsData 上传给 DuerOS
 */
public class ClientAnalyticsAdapter implements IReporter {
    private static final ClientAnalyticsAdapter INSTANCE = new ClientAnalyticsAdapter();

    public static ClientAnalyticsAdapter getInstance() {
        return INSTANCE;
    }

    @Override
    public void onEvent(String eventId) {
        onEvent(eventId, null);
    }

    @Override
    public void onEvent(String eventId, String eventType) {
        onEvent(eventId, eventType, null);
    }

    @Override
    public void onEvent(String eventId, String eventType, String eventPage) {
        onEvent(eventId, eventType, eventPage, null);
    }

    @Override
    public void onEvent(String eventId, String eventType, String eventPage, String eventFlag) {
        // Skips straight from four to six arguments, setting eventValue and eventDesc to null
        // together.
        onEvent(eventId, eventType, eventPage, eventFlag, null, null);
    }

    @Override
    public void onEvent(String eventId, String eventType, String eventPage, String eventFlag,
                        String eventValue, String eventDesc) {
        // Example: onEvent("x", "show") becomes onEvent("x", "show", null, null, null, null), so
        // every unset field reaches the builder as null.
        BotSdk.getInstance().uploadAnalyticsData(new AnalyticsData.AnalyticsDataBuilder()
                .setEventId(eventId)
                .setEventType(eventType)
                .setEventPage(eventPage)
                .setEventFlag(eventFlag)
                .setEventValue(eventValue)
                .setEventDesc(eventDesc)
                .build());
    }
}
