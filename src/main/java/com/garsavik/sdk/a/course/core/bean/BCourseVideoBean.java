/*
 * Video album model from topic data: album id, names, product id, member-free flag, a total count
 * and a list of video items.
 */
package com.garsavik.sdk.a.course.core.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 视频专辑（专题数据中的 videoSubcate，/api/v1/bv/videoV2）
 */
public class BCourseVideoBean implements Serializable {

    /**
     * subcateid and memberFree are boxed and stay null until set.
     */
    private Integer subcateid;
    private String subcatename2;
    private String pid;
    private Integer memberFree;
    /**
     * totalCount is an int starting at 0, stored apart from items and not derived from the list
     * size.
     */
    private int totalCount;
    private List<ItemsBean> items;

    public Integer getSubcateid() {
        return subcateid;
    }

    public String getSubcatename2() {
        return subcatename2;
    }

    public String getPid() {
        return pid;
    }

    public Integer getMemberFree() {
        return memberFree;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * Replaces the list reference without copying.
     */
    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * One video; vid is an int id, url its address, and free and unlockStatus are int flags
     * starting at 0.
     */
    public static class ItemsBean implements Serializable {
        private int vid;
        private String title;
        private String image;
        private String url;
        private int free;
        private int unlockStatus;

        public int getVid() {
            return vid;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getUrl() {
            return url;
        }

        public int getFree() {
            return free;
        }

        public int getUnlockStatus() {
            return unlockStatus;
        }
    }
}
