/*
 * Immutable course SDK settings assembled through a fluent Builder. They cover debug mode, an id,
 * the API version, free quotas for regular users and members, deployment mode, login prompt text,
 * router host and an assistant id. BAiCourseSdk reads isDebug to set up its database.
 */
package com.garsavik.sdk.a.course.api.config;

public class BCourseConfig {

    /**
     * 是否调试模式
     */
    private boolean isDebug = false;

    /**
     * cpId
     */
    private String cpId;

    /**
     * 接口版本号
     */
    private String apiVersion;

    /**
     * 限免数量
     */
    private int maxFree;

    /**
     * 会员限免数量
     */
    private int maxMemberFree;

    /**
     * 是否是联合部署
     */
    private boolean isUnity;

    /**
     * 打开登录页面的提示
     */
    private String loginTips;

    /**
     * 路由host
     */
    private String routerHost;

    /**
     * 阿里精灵ID
     */
    private String aligenieId;

    /**
     * Copies each builder field once; with no setters, later builder changes do not reach an
     * already built config.
     */
    private BCourseConfig(Builder builder) {
        this.isDebug = builder.isDebug;
        this.cpId = builder.cpId;
        this.apiVersion = builder.apiVersion;
        this.maxFree = builder.maxFree;
        this.maxMemberFree = builder.maxMemberFree;
        this.isUnity = builder.isUnity;
        this.loginTips = builder.loginTips;
        this.routerHost = builder.routerHost;
        this.aligenieId = builder.aligenieId;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public String getCpId() {
        return cpId;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public int getMaxFree() {
        return maxFree;
    }

    public int getMaxMemberFree() {
        return maxMemberFree;
    }

    public boolean isUnity() {
        return isUnity;
    }

    public String getLoginTips() {
        return loginTips;
    }

    public String getRouterHost() {
        return routerHost;
    }

    public String getAligenieId() {
        return aligenieId;
    }

    public static final class Builder {
        private boolean isDebug;
        private String cpId;
        private String apiVersion;
        private int maxFree;
        private int maxMemberFree;
        private boolean isUnity;
        private String loginTips;
        private String routerHost;
        private String aligenieId;


        /**
         * Fields left unset stay false, 0 or null.
         */
        public Builder() {
        }

        /**
         * Presets the debug flag, deployment mode and id; the remaining fields go through the
         * chained setters.
         */
        public Builder(boolean isDebug, boolean isUnity, String cpId) {
            this.isDebug = isDebug;
            this.isUnity = isUnity;
            this.cpId = cpId;
        }

        public Builder routerHost(String val) {
            routerHost = val;
            return this;
        }

        public Builder apiVersion(String val) {
            apiVersion = val;
            return this;
        }

        public Builder isUnity(boolean val) {
            isUnity = val;
            return this;
        }

        public Builder loginTips(String val) {
            loginTips = val;
            return this;
        }

        /**
         * Sets both quotas together, so one cannot be set without the other.
         */
        public Builder withLimitedFree(int maxFree, int maxMemberFree) {
            this.maxFree = maxFree;
            this.maxMemberFree = maxMemberFree;
            return this;
        }

        public Builder withAligenieId(String aligenieId) {
            this.aligenieId = aligenieId;
            return this;
        }

        /**
         * Each call snapshots the builder's current values, so one builder can produce several
         * configs.
         */
        public BCourseConfig build() {
            return new BCourseConfig(this);
        }
    }
}
