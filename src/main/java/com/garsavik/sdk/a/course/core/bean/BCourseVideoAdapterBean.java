/*
 * Mutable row model for the list beside the video player; every field has a setter, so entries can
 * be filled from either a video item or a lesson item.
 */
package com.garsavik.sdk.a.course.core.bean;

import java.io.Serializable;

/**
 * 视频播放页右侧列表的一项（视频或专栏课）
 */
public class BCourseVideoAdapterBean implements Serializable {

    /**
     * image, title, url, free and unlockStatus match BCourseVideoBean.ItemsBean; a lesson item
     * names its address sdUrl instead of url.
     */
    private String image;
    private String title;
    private String url;
    private int free;
    private int unlockStatus;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getFree() {
        return free;
    }

    public void setFree(int free) {
        this.free = free;
    }

    public int getUnlockStatus() {
        return unlockStatus;
    }

    public void setUnlockStatus(int unlockStatus) {
        this.unlockStatus = unlockStatus;
    }
}
