/*
 * Holds the update-check result with getters only and no setters or constructor, so its values are
 * set reflectively, e.g. by a JSON parser.
 */
package com.garsavik.sdk.a.appupdate.core.entity;

/**
 * 检查更新接口 /api/update/checkUpdate 的 result
 */
public class BAppUpdateDescBean {
    //1 = 有新版本
    private int show;
    //1 = 强制更新
    private int forceUpdate;
    private String title;
    private String desc;
    //最新的版本号
    private String currentVersion;
    //安装包下载地址
    private String sourceUrl;

    public int getShow() {
        return show;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }
}
