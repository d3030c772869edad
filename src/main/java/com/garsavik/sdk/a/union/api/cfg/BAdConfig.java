/*
 * Request settings built only through Builder: the ad count, whether placementId names a group,
 * and the placement id.
 */
package com.garsavik.sdk.a.union.api.cfg;

/**
 * 广告请求配置
 */
public class BAdConfig {
    private int adCount;
    private boolean groupAd;
    private String placementId;

    /**
     * Private, so build() is the only way to get an instance. Each call to build copies the
     * builder's current values into a new config.
     */
    private BAdConfig() {}

    public int getAdCount() {
        return adCount;
    }

    /**
     * true: placementId 是广告组id，结果按广告位分组
     */
    public boolean isGroupAd() {
        return groupAd;
    }

    public String getPlacementId() {
        return placementId;
    }

    public static final class Builder {
        /**
         * Defaults to 1. setAdCount does no range check, so a count of 0 or below is kept as
         * given.
         */
        private int adCount = 1;
        private boolean groupAd;
        /**
         * Stays null if setPlacementId is never called.
         */
        private String placementId;

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        /**
         * 请求模式不影响广告请求
         */
        public Builder setAdRequestMode(int adRequestMode) {
            // Ignores its argument and stores nothing, so any value produces the same config.
            return this;
        }

        public Builder setGroupAd(boolean groupAd) {
            this.groupAd = groupAd;
            return this;
        }

        public Builder setPlacementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        public BAdConfig build() {
            BAdConfig config = new BAdConfig();
            config.adCount = adCount;
            config.groupAd = groupAd;
            config.placementId = placementId;
            return config;
        }
    }
}
