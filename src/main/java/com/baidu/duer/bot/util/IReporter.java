/*
 * Declares event reporting as five onEvent overloads, each taking more of the AnalyticsData fields
 * in the order id, type, page, flag, and then value and description together. Every argument is
 * nullable, and eventType is marked with the EventType annotation.
 */
package com.baidu.duer.bot.util;

import android.support.annotation.Nullable;

/**
 * 事件上报
 */

public interface IReporter {

    void onEvent(@Nullable String eventId);

    void onEvent(@Nullable String eventId, @EventType @Nullable String eventType);

    void onEvent(@Nullable String eventId, @EventType @Nullable String eventType, @Nullable String eventPage);

    void onEvent(@Nullable String eventId, @EventType @Nullable String eventType, @Nullable String eventPage,
                 @Nullable String eventFlag);

    void onEvent(@Nullable String eventId, @EventType @Nullable String eventType, @Nullable String eventPage,
                 @Nullable String eventFlag, @Nullable String eventValue, @Nullable String eventDesc);

}
