/*
 * Response model for an album's audio list: the album record plus its audio items, whose item type
 * comes from BCourseAudioBean.
 */
package com.garsavik.sdk.a.course.core.bean;

import com.garsavik.sdk.a.ucui.core.ui.bean.BUserBuyRecordBean;

import java.io.Serializable;
import java.util.List;

/**
 * 专辑音频列表（/audioapi/albumItemsV2）
 */
public class BCourseAudioListBean implements Serializable {

    /**
     * Reuses the album shape from the user's purchase records.
     */
    private AlbumBean album;
    private List<BCourseAudioBean.ItemsBean> items;

    public AlbumBean getAlbum() {
        return album;
    }

    public List<BCourseAudioBean.ItemsBean> getItems() {
        return items;
    }

    /**
     * setItems swaps the list reference; no copy is made.
     */
    public void setItems(List<BCourseAudioBean.ItemsBean> items) {
        this.items = items;
    }

    /**
     * 专辑即用户中心已购记录中的音频专辑
     */
    public static class AlbumBean extends BUserBuyRecordBean.UIAUDIOALBUMBean {
    }
}
