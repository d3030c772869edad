package com.garsavik.sdk.a.course.core.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 专辑音频列表（/audioapi/albumItemsV2）
 */
public class BCourseAudioListBean implements Serializable {

    private AlbumBean album;
    private List<BCourseAudioBean.ItemsBean> items;

    public AlbumBean getAlbum() {
        return album;
    }

    public List<BCourseAudioBean.ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<BCourseAudioBean.ItemsBean> items) {
        this.items = items;
    }

    public static class AlbumBean implements Serializable {
        private Integer albumId;
        private String pid;
        private String title;
        /**
         * 6 登录限免专辑
         */
        private Integer memberFree;
        private Integer star;
        private Integer src;
        private String progressNs;
        private int program_count;
        private ThumbsBean thumbs;

        public Integer getAlbumId() {
            return albumId;
        }

        public void setAlbumId(Integer albumId) {
            this.albumId = albumId;
        }

        public String getPid() {
            return pid;
        }

        public String getTitle() {
            return title;
        }

        public Integer getMemberFree() {
            return memberFree;
        }

        public void setMemberFree(int memberFree) {
            this.memberFree = memberFree;
        }

        public Integer getStar() {
            return star;
        }

        public Integer getSrc() {
            return src;
        }

        public void setSrc(Integer src) {
            this.src = src;
        }

        public String getProgressNs() {
            return progressNs;
        }

        public int getProgram_count() {
            return program_count;
        }

        public ThumbsBean getThumbs() {
            return thumbs;
        }
    }

    public static class ThumbsBean implements Serializable {
        private String medium_thumb;

        public String getMedium_thumb() {
            return medium_thumb;
        }
    }
}
