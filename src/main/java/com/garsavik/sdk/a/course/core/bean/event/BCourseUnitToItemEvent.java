/*
 * Immutable event handing the unit list to the item page.
 */
package com.garsavik.sdk.a.course.core.bean.event;

import com.garsavik.sdk.a.course.core.bean.BCourseUnitBean;

import java.util.List;

/**
 * 单元列表（进入单元后下发给小课页面）
 */
public class BCourseUnitToItemEvent {

    private final List<BCourseUnitBean> listUnit;

    /**
     * Keeps the caller's list reference, so later changes to that list show through getListUnit.
     */
    public BCourseUnitToItemEvent(List<BCourseUnitBean> listUnit) {
        this.listUnit = listUnit;
    }

    public List<BCourseUnitBean> getListUnit() {
        return listUnit;
    }
}
