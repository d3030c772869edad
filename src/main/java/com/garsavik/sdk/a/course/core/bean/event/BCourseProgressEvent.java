/*
 * Immutable completion event; the constructor takes type, cateId, secId, unitId and itemId in that
 * order, and only cateId and itemId have getters.
 */
package com.garsavik.sdk.a.course.core.bean.event;

/**
 * 某一小课学完（type: unity、picture 等）
 */
public class BCourseProgressEvent {

    private final String type;
    private final String cateId;
    private final String secId;
    private final String unitId;
    private final String itemId;

    /**
     * All five parameters are Strings, so swapping two arguments still compiles.
     */
    public BCourseProgressEvent(String type, String cateId, String secId, String unitId, String itemId) {
        this.type = type;
        this.cateId = cateId;
        this.secId = secId;
        this.unitId = unitId;
        this.itemId = itemId;
    }

    public String getCateId() {
        return cateId;
    }

    public String getItemId() {
        return itemId;
    }
}
