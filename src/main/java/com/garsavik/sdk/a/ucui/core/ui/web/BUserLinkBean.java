/*
 * Holds a mutable pair of strings, a dpid and a link, set together by the constructor and
 * changeable later through the setters.
 */
package com.garsavik.sdk.a.ucui.core.ui.web;

public class BUserLinkBean {

    private String dpid;
    private String link;


    public BUserLinkBean(String dpid, String link) {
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
