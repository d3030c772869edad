/*
 * An identity record for a device or user. The private constructor copies each field once from a
 * Builder, and no method shown changes a field afterwards.
 */
package com.garsavik.sdk.a.uc.manager.aligenie.data;

import java.io.Serializable;

/**
 * 天猫精灵身份信息（用户或设备），放进 genieParams 发给服务端。只能由 Builder.build() 创建。
 */
public class BAliGenieInfo implements Serializable {

    private String id;

    private String idType;

    private String encodeType;

    private String encodeKey;

    private String organizationId;

    /**
     * Private, so Builder.build is the only way to get an instance. The strings are copied into
     * it, so later builder calls leave an object that was already built unchanged.
     */
    private BAliGenieInfo(Builder builder) {
        this.id = builder.id;
        this.idType = builder.idType;
        this.encodeType = builder.encodeType;
        this.encodeKey = builder.encodeKey;
        this.organizationId = builder.organizationId;
    }

    /**
     * Each setter stores one value and returns the same builder for chaining, and any value never
     * set stays null. build can run repeatedly and returns a new instance each time.
     */
    public static final class Builder {

        private String id;

        private String idType;

        private String encodeType;

        private String encodeKey;

        private String organizationId;

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder idType(String idType) {
            this.idType = idType;
            return this;
        }

        public Builder encodeType(String encodeType) {
            this.encodeType = encodeType;
            return this;
        }

        public Builder encodeKey(String encodeKey) {
            this.encodeKey = encodeKey;
            return this;
        }

        public Builder organizationId(String organizationId) {
            this.organizationId = organizationId;
            return this;
        }

        public BAliGenieInfo build() {
            return new BAliGenieInfo(this);
        }
    }
}
