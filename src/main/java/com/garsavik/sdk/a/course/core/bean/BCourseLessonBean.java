/*
 * Column-course model: lesson metadata plus an ordered list of items, each with two images, a
 * media address, and free and unlock flags.
 */
package com.garsavik.sdk.a.course.core.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 专栏课（专题数据中的 xtLesson，/xtapi/zhuanlan/detailV2）
 */
public class BCourseLessonBean implements Serializable {

    /**
     * id and memberFree are boxed, so they stay null until set, unlike ItemsBean's int fields,
     * which start at 0.
     */
    private Integer id;
    private String title;
    private String pid;
    /**
     * VIDEO 或 AUDIO
     */
    private String mediaType;
    private Integer memberFree;
    private List<ItemsBean> items;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPid() {
        return pid;
    }

    public String getMediaType() {
        return mediaType;
    }

    public Integer getMemberFree() {
        return memberFree;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * Replaces the item list reference without copying it.
     */
    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * One lesson entry; image and image16x9 are two separate image URLs, and sdUrl is the only
     * media address it carries.
     */
    public static class ItemsBean implements Serializable {
        private int id;
        private String title;
        private String image;
        private String image16x9;
        private String sdUrl;
        private int free;
        private int unlockStatus;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getImage16x9() {
            return image16x9;
        }

        public String getSdUrl() {
            return sdUrl;
        }

        public int getFree() {
            return free;
        }

        public int getUnlockStatus() {
            return unlockStatus;
        }
    }
}
