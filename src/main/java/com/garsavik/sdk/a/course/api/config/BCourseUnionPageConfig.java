/*
 * Page settings for the course union screen, built fluently and passed to
 * BCourseManager.openCourseUnionActivity. They name the tab position, goods group, preselected
 * sub-tab, cashier key and ad slot key.
 */
package com.garsavik.sdk.a.course.api.config;

/**
 * 课程的页面UI配置
 */
public class BCourseUnionPageConfig {

    /**
     * 课程页面的位置
     */
    private String tabSlot;

    /**
     * 商品的分组code
     */
    private String goodsGroupCode;

    /**
     * 选中的二级tab
     */
    private String selectedSubtab;

    /**
     * 收银台 key
     */
    private String cashierKey;

    /**
     * 广告位key
     */
    private String adKey;

    /**
     * Copies the builder's values; with no setters, the built object does not change afterwards.
     */
    private BCourseUnionPageConfig(Builder builder) {
        this.tabSlot = builder.tabSlot;
        this.goodsGroupCode = builder.goodsGroupCode;
        this.selectedSubtab = builder.selectedSubtab;
        this.cashierKey = builder.cashierKey;
        this.adKey = builder.adKey;
    }

    public String getTabSlot() {
        return tabSlot;
    }

    public String getAdKey() {
        return adKey;
    }

    public String getGoodsGroupCode() {
        return goodsGroupCode;
    }

    public String getSelectedSubtab() {
        return selectedSubtab;
    }

    public String getCashierKey() {
        return cashierKey;
    }

    public static final class Builder {
        private String tabSlot;
        private String goodsGroupCode;
        private String selectedSubtab;
        private String cashierKey;
        private String adKey;

        /**
         * Any value not set stays null.
         */
        public Builder() {
        }

        public Builder tabSlot(String val) {
            tabSlot = val;
            return this;
        }

        public Builder goodsGroupCode(String val) {
            goodsGroupCode = val;
            return this;
        }

        public Builder selectedSubtab(String val) {
            selectedSubtab = val;
            return this;
        }

        public Builder cashierKey(String val) {
            cashierKey = val;
            return this;
        }

        public Builder adKey(String val) {
            adKey = val;
            return this;
        }

        /**
         * Returns a new snapshot on every call.
         */
        public BCourseUnionPageConfig build() {
            return new BCourseUnionPageConfig(this);
        }
    }
}
