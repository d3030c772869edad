/*
 * Holds the settings needed at SDK start: the debug flag, the run environment and credentials for
 * each supported platform. Values are set once, either by the constructor or through Builder, and
 * are exposed only by getters, so a built config does not change afterwards.
 */
package com.garsavik.sdk.a.uc.api.config;

import com.garsavik.sdk.a.uc.api.annotation.BEnvType;

public class BUcInitConfig {
    private boolean isDebug;
    @BEnvType
    private String runEnvType;
    private String duerOsBotId;
    private String duerOsSignatureKey;
    private String aligenieAppId;
    private String wxAppId;
    private String umengSecret;
    private String umengAppId;

    /**
     * The umengAppId argument comes before umengSecret here, the reverse of the field order, so
     * positional callers must follow this parameter list. For example, build() passes umengAppId
     * and then umengSecret, so getUmengAppId returns the first argument given to withUmengConfig.
     */
    public BUcInitConfig(boolean isDebug, @BEnvType String runEnvType, String duerOsBotId, String duerOsSignatureKey,
                         String aligenieAppId, String wxAppId, String umengAppId, String umengSecret) {
        this.isDebug = isDebug;
        this.runEnvType = runEnvType;
        this.duerOsBotId = duerOsBotId;
        this.duerOsSignatureKey = duerOsSignatureKey;
        this.aligenieAppId = aligenieAppId;
        this.wxAppId = wxAppId;
        this.umengSecret = umengSecret;
        this.umengAppId = umengAppId;
    }

    public boolean isDebug() {
        return isDebug;
    }

    @BEnvType
    public String getRunEnvType() {
        return runEnvType;
    }

    public String getDuerOsBotId() {
        return duerOsBotId;
    }

    public String getDuerOsSignatureKey() {
        return duerOsSignatureKey;
    }

    public String getAligenieAppId() {
        return aligenieAppId;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public String getUmengSecret() {
        return umengSecret;
    }

    public String getUmengAppId() {
        return umengAppId;
    }

    @Override
    public String toString() {
        return "BUcInitConfig{" +
                "isDebug=" + isDebug +
                ", runEnvType='" + runEnvType + '\'' +
                ", duerOsBotId='" + duerOsBotId + '\'' +
                ", duerOsSignatureKey='" + duerOsSignatureKey + '\'' +
                ", aligenieAppId='" + aligenieAppId + '\'' +
                ", wxAppId='" + wxAppId + '\'' +
                ", umengAppId='" + umengAppId + '\'' +
                ", umengSecret='" + umengSecret + '\'' +
                '}';
    }

    /**
     * Every field except runEnvType and isDebug stays null unless its with-method is called;
     * calling a with-method again overwrites the earlier values, so the last call wins.
     */
    public static class Builder {
        /**
         * Defaults to false, so a config built without calling isDebug is a non-debug config.
         */
        private boolean isDebug = false;
        @BEnvType
        private String runEnvType;
        private String duerOsBotId;
        private String duerOsSignatureKey;
        private String aligenieAppId;
        private String wxAppId;
        private String umengSecret;
        private String umengAppId;

        /**
         * The environment is the only value the builder requires, so it is fixed at construction
         * and has no setter.
         */
        public Builder(@BEnvType String runEnvType) {
            this.runEnvType = runEnvType;
        }

        public Builder isDebug(boolean isDebug) {
            this.isDebug = isDebug;
            return this;
        }

        /**
         * The bot id and signature key are always set together; passing null for one of them
         * clears it.
         */
        public Builder withDuerOsConfig(String duerOsBotId, String duerOsSignatureKey) {
            this.duerOsBotId = duerOsBotId;
            this.duerOsSignatureKey = duerOsSignatureKey;
            return this;
        }

        public Builder withAligenieOsConfig(String aligenieAppId) {
            this.aligenieAppId = aligenieAppId;
            return this;
        }

        public Builder withUmengConfig(String umengAppId, String umengSecret) {
            this.umengAppId = umengAppId;
            this.umengSecret = umengSecret;
            return this;
        }

        public Builder withWxAppId(String wxAppId) {
            this.wxAppId = wxAppId;
            return this;
        }

        public BUcInitConfig build() {
            return new BUcInitConfig(isDebug, runEnvType, duerOsBotId, duerOsSignatureKey, aligenieAppId, wxAppId, umengAppId, umengSecret);
        }
    }

}
