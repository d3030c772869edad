/*
 * Carries the options for opening the user center: the single-product pid, the two
 * customer-service URLs, the goods group code and the cashier page key, set through the nested
 * Builder and read through getters.
 */
package com.garsavik.sdk.a.ucui.api.config;

public class BUcUiCenterConfig {

    /**
     * 展示单个商品的pid
     */
    private String pid;
    /**
     * 微信小程序客服
     */
    private String wxMiniCustomerUrl;
    /**
     * blh支持客服
     */
    private String blhH5CustomerUrl;

    /**
     * 商品组编码
     */
    private String goodsGroupCode;

    /**
     * 收银台物料页唯一标识
     */
    private String cashierPageKey;

    /**
     * Public, so an instance can be made without the Builder; every field is then null.
     */
    public BUcUiCenterConfig() {

    }

    public String getPid() {
        return pid;
    }

    public String getWxMiniCustomerUrl() {
        return wxMiniCustomerUrl;
    }

    public String getBlhH5CustomerUrl() {
        return blhH5CustomerUrl;
    }

    public String getGoodsGroupCode() {
        return goodsGroupCode;
    }

    public String getCashierPageKey() {
        return cashierPageKey;
    }

    /**
     * Private, so only build reaches it.
     */
    private BUcUiCenterConfig(Builder builder) {
        this.pid = builder.pid;
        this.wxMiniCustomerUrl = builder.wxMiniCustomerUrl;
        this.blhH5CustomerUrl = builder.blhH5CustomerUrl;
        this.goodsGroupCode = builder.goodsGroupCode;
        this.cashierPageKey = builder.cashierPageKey;
    }

    public static final class Builder {

        private String pid;

        private String wxMiniCustomerUrl;

        private String blhH5CustomerUrl;

        private String goodsGroupCode;

        private String cashierPageKey;

        public Builder() {

        }

        /**
         * Stores the value as pid, the field behind getPid.
         */
        public Builder withShowSingleProduct(String pid) {
            this.pid = pid;
            return this;
        }

        /**
         * Sets both URLs in one call; calling it again replaces both, and passing null for one
         * clears that one.
         */
        public Builder withCustomerUrl(String wxMiniCustomerUrl, String blhH5CustomerUrl) {
            this.wxMiniCustomerUrl = wxMiniCustomerUrl;
            this.blhH5CustomerUrl = blhH5CustomerUrl;
            return this;
        }

        public Builder withGoodsGroupCode(String goodsGroupCode) {
            this.goodsGroupCode = goodsGroupCode;
            return this;
        }

        public Builder withCashierPageKey(String cashierPageKey) {
            this.cashierPageKey = cashierPageKey;
            return this;
        }

        /**
         * Copies all five builder fields into a new config; nothing is checked, so unset fields
         * stay null.
         */
        public BUcUiCenterConfig build() {
            return new BUcUiCenterConfig(this);
        }
    }
}
