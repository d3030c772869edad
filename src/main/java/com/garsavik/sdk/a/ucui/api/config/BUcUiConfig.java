/*
 * Holds the SDK-wide UI settings: the run environment type, a debug flag, switches for cashier,
 * order record, parental control, personal recommendation and four third-party login options, plus
 * app ids and secrets for those logins and two pay integrations. Callers create it through the
 * nested Builder, which requires the environment type, and read it through getters; the public
 * no-arg constructor yields the field defaults instead.
 */
package com.garsavik.sdk.a.ucui.api.config;

import com.garsavik.sdk.a.uc.api.annotation.BEnvType;

public class BUcUiConfig {

    @BEnvType
    private String runEnvType;

    private boolean isDebug = false;

    /**
     * These two defaults of true apply only to the no-arg constructor; the builder path overwrites
     * every field from builder values.
     */
    private boolean showCashier = true;

    private boolean showOrderRecord = true;

    private boolean showParentControl = false;

    private boolean showPersonalRecommend = false;

    private boolean showWxLogin = false;

    private boolean showWxQrLogin = false;

    private boolean showDslLogin = false;

    private boolean showYxpLogin = false;

    // 央视频配置
    private String yxpAppId;
    private String yxpSecurity;

    // 大视听配置
    private String dslAppId;
    private String dslSecurity;

    // 联想平板配置
    private String lenovoAppId;

    // 小米回声配置
    private String miSoundAppId;

    public BUcUiConfig() {

    }

    @BEnvType
    public String getRunEnvType() {
        return runEnvType;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public boolean isShowCashier() {
        return showCashier;
    }

    public boolean isShowOrderRecord() {
        return showOrderRecord;
    }

    public boolean isShowParentControl() {
        return showParentControl;
    }

    public boolean isShowPersonalRecommend() {
        return showPersonalRecommend;
    }

    public boolean isShowWxLogin() {
        return showWxLogin;
    }

    public boolean isShowWxQrLogin() {
        return showWxQrLogin;
    }

    public boolean isShowDslLogin() {
        return showDslLogin;
    }

    public boolean isShowYxpLogin() {
        return showYxpLogin;
    }

    public String getYxpAppId() {
        return yxpAppId;
    }

    public String getYxpSecurity() {
        return yxpSecurity;
    }

    public String getDslAppId() {
        return dslAppId;
    }

    public String getDslSecurity() {
        return dslSecurity;
    }

    public String getLenovoAppId() {
        return lenovoAppId;
    }

    public String getMiSoundAppId() {
        return miSoundAppId;
    }

    /**
     * Copies every builder field, so the class-level defaults above never reach a built config.
     */
    private BUcUiConfig(Builder builder) {
        this.runEnvType = builder.runEnvType;
        this.isDebug = builder.isDebug;

        this.showCashier = builder.showCashier;
        this.showOrderRecord = builder.showOrderRecord;
        this.showParentControl = builder.showParentControl;
        this.showPersonalRecommend = builder.showPersonalRecommend;

        this.showWxLogin = builder.showWxLogin;
        this.showWxQrLogin = builder.showWxQrLogin;
        this.showDslLogin = builder.showDslLogin;
        this.showYxpLogin = builder.showYxpLogin;

        this.yxpAppId = builder.yxpAppId;
        this.yxpSecurity = builder.yxpSecurity;

        this.dslAppId = builder.dslAppId;
        this.dslSecurity = builder.dslSecurity;

        this.lenovoAppId = builder.lenovoAppId;

        this.miSoundAppId = builder.miSoundAppId;
    }

    public static final class Builder {

        @BEnvType
        private String runEnvType;

        private boolean isDebug = false;

        /**
         * The builder starts this and showOrderRecord as false, so a built config reports false
         * for both unless setShowCashier or setShowOrderRecord passes true, the opposite of the
         * no-arg constructor.
         */
        private boolean showCashier = false;

        private boolean showOrderRecord = false;

        private boolean showParentControl = false;

        private boolean showPersonalRecommend = false;

        private boolean showWxLogin = false;

        private boolean showWxQrLogin = false;

        private boolean showDslLogin = false;

        private boolean showYxpLogin = false;

        // 央视频登录配置
        private String yxpAppId;
        private String yxpSecurity;

        // 大视听登录配置
        private String dslAppId;
        private String dslSecurity;

        // 联想平板配置
        private String lenovoAppId;

        // 小米回声配置
        private String miSoundAppId;

        /**
         * The environment type is the only constructor argument and there is no no-arg builder
         * constructor, so every built config carries a value passed explicitly, though null is not
         * rejected.
         */
        public Builder(@BEnvType String runEnvType) {
            this.runEnvType = runEnvType;
        }

        public Builder isDebug(boolean isDebug) {
            this.isDebug = isDebug;
            return this;
        }

        public Builder setShowCashier(boolean showCashier) {
            this.showCashier = showCashier;
            return this;
        }

        public Builder setShowOrderRecord(boolean showOrderRecord) {
            this.showOrderRecord = showOrderRecord;
            return this;
        }

        public Builder showParentControl(boolean showParentControl) {
            this.showParentControl = showParentControl;
            return this;
        }

        public Builder showPersonalRecommend(boolean showPersonalRecommend) {
            this.showPersonalRecommend = showPersonalRecommend;
            return this;
        }

        /**
         * Sets all four login switches together, so each call overwrites every one of them; for
         * example showThirdAuth(true, false, false, false) turns on only showWxLogin and turns off
         * the other three.
         */
        public Builder showThirdAuth(boolean showWxLogin, boolean showWxQrLogin, boolean showDslLogin, boolean showYxpLogin) {
            this.showWxLogin = showWxLogin;
            this.showWxQrLogin = showWxQrLogin;
            this.showDslLogin = showDslLogin;
            this.showYxpLogin = showYxpLogin;
            return this;
        }

        /**
         * The id and secret are stored as a pair; a second call replaces both.
         */
        public Builder withYxpLoginConfig(String yxpAppId, String yxpSecurity) {
            this.yxpAppId = yxpAppId;
            this.yxpSecurity = yxpSecurity;
            return this;
        }

        /**
         * Same pairing as withYxpLoginConfig, for the fields read by getDslAppId and
         * getDslSecurity.
         */
        public Builder withDslLoginConfig(String dslAppId, String dslSecurity) {
            this.dslAppId = dslAppId;
            this.dslSecurity = dslSecurity;
            return this;
        }

        /**
         * Only an app id is kept for this integration, with no secret field.
         */
        public Builder withLenovoPadPayConfig(String lenovoAppId) {
            this.lenovoAppId = lenovoAppId;
            return this;
        }

        /**
         * Like withLenovoPadPayConfig, this stores just the one id; unset ids stay null.
         */
        public Builder withMiSoundPayConfig(String miSoundAppId) {
            this.miSoundAppId = miSoundAppId;
            return this;
        }

        /**
         * Each call creates a new config from the builder's current values, so one builder can
         * produce several configs.
         */
        public BUcUiConfig build() {
            return new BUcUiConfig(this);
        }
    }
}
