/*
 * Carries the parameters for opening the cashier. Callers set values on the nested Builder through
 * chained with* calls, and build copies each of them into a new config that is read through
 * getters and has no setters.
 */
package com.garsavik.sdk.a.ucui.api.config;

public class BUcUiCashierConfig {

    /**
     * Like the other String fields, this is null when the builder never set it.
     */
    private String pid;

    private String goodsGroupCode;

    private String cashierPageKey;

    /**
     * Like the other int fields, this is 0 when the builder never set it, so an explicit 0 cannot
     * be told apart from an unset value.
     */
    private int source;

    // 付费章节Id
    private int zlId;

    // 产品分类Id
    private String cateId;

    // 付费频道Id
    private int subcateId;

    // 付费专辑Id
    private int albumId;

    // 随身听专辑
    private int hbSeriesId;

    /**
     * Private, so the Builder is the only way to create an instance; no field is checked or
     * required.
     */
    private BUcUiCashierConfig(Builder builder) {
        this.pid = builder.pid;
        this.goodsGroupCode = builder.goodsGroupCode;
        this.cashierPageKey = builder.cashierPageKey;
        this.source = builder.source;
        this.zlId = builder.zlId;
        this.cateId = builder.cateId;
        this.subcateId = builder.subcateId;
        this.albumId = builder.albumId;
        this.hbSeriesId = builder.hbSeriesId;
    }

    public String getPid() {
        return pid;
    }

    public String getGoodsGroupCode() {
        return goodsGroupCode;
    }

    public String getCashierPageKey() {
        return cashierPageKey;
    }

    public int getSource() {
        return source;
    }

    public int getZlId() {
        return zlId;
    }

    public String getCateId() {
        return cateId;
    }

    public int getSubcateId() {
        return subcateId;
    }

    public int getAlbumId() {
        return albumId;
    }

    public int getHbSeriesId() {
        return hbSeriesId;
    }

    /**
     * Each with* method overwrites one field and returns the same builder, so a later call for the
     * same field wins; build can be called more than once, each time giving a separate config from
     * the current values.
     */
    public static final class Builder {

        private String pid;

        private String goodsGroupCode;

        private String cashierPageKey;

        private int source;

        private int zlId;

        private String cateId;

        private int subcateId;

        private int albumId;

        private int hbSeriesId;

        public Builder() {
        }

        public Builder withPid(String pid) {
            this.pid = pid;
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

        public Builder withSource(int source) {
            this.source = source;
            return this;
        }

        public Builder withZlId(int zlId) {
            this.zlId = zlId;
            return this;
        }

        public Builder withCateId(String cateId) {
            this.cateId = cateId;
            return this;
        }

        public Builder withSubcateId(int subcateId) {
            this.subcateId = subcateId;
            return this;
        }

        public Builder withAlbumId(int albumId) {
            this.albumId = albumId;
            return this;
        }

        public Builder withHbSeriesId(int hbSeriesId) {
            this.hbSeriesId = hbSeriesId;
            return this;
        }

        /**
         * Values set on the builder after build do not change configs already built, since they
         * were copied here.
         */
        public BUcUiCashierConfig build() {
            return new BUcUiCashierConfig(this);
        }
    }

}
