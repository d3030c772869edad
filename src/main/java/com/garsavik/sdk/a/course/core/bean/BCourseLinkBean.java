/*
 * Pairs a dpid with a link for a jump; both come in through the only constructor and can be
 * replaced by setters, and a non-empty dpid marks an H5 jump.
 */
package com.garsavik.sdk.a.course.core.bean;

/**
 * AIC跳转对象
 */
public class BCourseLinkBean {
    /**
     * 不为空，说明跳H5，例如ai课
     */
    private String dpid;
    /**
     * 跳转链接
     */
    private String link;

    public BCourseLinkBean(String dpid, String link) {
        this.dpid = dpid;
        this.link = link;
    }

    public String getDpid() {
        return dpid;
    }

    public void setDpid(String dpid) {
        this.dpid = dpid;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
