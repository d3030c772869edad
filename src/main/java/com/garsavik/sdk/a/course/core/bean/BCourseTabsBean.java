/*
 * Holds the settings of one tab as plain fields: names, slot, title, page type, images, a colour,
 * a web page URL and two int ids. Every setter stores its value unchanged, so the ten String
 * fields stay null and the two ids stay 0 until set.
 */
package com.garsavik.sdk.a.course.core.bean;

import java.io.Serializable;

public class BCourseTabsBean implements Serializable {

    private String backImage;
    private String tabName;
    private String tabSlot;
    private String bannerType;
    private String tabTitle;
    /**
     * Kept as a String; this class does not parse or check the colour format.
     */
    private String backColor;
    private String pageType;
    private String webPageUrl;
    /**
     * icon and iconUnselect are separate values with no fallback between them, so either may be
     * null while the other is set.
     */
    private String icon;
    private String iconUnselect;
    /**
     * Both ids are ints, so an id that was never set reads 0, the same as a real id of 0.
     */
    private int aicPageZhuanlanId;
    private int aicPageCateId;

    public String getBackImage() {
        return backImage;
    }

    public void setBackImage(String backImage) {
        this.backImage = backImage;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public String getTabSlot() {
        return tabSlot;
    }

    public void setTabSlot(String tabSlot) {
        this.tabSlot = tabSlot;
    }

    public String getBannerType() {
        return bannerType;
    }

    public void setBannerType(String bannerType) {
        this.bannerType = bannerType;
    }

    public String getTabTitle() {
        return tabTitle;
    }

    public void setTabTitle(String tabTitle) {
        this.tabTitle = tabTitle;
    }

    public String getBackColor() {
        return backColor;
    }

    public void setBackColor(String backColor) {
        this.backColor = backColor;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    /**
     * Returns the URL exactly as set, without validation.
     */
    public String getWebPageUrl() {
        return webPageUrl;
    }

    public void setWebPageUrl(String webPageUrl) {
        this.webPageUrl = webPageUrl;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconUnselect() {
        return iconUnselect;
    }

    public void setIconUnselect(String iconUnselect) {
        this.iconUnselect = iconUnselect;
    }

    public int getAicPageZhuanlanId() {
        return aicPageZhuanlanId;
    }

    public void setAicPageZhuanlanId(int aicPageZhuanlanId) {
        this.aicPageZhuanlanId = aicPageZhuanlanId;
    }

    public int getAicPageCateId() {
        return aicPageCateId;
    }

    public void setAicPageCateId(int aicPageCateId) {
        this.aicPageCateId = aicPageCateId;
    }
}
