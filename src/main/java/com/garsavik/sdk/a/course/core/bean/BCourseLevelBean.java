/*
 * Holds one item of a series as plain mutable fields, each with a getter and setter that store and
 * return the value unchanged, with no checks or conversion. Fields never set keep Java defaults:
 * null for the Strings, 0 for the ints and false for the booleans. The class is Serializable, and
 * every field is a String, int or boolean, so an instance serializes without any further types.
 */
package com.garsavik.sdk.a.course.core.bean;

import java.io.Serializable;

/**
 * 单集对应的items数据类
 */
public class BCourseLevelBean implements Serializable {
    private int pos;//在系列集数中的位置，从0开始
    private boolean isDone;
    /**
     * Read through either getDataReady or isDataReady; both return this same field.
     */
    private boolean dataReady;
    private String itemId;         //小课id

    private String name;           //小课名称
    private String coverVer;       //竖向封面
    private String coverHor;       //横向封面
    private String coverHor2;      //tv横向封面
    private int type;              //类型
    private int subType;           //该资源类型的小分类（颗粒化）
    private String resourceId;     //资源id
    /**
     * Left unset, status reads 0, which is neither of the two values listed here.
     */
    private int status;            //1.可上架阶段 2.上架阶段
    private boolean isGrayscale;   //是否灰度展示
    private String resourceUrl;    //课程所需的URL地址
    private boolean nativeReport;  //true-要用客户端打点，false-不走原生打点

    /**
     * An unset free reads 0, which on this scale means a VIP course, not a free one.
     */
    private int free;     // 0-VIP课程 1-免费课程
    /**
     * Kept as a raw String; this class does not parse it, so the reader must know the format for
     * the item's type.
     */
    private String extData; //扩展数据，不同业务类型的item，这个数据格式可能不一样
    private int studyStatus; // 0-未学习 1-已学习
    /**
     * Like studyStatus, an unset value reads 0, which is the locked state on this scale.
     */
    private int unlockStatus; //解锁状态 0 - 未解锁 1 - 已解锁 2- 自然解锁

    public boolean getDataReady() {
        return dataReady;
    }

    public void setDataReady (boolean dataReady) {
        this.dataReady = dataReady;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public boolean isDone() {
        return isDone;
    }

    public void setDone(boolean done) {
        isDone = done;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverVer() {
        return coverVer;
    }

    public void setCoverVer(String coverVer) {
        this.coverVer = coverVer;
    }

    public String getCoverHor() {
        return coverHor;
    }

    public void setCoverHor(String coverHor) {
        this.coverHor = coverHor;
    }

    public void setCoverHor2(String coverHor2) {
        this.coverHor2 = coverHor2;
    }

    public String getCoverHor2() {
        return coverHor2;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isGrayscale() {
        return isGrayscale;
    }

    public void setGrayscale(boolean grayscale) {
        isGrayscale = grayscale;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public boolean isNativeReport() {
        return nativeReport;
    }

    public void setNativeReport(boolean nativeReport) {
        this.nativeReport = nativeReport;
    }

    /**
     * Returns the same field as getDataReady; setDataReady is the only method here that writes it.
     */
    public boolean isDataReady() {
        return dataReady;
    }

    public int getFree() {
        return free;
    }

    public void setFree(int free) {
        this.free = free;
    }

    public String getExtData() {
        return extData;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    public int getStudyStatus() {
        return studyStatus;
    }

    public void setStudyStatus(int studyStatus) {
        this.studyStatus = studyStatus;
    }

    public int getUnlockStatus() {
        return unlockStatus;
    }

    public void setUnlockStatus(int unlockStatus) {
        this.unlockStatus = unlockStatus;
    }
}
