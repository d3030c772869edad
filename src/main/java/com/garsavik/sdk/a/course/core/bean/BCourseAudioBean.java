/*
 * Serializable data of one audio album card and its item list; there are only getters, so the
 * fields are set reflectively.
 */
package com.garsavik.sdk.a.course.core.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 音频专辑卡片（专题数据中的 audioAlbum）
 */
public class BCourseAudioBean implements Serializable {

    private Integer id;
    private String pid;
    private String title;
    /**
     * 专辑详情，AlbumBean 的 JSON
     */
    private String detail;
    private Integer src;
    private Integer memberFree;
    /**
     * Null when the data has no items.
     */
    private List<ItemsBean> items;

    public Integer getId() {
        return id;
    }

    public String getPid() {
        return pid;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    public Integer getSrc() {
        return src;
    }

    public Integer getMemberFree() {
        return memberFree;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * One entry of the album's items list.
     */
    public static class ItemsBean implements Serializable {
        private Integer id;
        private String title;
        /**
         * A primitive int, so it reads 0 when absent, while the Integer fields stay null.
         */
        private int duration;
        private String sd_url;
        private String image16x9;
        /**
         * 1 免费，2 登录限免
         */
        private Integer free;
        /**
         * 1 已解锁
         */
        private Integer unlockStatus;

        public Integer getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getDuration() {
            return duration;
        }

        public String getSd_url() {
            return sd_url;
        }

        public String getImage16x9() {
            return image16x9;
        }

        /**
         * Null when absent, so check before unboxing, e.g. before comparing with 1.
         */
        public Integer getFree() {
            return free;
        }

        /**
         * Also an Integer that may be null; compare with 1 only after a null check.
         */
        public Integer getUnlockStatus() {
            return unlockStatus;
        }
    }
}
