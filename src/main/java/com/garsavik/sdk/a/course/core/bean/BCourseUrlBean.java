/*
 * Link-card model from topic data: a list of cards, each pairing an image with a target URL.
 */
package com.garsavik.sdk.a.course.core.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 专题数据中的链接卡片：图片（.svga 为动画）与跳转地址
 */
public class BCourseUrlBean implements Serializable {

    /**
     * items is null until set, so readers must check it before iterating.
     */
    private List<Items> items;

    public List<Items> getItems() {
        return items;
    }

    public static class Items implements Serializable {
        private String image;
        private String url;

        public String getImage() {
            return image;
        }

        public String getUrl() {
            return url;
        }
    }
}
