package com.garsavik.sdk.a.course.core.bean;

import java.io.Serializable;

/**
 * 课程答题星星数据
 */
public class BCourseDataStarBean implements Serializable {
    /**
     * 累计星级
     */
    private int userStarCount;
    /**
     * 当前已获得星星
     */
    private int userStarNum;
    /**
     * 答过题之前的星级
     */
    private int userBeforeStar;
    /**
     * 是否是满星
     */
    private boolean isMaxCount;
    /**
     * 满星状态下才有意义，true->累计显示
     */
    private boolean isCumulation;

    /**
     * The no-argument constructor leaves both counts at 0 and both flags false. Fill the fields in
     * through the setters.
     */
    public BCourseDataStarBean() {

    }

    /**
     * @param userStarCount 是已答题的累计星数
     * @param userStarNum   是当前已获得星星
     * @param isMaxCount    是否是满星
     * @param isCumulation  满星状态下才有意义，true->累计显示
     */
    public BCourseDataStarBean(int userStarCount, int userStarNum, boolean isMaxCount, boolean isCumulation) {
        // userBeforeStar is not a parameter here, so it stays 0 until setUserBeforeStar is called.
        this.userStarCount = userStarCount;
        this.userStarNum = userStarNum;
        this.isMaxCount = isMaxCount;
        this.isCumulation = isCumulation;
    }

    /**
     * @return 累计星级
     */
    public int getUserStarCount() {
        return userStarCount;
    }

    /**
     * @param userStarCount 累计星级
     */
    public void setUserStarCount(int userStarCount) {
        this.userStarCount = userStarCount;
    }

    /**
     * @return 当前已获得星星
     */
    public int getUserStarNum() {
        return userStarNum;
    }

    /**
     * @param userStarNum 当前已获得星星
     */
    public void setUserStarNum(int userStarNum) {
        this.userStarNum = userStarNum;
    }

    /**
     * @return 答过题之前的星级
     */
    public int getUserBeforeStar() {
        return userBeforeStar;
    }

    /**
     * @param userBeforeStar 答过题之前的星级
     */
    public void setUserBeforeStar(int userBeforeStar) {
        this.userBeforeStar = userBeforeStar;
    }

    /**
     * @return true 是满星
     */
    public boolean isMaxCount() {
        return isMaxCount;
    }

    /**
     * @param maxCount 是否是满星
     */
    public void setMaxCount(boolean maxCount) {
        isMaxCount = maxCount;
    }

    /**
     * The result only has meaning when isMaxCount() is true. In that case, true means the stars
     * are shown as a running total.
     */
    public boolean isCumulation() {
        return isCumulation;
    }

    /**
     * @param cumulation 满星状态下才有意义，true->累计显示
     */
    public void setCumulation(boolean cumulation) {
        isCumulation = cumulation;
    }
}
