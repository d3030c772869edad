/*
 * Carries the four caller values that BReplaceUrlUtils puts in place of URL placeholders, built
 * through the nested Builder. The copied fields can still be changed through the setters after
 * build.
 */
package com.garsavik.sdk.a.uc.manager.blh.utils;

public class BReplaceUrlParamsDto {

    private String from;
    private String pbspageId;
    private String pid;
    private String cateId;

    /**
     * Copies the builder's current values, so later builder calls do not change this instance.
     */
    private BReplaceUrlParamsDto(Builder builder) {
        this.from = builder.from;
        this.pbspageId = builder.pbspageId;
        this.pid = builder.pid;
        this.cateId = builder.cateId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getPbspageId() {
        return pbspageId;
    }

    public void setPbspageId(String pbspageId) {
        this.pbspageId = pbspageId;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    /**
     * Each setter returns the same builder for chaining. Unset values stay null, and
     * replaceUrlParams then leaves the matching placeholder in place.
     */
    public static class Builder {
        private String from;
        private String pbspageId;
        private String pid;
        private String cateId;

        public Builder from(String from) {
            this.from = from;
            return this;
        }

        public Builder pbspageId(String id) {
            this.pbspageId = id;
            return this;
        }

        public Builder pid(String pid) {
            this.pid = pid;
            return this;
        }

        public Builder cateId(String cateId) {
            this.cateId = cateId;
            return this;
        }

        /**
         * Each call makes a new instance, so one builder can produce several DTOs.
         */
        public BReplaceUrlParamsDto build() {
            return new BReplaceUrlParamsDto(this);
        }
    }
}
