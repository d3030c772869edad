/*
 * Holds a list of apps with their install status. Each AppListDto entry pairs a package name with
 * an installed flag and an iOS URL scheme string.
 */
package com.garsavik.sdk.a.jssdk.jssdk.impl.dto;

import java.util.List;

/**
 * @name 描述：获取app安装列表的Dto
 */

public class AppListDataDto {

    private List<AppListDto> appList;

    public List<AppListDto> getAppList() {
        return appList;
    }

    public void setAppList(List<AppListDto> appList) {
        this.appList = appList;
    }

    public static class AppListDto {
        /**
         * Under bean naming, the accessors isInstalled() and setInstalled() describe a property
         * called installed rather than isInstalled. That is the key a getter-based serializer such
         * as fastjson writes.
         */
        private boolean isInstalled; // 是否已经安装
        private String pkg; // 程序对应的包名
        private String iosUrlSchemes;

        public boolean isInstalled() {
            return isInstalled;
        }

        public void setInstalled(boolean installed) {
            isInstalled = installed;
        }

        public String getPkg() {
            return pkg;
        }

        public void setPkg(String pkg) {
            this.pkg = pkg;
        }

        public String getIosUrlSchemes() {
            return iosUrlSchemes;
        }

        public void setIosUrlSchemes(String iosUrlSchemes) {
            this.iosUrlSchemes = iosUrlSchemes;
        }
    }

}
