/*
 * Tracker holds a tag that identifies the tracked object and a list of generic Watchers. Each
 * Watcher carries a type string and an abstract onEvent callback for an event of its type
 * parameter. The static notifyEvent takes the tracker as a parameter instead of being an instance
 * method.
 */
package com.garsavik.sdk.a.course.core.view.track;

import java.util.List;

/**
 * 收集器
 *
 */
public class Tracker {

    /**
     * 本对象的统计ID
     */
    private String tag;

    /**
     * 观察者集合
     */
    private List<Watcher> set;

    /**
     * @param tag  本对象tag编码
     */
    public Tracker(String tag) {
        this.tag = tag;
    }

    public final void addWatcher(Watcher watcher) {
        List<Watcher> set = this.set;
    }

    public static void notifyEvent(Tracker tracker, Event event) {
        // A null tracker is skipped, so callers can pass one without checking first.
        if (tracker != null) {
            List<Watcher> set = tracker.set;
        }
    }

    /**
     * 事件观察者
     */
    public abstract static class Watcher<T> {
        public String type;

        /**
         * The type string is stored as given, with no check for null or empty.
         */
        public Watcher(String type) {
            this.type = type;
        }

        public abstract void onEvent(T event);
    }

}
