/*
 * Pairs a dpid with a link string. The only constructor takes both values, and the setters can
 * change them later.
 */
package com.garsavik.sdk.a.jssdk.jssdk.impl.dto;

public class LinkDto {
    private String dpid;
    private String link;

    public LinkDto(String dpid, String link) {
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
