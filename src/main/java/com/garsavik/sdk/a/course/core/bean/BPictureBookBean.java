/*
 * Picture-book model: the zip URL, completion and follow-read flags, series and download category,
 * tags and titles; the same object serves as the download record's extra data.
 */
package com.garsavik.sdk.a.course.core.bean;

import java.io.Serializable;

/**
 * 绘本：zip 地址（也是下载 key）、学习状态与所属；下载记录的 extra 也是它
 */
public class BPictureBookBean implements Serializable {

    /**
     * url, done and secId are the only fields with setters, so the address and the progress flags
     * can be updated in place while the rest stay read-only.
     */
    private String url;
    /**
     * 非 0 为已学完
     */
    private int done;
    /**
     * 1 为每页都需跟读
     */
    private int secId;
    private String seriesId;
    private String downloadCategory;
    private String tags;
    private String title2;
    private String desc;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getDone() {
        return done;
    }

    public void setDone(int done) {
        this.done = done;
    }

    public int getSecId() {
        return secId;
    }

    public void setSecId(int secId) {
        this.secId = secId;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public String getDownloadCategory() {
        return downloadCategory;
    }

    public String getTags() {
        return tags;
    }

    public String getTitle2() {
        return title2;
    }

    public String getDesc() {
        return desc;
    }
}
