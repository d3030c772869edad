/*
 * Holds six int fields: category, sec, unit and item ids, plus blhStar and comboNum, with plain
 * accessors. Because they are primitives, any field never set, for example one absent from parsed
 * JSON, stays 0. A real 0 therefore cannot be told apart from a missing value.
 */
package com.garsavik.sdk.a.jssdk.jssdk.impl.dto;

public class UserStarDto {
    private int cateId; // 大分类id
    private int secId; // 单元id
    private int unitId;// 单元组id
    private int itemId; // 试题id
    private int blhStar; //星星数
    private int comboNum;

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

    public int getBlhStar() {
        return blhStar;
    }

    public void setBlhStar(int blhStar) {
        this.blhStar = blhStar;
    }

    public int getComboNum() {
        return comboNum;
    }

    public void setComboNum(int comboNum) {
        this.comboNum = comboNum;
    }
}
