/*
 * Carries cateId, secId, unitId and itemId plus the replay flag as plain ints. Any field never set
 * stays 0, so an unset replay is never 1.
 */
package com.garsavik.sdk.a.jssdk.jssdk.impl.dto;

public class LevelDto {
    private int cateId; // 大分类id
    private int secId; // 单元id
    private int unitId; // 单元组id
    private int itemId; // 试题id
    private int replay; // 1为重玩

    public int getCateId() {
        return cateId;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    public int getSecId() {
        return secId;
    }

    public void setSecId(int secId) {
        this.secId = secId;
    }

    public int getUnitId() {
        return unitId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getReplay() {
        return replay;
    }

    public void setReplay(int replay) {
        this.replay = replay;
    }
}
