/*
 * Holds a popup list: a viewConfig string, a version and a list of MoreItemsBean entries. Each
 * entry carries ids, type strings, a title and a DataBean whose four fields hold typed resource
 * beans. Every number and flag here is a boxed Integer or Boolean, so a value that was never set
 * comes back null rather than 0 or false.
 */
package com.garsavik.sdk.a.course.core.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 佩奇不懂英语弹窗列表
 */
public class BCourseSlotBean implements Serializable {

    private String viewConfig;
    private Integer version;
    private List<MoreItemsBean> more_items;

    public List<MoreItemsBean> getMore_items() {
        return more_items;
    }

    public void setMore_items(List<MoreItemsBean> more_items) {
        this.more_items = more_items;
    }

    public String getViewConfig() {
        return viewConfig;
    }

    public void setViewConfig(String viewConfig) {
        this.viewConfig = viewConfig;
    }

    /**
     * Returns the boxed Integer unchanged, so it is null when no version was set, and unboxing it
     * to int then throws NullPointerException.
     */
    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    /**
     * Plain holder for one list entry; it stores what it is given and does not check that
     * contentType, viewType and actionType agree with the DataBean it carries.
     */
    public static class MoreItemsBean implements Serializable {

        private Integer id;
        private String contentType;
        private String viewType;
        private String actionType;
        private Integer contentId;
        private String actionValue;
        private DataBean data;
        private String title;
        private String viewParams;
        private Boolean selfKey;
        private Integer hasItems;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getContentType() {
            return contentType;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public String getViewType() {
            return viewType;
        }

        public void setViewType(String viewType) {
            this.viewType = viewType;
        }

        public String getActionType() {
            return actionType;
        }

        public void setActionType(String actionType) {
            this.actionType = actionType;
        }

        public Integer getContentId() {
            return contentId;
        }

        public void setContentId(Integer contentId) {
            this.contentId = contentId;
        }

        public String getActionValue() {
            return actionValue;
        }

        public void setActionValue(String actionValue) {
            this.actionValue = actionValue;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getViewParams() {
            return viewParams;
        }

        public void setViewParams(String viewParams) {
            this.viewParams = viewParams;
        }

        /**
         * Returns the boxed value as is, so a test like if (item.getSelfKey()) throws
         * NullPointerException when selfKey was never set.
         */
        public Boolean getSelfKey() {
            return selfKey;
        }

        public void setSelfKey(Boolean selfKey) {
            this.selfKey = selfKey;
        }

        /**
         * hasItems is an Integer, not a Boolean, and reads null when unset.
         */
        public Integer getHasItems() {
            return hasItems;
        }

        public void setHasItems(Integer hasItems) {
            this.hasItems = hasItems;
        }

        /**
         * Four typed slots for the resource an entry points to; nothing here ties the filled slot
         * to contentType, so callers pick the getter and must handle null for the slots that were
         * not set.
         */
        public static class DataBean implements Serializable {

            private BCourseAudioBean audioAlbum;
            private BCourseLessonBean xtLesson;
            private BCourseVideoBean videoSubcate;
            private BCourseUrlBean url;


            public BCourseVideoBean getVideoSubcate() {
                return videoSubcate;
            }

            public void setVideoSubcate(BCourseVideoBean videoSubcate) {
                this.videoSubcate = videoSubcate;
            }

            public BCourseAudioBean getAudioAlbum() {
                return audioAlbum;
            }

            public void setAudioAlbum(BCourseAudioBean audioAlbum) {
                this.audioAlbum = audioAlbum;
            }

            public BCourseLessonBean getXtLesson() {
                return xtLesson;
            }

            public void setXtLesson(BCourseLessonBean xtLesson) {
                this.xtLesson = xtLesson;
            }

            public BCourseUrlBean getUrl() {
                return url;
            }

            public void setUrl(BCourseUrlBean url) {
                this.url = url;
            }
        }
    }
}
