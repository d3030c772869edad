/*
 * Holds an app's package name and display name as plain get and set properties with no checks.
 */
package com.garsavik.sdk.a.jssdk.jssdk.impl.dto;

public class AppInfoDto {
    private String pkg; // 包名
    private String title; // 应用名称

    public String getPkg() {
        return pkg;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
