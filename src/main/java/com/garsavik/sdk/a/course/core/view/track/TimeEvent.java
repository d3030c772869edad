/*
 * Event subtype that adds a public time field for a duration, next to the event type string it
 * passes up to Event.
 */
package com.garsavik.sdk.a.course.core.view.track;

/**
 * 计时事件
 *
 */
public class TimeEvent extends Event {

    // 计时长度
    public long time;

    public TimeEvent(String type) {
        super(type);
    }

    public static TimeEvent create(String type, long time) {
        return null;
    }
}
