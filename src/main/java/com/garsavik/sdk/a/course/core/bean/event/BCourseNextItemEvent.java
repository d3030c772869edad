/*
 * Immutable event carrying the list position of the item to open next.
 */
package com.garsavik.sdk.a.course.core.bean.event;

/**
 * 学完一小课后打开下一项（按位置）
 */
public class BCourseNextItemEvent {

    private final int itemPosition;

    public BCourseNextItemEvent(int itemPosition) {
        this.itemPosition = itemPosition;
    }

    public int getItemPosition() {
        return itemPosition;
    }
}
