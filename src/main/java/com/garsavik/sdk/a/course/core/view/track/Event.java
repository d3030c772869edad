/*
 * Holds one tracking event's type in a public, mutable field.
 */
package com.garsavik.sdk.a.course.core.view.track;

/**
 * 统计事件：类型
 */
public class Event {

    public String type;

    public Event(String type) {
        this.type = type;
    }
}
