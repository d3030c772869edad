/*
 * Mutable holder pairing a dpid string with a link string; the constructor sets both, and the
 * setters replace either one without validation.
 */
package com.garsavik.aic.common.bean;

public class LinkBean {
    private String dpid;
    private String link;

    public LinkBean(String dpid, String link) {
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
