/*
 * Holds one chapter of a course: ids, names, covers and counts, lock and unlock data, one
 * BCourseUserEquityBean and the list of BCourseLevelBean items in it; some fields come only from
 * K12 responses. Most counts and states are boxed Integers so a missing value stays null, and the
 * getters differ: some turn null into 0, others return it as is. itemCount, learnedCount, status
 * and free each have both an int and an Integer setter.
 */
package com.garsavik.sdk.a.course.core.bean;

import java.io.Serializable;
import java.util.List;

public class BCourseUnitBean implements Serializable {
    private String unitId;         //章节id
    private String name;           //章节名称
    private String coverVer;       //竖向封面
    private String coverHor;       //横向封面
    private String coverHor2;      //tv横向封面
    private String coverTv; //TV竖向海报
    private String description; //课程描述
    private Integer itemCount; //item数目
    private String idxName; //第xx章
    private Integer learnedCount; //已查看小课资源的数目
    /**
     * Stored as a String, so compare it as text, for example "1".equals(getBgVoiceSwitch()), not
     * as a number.
     */
    private String bgVoiceSwitch; //背景音开关，0-关闭，1-开启

    private Integer videoDuration;//课程总时长 可能为空

    /**
     * getStatus turns a missing value into 0, which on this scale means not listed.
     */
    private Integer status;        //课程是否上架 0：未上架 1：已上架
    /**
     * 0-已解锁/免费章节
     * 1-未解锁，但可使用积分兑换陪护券解锁
     * 2-需要陪护券才能解锁
     * 3-未解锁，但可重号解锁
     */
    private int lock;          //课程是否上锁
    private Integer free;                 // 0-VIP课程 1-免费课程

    private BCourseUserEquityBean userData;  //权益返回  1个bean
    /**
     * An int, so an unset value reads 0, which on this scale means free.
     */
    private int unLockType;//0-免费，1-VIP，2-自然解锁，3-手动解锁
    /**
     * setItems stores the caller's list itself and getItems returns that same list, so changes
     * made through either reference show in this bean.
     */
    private List<BCourseLevelBean> items;

    //当前bean在所属系列中的position
    private int secPosition = 0;
    /**
     * K12返回字段
     */
    private Integer unitIdx;  //第几章
    private String cateId; //如英语课语文课id
    private String secId;  //小课id
    /**
     * k12返回数据，代表下一节课时间 0-则自然解锁
     */
    private Integer unlockTime;
    /**
     * k12返回数据
     */
    private String coverW13H18; //竖版封面
    private String coverW412H600; //横版子列表封面
    /**
     * k12返回数据
     */
    private Integer unlockStatus; //0-未解锁 1-已解锁

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getSecId() {
        return secId;
    }

    public void setSecId(String secId) {
        this.secId = secId;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverHor() {
        return coverHor;
    }

    public void setCoverHor(String coverHor) {
        this.coverHor = coverHor;
    }

    public String getIdxName() {
        return idxName;
    }

    public void setIdxName(String idxName) {
        this.idxName = idxName;
    }

    public String getCoverVer() {
        return coverVer;
    }

    public void setCoverVer(String coverVer) {
        this.coverVer = coverVer;
    }

    public int getItemCount() {
        // The field is an Integer but this getter returns int: a value the response left out
        // reads as 0, here and in getLearnedCount and getStatus. getFree still unboxes, so read it
        // only after free is set.
        return itemCount == null ? 0 : itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public int getLearnedCount() {
        return learnedCount == null ? 0 : learnedCount;
    }

    public void setLearnedCount(int learnedCount) {
        this.learnedCount = learnedCount;
    }

    public int getStatus() {
        return status == null ? 0 : status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getLock() {
        return lock;
    }

    public void setLock(int lock) {
        this.lock = lock;
    }

    public int getFree() {
        return free;
    }

    public void setFree(int free) {
        this.free = free;
    }

    public BCourseUserEquityBean getUserData() {
        return userData;
    }

    public void setUserData(BCourseUserEquityBean userData) {
        this.userData = userData;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getUnLockType() {
        return unLockType;
    }

    public void setUnLockType(int unLockType) {
        this.unLockType = unLockType;
    }

    public String getCoverHor2() {
        return coverHor2;
    }

    public void setCoverHor2(String coverHor2) {
        this.coverHor2 = coverHor2;
    }

    public String getCoverTv() {
        return coverTv;
    }

    public void setCoverTv(String coverTv) {
        this.coverTv = coverTv;
    }

    /**
     * Java picks this overload for an Integer argument and the int one for an int; only this one
     * can store null, after which getLearnedCount returns 0, and the same holds for setItemCount
     * and setStatus.
     */
    public void setLearnedCount(Integer learnedCount) {
        this.learnedCount = learnedCount;
    }

    public void setItemCount(Integer itemCount) {
        this.itemCount = itemCount;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Unlike setFree(int), this can store null, and getFree does not map null to 0.
     */
    public void setFree(Integer free) {
        this.free = free;
    }

    /**
     * Returns the stored Integer with no default, so null and 0 differ: 0 means natural unlock,
     * while null means none was set; check for null before comparing.
     */
    public Integer getUnlockTime() {
        return unlockTime;
    }

    public void setUnlockTime(Integer unlockTime) {
        this.unlockTime = unlockTime;
    }

    /**
     * Returns the boxed value as stored, unlike getStatus, so an unset unlockStatus reads null,
     * not 0.
     */
    public Integer getUnlockStatus() {
        return unlockStatus;
    }

    public void setUnlockStatus(Integer unlockStatus) {
        this.unlockStatus = unlockStatus;
    }

    public Integer getUnitIdx() {
        return unitIdx;
    }

    public void setUnitIdx(Integer unitIdx) {
        this.unitIdx = unitIdx;
    }

    public String getCoverW13H18() {
        return coverW13H18;
    }

    public void setCoverW13H18(String coverW13H18) {
        this.coverW13H18 = coverW13H18;
    }

    public String getCoverW412H600() {
        return coverW412H600;
    }

    public void setCoverW412H600(String coverW412H600) {
        this.coverW412H600 = coverW412H600;
    }

    /**
     * Returns the Integer as stored, so a missing duration is null; unbox it only after a null
     * check.
     */
    public Integer getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(Integer videoDuration) {
        this.videoDuration = videoDuration;
    }

    public List<BCourseLevelBean> getItems() {
        return items;
    }

    public void setItems(List<BCourseLevelBean> items) {
        this.items = items;
    }

    public String getBgVoiceSwitch() {
        return bgVoiceSwitch;
    }

    public void setBgVoiceSwitch(String bgVoiceSwitch) {
        this.bgVoiceSwitch = bgVoiceSwitch;
    }

    /**
     * secPosition starts at 0 from its initializer, so a unit never given a position reads as the
     * first in its series.
     */
    public int getSecPosition() {
        return secPosition;
    }

    public void setSecPosition(int secPosition) {
        this.secPosition = secPosition;
    }
}
